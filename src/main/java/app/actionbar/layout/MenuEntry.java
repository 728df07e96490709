/*
 * Immutable description of one ActionBar entry, built through the nested MenuEntryBuilder. Callers
 * set fields with chained setters and addOption, then build() hands the builder to the
 * constructor, which reads every field through the builder's static accessors. The layout steps
 * read an entry through its getters: groupId ties it to a GroupState, alignmentIndex picks its
 * slot, offset sets how many trailing options start outside the main area, and options holds its
 * ActionItem list.
 */
package app.actionbar.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 菜单元数据：作为算法输入源的统一控件定义。
 */
public final class MenuEntry {
    /**
     * 动作组标识
     */
    public final int groupIndex;
    /**
     * 菜单项类型
     */
    public final ItemKind kind;
    /**
     * 对齐位置索引
     */
    public final int alignmentIndex;
    /**
     * 是否展开
     */
    public final boolean expanded;
    /**
     * 是否可用
     */
    public final boolean enabled;
    /**
     * 是否互斥
     */
    public final boolean exclusive;
    /**
     * 是否可折叠
     */
    public final boolean collapsible;
    /**
     * 控件保留的最小宽度
     */
    public final int minWidth;
    /**
     * 控件实际占用的宽度
     */
    public final int width;
    /**
     * 控件的padding
     */
    public final int padding;
    /**
     * 优先级
     */
    public final int rank;
    /**
     * 初始移出主区的末尾动作数
     */
    public final int offset;
    /**
     * 菜单压缩核心优先级
     */
    public final MenuPriority priority;
    /**
     * 是否隐藏
     */
    public final boolean hidden;
    /**
     * 动作集（ActionItem）
     */
    public final List options;
    /**
     * 自定义间距宽度（大于 0 时替代默认间距）
     */
    public final int spanWidth;

    /**
     * Reads every field from the builder at the moment of the call, so later builder changes do
     * not alter an entry that is already built.
     */
    public MenuEntry(MenuEntryBuilder builder) {
        this.groupIndex = MenuEntryBuilder.getGroupId(builder);
        this.kind = MenuEntryBuilder.getKind(builder);
        this.alignmentIndex = MenuEntryBuilder.getAlignmentIndex(builder);
        this.expanded = MenuEntryBuilder.isExpanded(builder);
        this.enabled = MenuEntryBuilder.isEnabled(builder);
        this.exclusive = MenuEntryBuilder.isExclusive(builder);
        this.collapsible = MenuEntryBuilder.isCollapsible(builder);
        this.minWidth = MenuEntryBuilder.getMinWidth(builder);
        this.width = MenuEntryBuilder.getWidth(builder);
        this.padding = MenuEntryBuilder.getPadding(builder);
        this.rank = MenuEntryBuilder.getRank(builder);
        this.offset = MenuEntryBuilder.getOffset(builder);
        this.priority = MenuEntryBuilder.getPriority(builder);
        this.hidden = MenuEntryBuilder.isHidden(builder);
        // The options are copied into a new ArrayList and wrapped as unmodifiable. Later addOption
        // calls on the same builder therefore do not reach this entry, and callers cannot add or
        // remove options through getOptions().
        this.options = Collections.unmodifiableList(new ArrayList(MenuEntryBuilder.getOptions(builder)));
        this.spanWidth = MenuEntryBuilder.getSpanWidth(builder);
    }

    /**
     * When positive, PreserveGroupsLayout uses this as the group's per-action gap (GroupState
     * maxWidth) in place of config.getItemSpacing().
     */
    public int getSpanWidth() {
        return this.spanWidth;
    }

