package app.actionbar.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个逻辑动作组槽位。
 *
 * <p>这是“布局结果视角”的动作集合，而不是原始元数据视角的 {@link MenuEntry}。
 * 它只回答两个问题：
 *
 * <ul>
 *   <li>这一组提供的 action 都属于哪个对齐位置。</li>
 *   <li>这一组 action 是否已经在当前状态下被折叠。</li>
 * </ul>
 *
 * 一个原始动作组经过合并折叠处理之后，
 * 其 action 可以被迁移到：
 *
 * <ul>
 *   <li>继续留在原本的位置槽位</li>
 *   <li>进入唯一留下来的那个动作组槽位</li>
 * </ul>
 *
 * 因此 action 是否“属于某个最终结果槽位”，不能只靠 ActionItem 自身判断，
 * 必须由这里显式维护。
 */
public final class ActionGroupSlot {
    /**
     * Fixed at creation, because slot lookups match on alignment alone.
     */
    public final Alignment alignment;
    public final List items;
    public boolean collapsed;

    public ActionGroupSlot(Alignment alignment) {
        this.alignment = alignment;
        items = new ArrayList();
    }

    /**
     * Null items are dropped, so a missing PlacedAction from removeMatchingItem is never stored.
     */
    public void addItem(PlacedAction item) {
        if (item != null) {
            items.add(item);
        }
    }

    public List getItems() {
        return items;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
