package task;

import function.Action;

public final class ActionTask extends BaseTask {
    public final Action action;

    public ActionTask(String name, boolean enabled, Action action) {
        super(name, enabled);
        this.action = action;
    }

    /**
     * Runs the action once; -1 is returned after every run.
     */
    @Override
    public long runOnce() {
        action.invoke();
        return -1;
    }
}
