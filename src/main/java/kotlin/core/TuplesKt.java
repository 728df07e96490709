package kotlin.core;

public abstract class TuplesKt {
    public static final ConnectionHelper to(Object $receiver, Object that) {
        return new ConnectionHelper($receiver, that);
    }
}
