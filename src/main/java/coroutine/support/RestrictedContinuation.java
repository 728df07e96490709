/*
 * A base continuation whose context is always EmptyCoroutineContext. The constructor enforces this
 * on the completion it is given and throws IllegalArgumentException for any completion carrying a
 * different context.
 */
package coroutine.support;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedContinuation extends BaseContinuationImpl {
    public RestrictedContinuation(Continuation<Object> completion) {
        super(completion);
        // A null completion skips the check and is accepted.
        if (completion != null) {
            if (completion.getContext() != EmptyCoroutineContext.INSTANCE) {
                throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
            }
            return;
        }

    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
