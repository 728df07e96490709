/*
 * Holds the data and per-row state of one entry in a dropdown list popup: texts, icons, behaviour
 * flags, optional children or sub-items, and references to the row's views once bindViews has run.
 * Most setters return this, so an item can be built in one chained expression. The int flags field
 * packs the item's source into bits 0xF00, which setItemType writes and getItemSource reads.
 * equals and hashCode rest on tag, title, both icons and itemId, and each new item starts with its
 * own generated itemId.
 */
package app.listpopup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.components.switches.VMoveBoolButton;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class DropDownListItem {

    /**
     * The default 0x201 carries source bits 0x200, so a new item counts as one of the popup's own
     * until setItemType(0). The low bit 0x001 is never touched by setItemType.
     */
    public int flags = 0x00000201;

    /**
     * The id is the hash of the current time joined to a random UUID, so two items built with the
     * same text still differ in equals unless setItemId gives them one id. As a 32-bit hash it can
     * collide, though rarely.
     */
    public int itemId = (System.currentTimeMillis() + "-" + UUID.randomUUID()).hashCode();
    public String title;                        // 标题文字
    public String description;                  // 描述文字
    public String subtitle;                     // 副标题文字

    // ===== 展开显示模式 =====
    // expandable: 是否是展开项；children: 子菜单数据列表
    public boolean expandable = false;           // 是否是展开项
    /**
     * children and subItems are separate raw lists, each read by its own has/get pair and stored
     * as given; subItems has no setter here and is set through the public field.
     */
    public List children;               // 子菜单数据列表

    public boolean enabled = true;               // 是否启用
    public boolean selected = false;             // 是否选中
    public boolean checkable = false;            // 是否可勾选

    // ===== 行为标志位 =====
    public boolean showSelectedIcon = false;     // 选中时是否显示选中图标
    public boolean showNormalDivider = true;     // 是否显示普通分割线
    public boolean showCheck = false;            // 是否显示选中打钩提示
    public boolean dismissOnClick = false;       // 点击后是否自动关闭弹窗
    /**
     * hidden and visible are independent fields; setting one does not change the other.
     */
    public boolean hidden = false;               // 是否处于隐藏状态
    public boolean visible = true;               // 是否可见

    public boolean showDot = false;               // 是否显示红点
    public Drawable leftIcon;                     // 左侧图标
    public boolean showDivider = false;           // 是否显示分割线
    public boolean keepIconColor = false;         // 左侧图标保留原色，不着色

    // ===== View 缓存引用 =====
    public ImageView rightIconView;    // 右侧图标视图
    /**
     * The view references stay null until bindViews fills them.
     */
    public ImageView leftIconView;             // 左侧图标视图
    public TextView titleView;          // 标题视图
    public View dividerView;                   // 分割线视图
    public View itemView;                      // 根项视图
    public VMoveBoolButton switchButton;       // 开关按钮

    public Drawable endIcon;                      // 右侧图标
    public Object tag;

    public List subItems;               // 子项数据列表

    public interface ItemViewHolder {}

    public DropDownListItem() {
    }

    public boolean isShowNormalDivider() {
        return showNormalDivider;
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public boolean isVisible() {
        return visible;
    }

    public void onClick(){
    }

    /**
     * 构造函数 - 直接设置标题
     */
    public DropDownListItem(String title) {
        this.title = title;
    }

    /** Where the item comes from (VMenuItemViewSource: 0x100 a toolbar menu item, 0x200 the popup's own list). */
    public int getItemSource() {
        // With the default flags 0x201, this returns 0x200.
        return flags & 0xF00;
    }

    /** Type 0 is an entry made from a toolbar menu item; any other type is one of the popup's own. */
    public DropDownListItem setItemType(int itemType) {
        // Only bits 0xF00 change: flags 0x201 with setItemType(0) become 0x101, and setItemType(5)
        // gives 0x201.
        flags = (flags & ~0xF00) | (itemType == 0 ? 0x100 : 0x200);
        return this;
    }

    /**
     * -1 means no mode has been set.
     */
    public int menuViewUIMode = -1;

    /** How the toolbar shows the menu item this entry stands for (MenuViewUIMode). */
    public DropDownListItem setMenuViewUIMode(int menuViewUIMode) {
        this.menuViewUIMode = menuViewUIMode;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    /** 左侧图标(Drawable) */
    public DropDownListItem setLeftIcon(Drawable leftIcon) {
        this.leftIcon = leftIcon;
        return this;
    }

    /** 右侧图标 */
    public DropDownListItem setEndIcon(Drawable endIcon) {
        this.endIcon = endIcon;
        return this;
    }

    public DropDownListItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public DropDownListItem setExpandable(boolean expandable) {
        this.expandable = expandable;
        return this;
    }

    public DropDownListItem setChildren(List children) {
        this.children = children;
        return this;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public String getDescription() {
        return description;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean isShowSelectedIcon() {
        return showSelectedIcon;
    }

    public void setShowSelectedIcon(boolean showSelectedIcon) {
        this.showSelectedIcon = showSelectedIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public DropDownListItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public DropDownListItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public boolean isHidden() {
        return hidden;
    }

    public DropDownListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public DropDownListItem setShowDot(Boolean showDot) {
        // The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed; the same holds for setShowDivider.
        this.showDot = showDot;
        return this;
    }

    public void setFlags(int flags) {
        // Replaces every bit, the source bits included.
        this.flags = flags;
    }

    public DropDownListItem setItemId(int itemId) {
        this.itemId = itemId;
        return this;
    }

    public DropDownListItem setPosition(int position) {
        this.position = position;
        return this;
    }

    public DropDownListItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DropDownListItem setShowDivider(Boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public boolean hasDot() {
        return showDot;
    }

    /**
     * Same result as hasDot; both read showDot.
     */
    public boolean isShowDot() {
        return showDot;
    }

    public boolean isKeepIconColor() {
        return keepIconColor;
    }

    // ===== Getters =====

    public List getChildren() {
        return children;
    }

    public ImageView getLeftIconView() {
        return leftIconView;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean shouldShowDivider() {
        // Reads only showDivider; showNormalDivider plays no part.
        return isShowDivider();

    }
    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ItemViewHolder createHolder() {
        // The base item creates no holder, so callers must handle null.
        return null;
    }

    public int getItemId() {
        return itemId;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    /**
     * 子项数据列表
     */
    public List getSubItems() {
        return subItems;
    }

    public ImageView getRightIconView() {
        return rightIconView;
    }

    public Drawable getEndIcon() {
        return this.endIcon;
    }

    public Object getTag() {
        return tag;
    }

    public boolean hasChildren() {
        // A null or an empty list both give false.
        return children != null && !children.isEmpty();
    }

    /**
     * 子项数据列表非空时返回 true
     */
    public boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }

    /**
     * 绑定 View 引用
     */
    public void bindViews(ImageView leftIcon, ImageView rightIcon,
                          TextView titleView, View dividerView, View rootView) {
        this.leftIconView = leftIcon;
        this.rightIconView = rightIcon;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.itemView = rootView;
    }

    public boolean isSectionHeader() {
        return false;
    }


    // ===== 其他方法 =====

    @Override
    public String toString() {
        // Tag and icons appear only as null checks, not by content. position prints -1 while it is
        // unset.
        return "VDropDownListItem{"
                + "itemTag.isNull = " + (tag == null) + ";"
                + "title = " + title + ";"
                + "itemId = " + itemId + ";"
                + "itemPos = " + position + ";"
                + "leftIcon.isNull = " + (leftIcon == null) + ";"
                + "showDot = " + showDot + ";"
                + "showDivider = " + showDivider + ";"
                + "itemEnable = " + enabled + ";"
                + "itemSelected = " + selected + ";"
                + "menuLefticon.isNull = " + (leftIconView == null) + ";"
                + "showNormalDivider = " + showNormalDivider + ";"
                + "'}'";
    }

    /**
     * -1 until setPosition is called; it takes no part in equals.
     */
    public int position = -1;

    public DropDownListItem setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DropDownListItem)) return false;
        DropDownListItem that = (DropDownListItem) o;
        // Icons compare with their own equals, which for Drawable is identity unless a subclass
        // overrides it. Position, flags, enabled and selected state do not affect equality.
        return Objects.equals(getTag(), that.getTag()) &&
                Objects.equals(getTitle(), that.getTitle()) &&
                Objects.equals(getLeftIcon(), that.getLeftIcon()) &&
                Objects.equals(getEndIcon(), that.getEndIcon()) && getItemId() == that.getItemId();
    }

    @Override
    public int hashCode() {
        // Hashes the same five values equals compares, so the two stay consistent. Changing tag or
        // title while the item is in a hash-based set changes its hash.
        return Objects.hash(getTag(), getTitle(), getLeftIcon(), getEndIcon(), getItemId());
    }

    public View getItemView() {
        return  itemView;
    }
}