    public List getOptions() {
        return this.options;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Becomes the initial shownCount in PreserveGroupsLayout. For example, 2 on an entry with 5
     * options moves options 3 and 4 out at once, and a value above the option count takes them
     * all.
     */
    public int getOffset() {
        return this.offset;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    /**
     * PreserveGroupsLayout maps 0 to LEADING, 1 to CENTER and every other value, negatives
     * included, to TRAILING.
     */
    public int getAlignmentIndex() {
        return this.alignmentIndex;
    }

    /**
     * Returns groupIndex; the layout steps match it against GroupState.getGroupId() and pass it to
     * ActionLayoutUtils.findGroup.
     */
    public int getGroupId() {
        return this.groupIndex;
    }

    public ItemKind getKind() {
        return this.kind;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isExclusive() {
        return this.exclusive;
    }

    /**
     * MergeGroupsLayout refuses to merge if any visible ACTION_GROUP entry returns false here.
     */
    public boolean isCollapsible() {
        return this.collapsible;
    }

    /**
     * canMergeGroups skips hidden entries, but any hidden entry stops mergeSingleGroup.
     */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * Mutable builder whose fields are public and may also be set directly. Defaults are kind
     * ACTION_GROUP and priority ACTION_GROUP_P0, with every other number 0 and every flag false,
     * enabled included.
     */
    public static final class MenuEntryBuilder {
        public int width;
        public int minWidth;
        public int padding;
        public int rank;
        public boolean expanded;
        public boolean enabled;
        public boolean exclusive;
        public boolean collapsible;
        public int alignmentIndex;
        public boolean hidden;
        public int spanWidth;
        public ItemKind kind = ItemKind.ACTION_GROUP;
        public int offset;
        public MenuPriority priority = MenuPriority.ACTION_GROUP_P0;
        public int groupIndex;
        /**
         * Keeps options in insertion order; the reference is final but the contents grow with each
         * addOption, and each build() copies whatever is there at that moment.
         */
        public final List options = new ArrayList();

        public MenuEntryBuilder() {
        }

        /**
         * Each setter stores one value and returns this so calls can be chained.
         */
        public MenuEntryBuilder setRank(int rank) {
            this.rank = rank;
            return this;
        }

        public MenuEntryBuilder setExpanded(boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public MenuEntryBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public MenuEntryBuilder setExclusive(boolean exclusive) {
            this.exclusive = exclusive;
            return this;
        }

        public MenuEntryBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public MenuEntryBuilder setSpanWidth(int spanWidth) {
            this.spanWidth = spanWidth;
            return this;
        }

        public MenuEntryBuilder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public MenuEntryBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public MenuEntryBuilder setCollapsible(boolean collapsible) {
            this.collapsible = collapsible;
            return this;
        }

        public MenuEntryBuilder setMinWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public MenuEntryBuilder setAlignmentIndex(int alignmentIndex) {
            this.alignmentIndex = alignmentIndex;
            return this;
        }

        public MenuEntryBuilder setHidden(boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public MenuEntryBuilder setPriority(MenuPriority priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Stores into groupIndex, which the built entry exposes through getGroupId().
         */
        public MenuEntryBuilder setGroupId(int groupIndex) {
            this.groupIndex = groupIndex;
            return this;
        }

        public MenuEntryBuilder setKind(ItemKind kind) {
            this.kind = kind;
            return this;
        }

        /**
         * Null options are dropped, so the entry can hold fewer options than there were addOption
         * calls.
         */
        public MenuEntryBuilder addOption(ActionItem option) {
            if (option != null) {
                this.options.add(option);
            }

            return this;
        }

        /**
         * Can be called more than once; each call yields a separate entry holding the builder's
         * current values.
         */
        public MenuEntry build() {
            return new MenuEntry(this);
        }

        /**
         * These static accessors are how the MenuEntry constructor reads the builder's fields.
         */
        public static int getRank(MenuEntry.MenuEntryBuilder builder) {
            return builder.rank;
        }

        public static boolean isExpanded(MenuEntry.MenuEntryBuilder builder) {
            return builder.expanded;
        }

        public static boolean isEnabled(MenuEntry.MenuEntryBuilder builder) {
            return builder.enabled;
        }

        public static boolean isExclusive(MenuEntry.MenuEntryBuilder builder) {
            return builder.exclusive;
        }

        public static int getPadding(MenuEntry.MenuEntryBuilder builder) {
            return builder.padding;
        }

        public static int getSpanWidth(MenuEntry.MenuEntryBuilder builder) {
            return builder.spanWidth;
        }

        /**
         * Returns the builder's live list; the constructor copies it instead of keeping it.
         */
        public static List getOptions(MenuEntry.MenuEntryBuilder builder) {
            return builder.options;
        }

        public static int getOffset(MenuEntry.MenuEntryBuilder builder) {
            return builder.offset;
        }

        public static int getWidth(MenuEntry.MenuEntryBuilder builder) {
            return builder.width;
        }

        public static boolean isCollapsible(MenuEntry.MenuEntryBuilder builder) {
            return builder.collapsible;
        }

        public static int getMinWidth(MenuEntry.MenuEntryBuilder builder) {
            return builder.minWidth;
        }

        public static int getAlignmentIndex(MenuEntry.MenuEntryBuilder builder) {
            return builder.alignmentIndex;
        }

        public static boolean isHidden(MenuEntry.MenuEntryBuilder builder) {
            return builder.hidden;
        }

        public static MenuPriority getPriority(MenuEntry.MenuEntryBuilder builder) {
            return builder.priority;
        }

        public static int getGroupId(MenuEntry.MenuEntryBuilder builder) {
            return builder.groupIndex;
        }

        public static ItemKind getKind(MenuEntry.MenuEntryBuilder builder) {
            return builder.kind;
        }
    }
}
