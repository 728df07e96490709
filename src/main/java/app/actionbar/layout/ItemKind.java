/*
 * Kinds of ActionBar entries; MergeGroupsLayout merges only when every visible entry is a
 * collapsible ACTION_GROUP.
 */
package app.actionbar.layout;

/**
 * ActionBarItem 控件类型枚举。
 */
public enum ItemKind {
    // 动作组
    ACTION_GROUP,
    // 自定义视图
    CUSTOM_VIEW,
    // 状态项
    STATE_ITEM;

    public static ItemKind[] allKinds() {
        return new ItemKind[]{ACTION_GROUP, CUSTOM_VIEW, STATE_ITEM};
    }
}
