/*
 * Compression priorities ordered by their number, where a smaller number ranks higher.
 */
package app.actionbar.layout;

/**
 * 控件在菜单压缩中的核心优先级（P 后的数字越小，优先级越高）。
 */
public enum MenuPriority {
    // 动作组
    ACTION_GROUP_P0(0),

    // 上下文控制
    CONTEXT_CONTROL_P1(1),

    // 进程控制
    PROCESS_CONTROL_P2(2),

    // 状态反馈
    STATE_FEEDBACK_P3(3);

    private final int mPriority;

    MenuPriority(int priority) {
        this.mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * 比较当前优先级是否高于传入的优先级
     */
    public boolean isHigherThan(MenuPriority other) {
        // Strict comparison: CONTEXT_CONTROL_P1.isHigherThan(STATE_FEEDBACK_P3) is true because 1
        // < 3, and two equal priorities give false.
        return this.mPriority < other.mPriority;
    }

    public static MenuPriority[] allPriorities() {
        // Returns a new array on each call, ordered P0 to P3.
        MenuPriority[] priorities = new MenuPriority[4];
        priorities[0] = ACTION_GROUP_P0;
        priorities[1] = CONTEXT_CONTROL_P1;
        priorities[2] = PROCESS_CONTROL_P2;
        priorities[3] = STATE_FEEDBACK_P3;
        return priorities;
    }
}
