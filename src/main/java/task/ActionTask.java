/*
 * A BaseTask whose runOnce invokes the stored action once and then returns -1, whatever the action
 * did.
 */
package task;

import kotlin.jvm.functions.Function0;

public final class ActionTask extends BaseTask {
    public final Function0 action;

    public ActionTask(String name, boolean enabled, Function0 action) {
        super(name, enabled);
        this.action = action;
    }

    @Override
    public long runOnce() {
        action.invoke();
        return -1;
    }
}
