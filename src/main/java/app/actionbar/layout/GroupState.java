/*
 * Mutable per-group layout record that the compression steps rewrite in place. groupId links it to
 * the MenuEntry with the same id. The steps raise shownCount as they take actions out of the
 * group, so options.size() minus shownCount is the number still in the main area. The copy
 * constructor duplicates all seven fields, so a step can change a copy without touching the
 * source.
 */
package app.actionbar.layout;

/**
 * 压缩后的动作组项状态。
 * 对应原始 {@link MenuEntry} 的布局结果层快照，不直接反映真实 UI View，而是描述
 * “这一组在当前压缩轮次里应该长什么样”。
 *
 * <p>它回答的是“这一组现在显示到什么程度”，而不是“这一组里有哪些 action 进入了哪个结果槽位”。
 * action 的最终归属由 {@link ActionGroupSlot} / {@link PlacedAction} 负责。
 * 这让“保留动作组”“合并动作组”“总量限制”等压缩步骤可以只改变组级状态，
 * 而不需要把每个 action 都重新写成新的位置对象。
 */
public final class GroupState {
    /**
     * 关联的动作组索引
     */
    public int groupId;
    /**
     * 压缩后占用的建议宽度
     */
    public int width;
    /**
     * 模块间距建议
     */
    public int spacing;
    /**
     * 组内相邻动作之间的间距
     */
    public int maxWidth;
    /**
     * 已移出主区的动作数
     */
    public int shownCount;
    /**
     * 可见标识
     */
    public boolean visible;
    /**
     * 脏标记
     */
    public boolean dirty;

    /**
     * Only groupId and visible are set here; width, spacing, maxWidth and shownCount start at 0,
     * and dirty starts at false.
     */
    public GroupState(int groupId) {
        this.groupId = groupId;
        this.visible = true;
    }

    public GroupState(GroupState source) {
        this.groupId = source.groupId;
        this.width = source.width;
        this.spacing = source.spacing;
        this.maxWidth = source.maxWidth;
        this.shownCount = source.shownCount;
        this.visible = source.visible;
        this.dirty = source.dirty;
    }

    public int getSpacing() {
        return this.spacing;
    }

    public int getShownCount() {
        return this.shownCount;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public int getGroupId() {
        return this.groupId;
    }

    public int getWidth() {
        return this.width;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * The move-one-at-a-time methods raise this by one per action, but PreserveGroupsLayout sets
     * it straight from the entry's offset, which can exceed the option count.
     */
    public void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
