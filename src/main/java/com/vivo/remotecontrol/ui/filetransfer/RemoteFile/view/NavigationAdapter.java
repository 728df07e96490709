/*
 * Shows a navigation tree of FileItem rows in a RecyclerView and forwards row gestures to an
 * ItemActionListener. bindItem picks icon, title, indentation, background, arrow and accessibility
 * text from each item's type (1, 2 or other), level, name and selection, and wires click,
 * long-click and touch handlers that call back into the adapter. Long-press highlighting is shared
 * between onFileLongClick, which sets longPressActive and paints the row, and the row touch
 * listener, which clears both. Clicks pass a debounce keyed on one adapter-wide timestamp, and
 * expandArrow or collapseArrow animate the arrow after the caller changes an item's expansion.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import app.control.ViewUtils;

import navtree.FileItem;

import app.util3.FontIconUtils;
import app.util3.FileUtils2;
import app.util3.FontUtils;
import app.util3.DeviceUtils;
import app.util3.AccessibilityUtils;
import app.util3.ListUtils;
import app.util3.NightModeUtils;
import app.util3.VersionUtils;
import app.util3.LogUtil2;

import java.util.List;
import java.util.Objects;
import app.util3.NightModeUtil;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Looks up the row's child views once per inflation so later binds do not search the view tree
     * again.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView titleView;
        public ImageView arrowView;
        public ImageView iconView;
        public LinearLayout emptyContainer;
        public LinearLayout contentContainer;
        public TextView tipView;
        public View selectAllView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.title);
            arrowView = itemView.findViewById(R.id.arrow);
            iconView = itemView.findViewById(R.id.icon);
            emptyContainer = itemView.findViewById(R.id.empty_container);
            contentContainer = itemView.findViewById(R.id.content_container);
            tipView = itemView.findViewById(R.id.tip);
            selectAllView = itemView.findViewById(R.id.file_list_item_all_select_checkbox);
            NightModeUtil.setViewNightMode(itemView, 0);
            // On ROM versions at or above the threshold with the font available, titles use a
            // variable-font instance at weight 500 and optical size 16; when getTypeface returns
            // null the platform bold face is used.
            if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14
                    && FontUtils.isFontAvailable()) {
                Typeface from = FontUtils.getTypeface("'wght' 500,'opsz' 16");
                titleView.setTypeface(from != null ? from : Typeface.DEFAULT_BOLD);
            }
        }
    }

    public final Context context;
    /**
     * Raw list whose elements are cast to FileItem during binding and in the touch listener, so
     * any other element type throws ClassCastException.
     */
    public List items;
    /**
     * May stay null; every callback path checks it before forwarding.
     */
    public ItemActionListener listener;
    /**
     * Holds only the most recently started arrow animation.
     */
    public ObjectAnimator arrowAnimator;
    public Drawable highlightDrawable;
    /**
     * Pixel width added to the icon's start margin per tree level for type 2 rows.
     */
    public final int indentWidth;
    /**
     * Cubic Bezier easing with control points (0.2, 0.15) and (0, 1), shared by every arrow
     * animation.
     */
    public final PathInterpolator interpolator =
            new PathInterpolator(0.2f, 0.15f, 0.0f, 1.0f);
    /**
     * A single flag for the whole adapter, not per row: set by onFileLongClick and cleared by the
     * row touch listener on release or cancel.
     */
    public boolean longPressActive = false;

    /**
     * When true, indentation stops growing at level 6 instead of 8.
     */
    public boolean compactIndent = false;

    /**
     * Only replaces the reference; rows change once the caller notifies the adapter.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void setCompactIndent(boolean compact) {
        this.compactIndent = compact;
    }

    /**
     * Time of the last accepted click across all rows; 0 means none yet, so the first click is
     * never debounced.
     */
    public long lastClickTime = 0;

    private static final long DEBOUNCE_THRESHOLD_MS = 600;

    public NavigationAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        indentWidth = context.getResources().getDimensionPixelSize(R.dimen.dimen_0308);

        // The highlight is chosen once here: a solid neutral accent colour when system colours are
        // on in day mode, otherwise the selected-item shape.
        if (VThemeIconUtils.isSystemColorEnabled(context) && !NightModeUtils.isNightMode(context)) {
            highlightDrawable = new ColorDrawable(VThemeIconUtils.getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_NIGHT));
        } else {
            highlightDrawable = context.getDrawable(R.drawable.shape_navagation_item_selected);
        }
    }

    @Override public int getItemCount() {
        // Returns 0 when ListUtils reports the list missing or empty.
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    /**
     * Every position gets its own view type, so a holder is only reused for the position number it
     * was created for; onCreateViewHolder still inflates the same layout for every type.
     */
    @Override public int getItemViewType(int position) {
        return position;
    }

    /**
     * Appends the position's decimal digits to the item's hash code: hash 12345 at position 7
     * gives "123457", parsed to 123457. A null item hashes to 0. If the joined digits exceed the
     * long range, parseLong throws and the bare hash code is returned.
     */
    @Override public long getItemId(int position) {
        String key = Objects.hashCode(ListUtils.getItem(items, position)) + "" + position;
        try {
            return Long.parseLong(key);
        } catch (Throwable t) {
            return Objects.hashCode(ListUtils.getItem(items, position));
        }
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int currentPosition) {
        View view =
                LayoutInflater.from(this.context).inflate(R.layout.navigation_adapter_00d1, parent, false);
        return new BaseViewHolder(view);
    }

    @Override public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int currentPosition) {
        // The cast holds because onCreateViewHolder only creates BaseViewHolder.
        bindItem((BaseViewHolder) holder, currentPosition);
    }

    public void bindItem(BaseViewHolder holder, int currentPosition) {
        FileItem item = (FileItem) ListUtils.getItem(items, currentPosition);
        // A position with no item is skipped, leaving the holder as it was last bound.
        if (item == null) {
            return;
        }
        String title = item.getName();
        // A non-empty Chinese name on the backing bean replaces the item's name as the title.
        RemoteFileListResponseValue.RemoteFileBean bean = item.getFileBean();
        if (bean != null && !TextUtils.isEmpty(bean.getChineseName())) {
            title = bean.getChineseName();
        }
        holder.titleView.setText(title);
        NightModeUtil.setViewNightMode(holder.selectAllView, 0);
        holder.selectAllView.setBackgroundColor(this.context.getColor(R.color.color_00e4));

        final int itemType = item.getItemType();
        // Type 1 rows are top-level entries: the recent-view row gets its own icon, talkback text
        // and a visible select-all control; any other type 1 row gets the computer folder icon.
        if (itemType == 1) {
            holder.iconView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getName(), this.context.getString(R.string.recent_view))) {
                FontIconUtils.setToolbarIcon(holder.iconView, R.drawable.ic_side_recent);
                AccessibilityUtils.setAccessibilityDescription(
                        holder.rootView, this.context.getString(R.string.recent_view_talkback_des));
                holder.selectAllView.setVisibility(View.VISIBLE);
            } else {
                FontIconUtils.setToolbarIcon(holder.iconView, R.drawable.ic_side_computer_folder);
                holder.selectAllView.setVisibility(View.GONE);
            }
            if (NightModeUtils.isNightMode(this.context)) {
                ViewUtils.setImageTintList(holder.iconView,
                        ColorStateList.valueOf(this.context.getColor(R.color.color_0593)));
            } else {
                ViewUtils.setImageTintList(holder.iconView,
                        ColorStateList.valueOf(this.context.getColor(R.color.color_0063)));
            }
        } else {
            holder.selectAllView.setVisibility(View.GONE);
            // A level 2 row named with the loading string is a placeholder: only the empty
            // container shows, and onRowClick forwards no click for it.
            if (item.getName().equals(this.context.getString(R.string.loading))
                    && item.getLevel() == 2) {
                holder.iconView.setVisibility(View.GONE);
                holder.contentContainer.setVisibility(View.GONE);
                holder.emptyContainer.setVisibility(View.VISIBLE);
            } else {
                holder.emptyContainer.setVisibility(View.GONE);
                holder.contentContainer.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.VISIBLE);
                String type = item.getFileBean().getType();

                // On a foldable in night mode a selected row takes the type-specific FileUtils2
                // icon with the special flag even when it is a folder; otherwise only non-folder
                // types use FileUtils2 icons and plain folders get ic_side_folder.
                boolean isSpecialSuit = DeviceUtils.isFoldableDevice()
                                        && NightModeUtils.isNightMode(this.context)
                                        && item.isSelected();
                if (isSpecialSuit || !"folder".equals(type)) {
                    FontIconUtils.setToolbarSlideIconColor(holder.iconView,
                            FileUtils2.getFileIconRes(type, item.getFileBean().getExt(), isSpecialSuit),
                            FileUtils2.getCategoryIconRes(type));
                } else {
                    FontIconUtils.setToolbarSlideIcon(
                            holder.iconView, R.drawable.ic_side_folder);
                }
            }
        }

        // Selected rows get the selected shape background; unselected rows drop any background,
        // including a long-press highlight left from an earlier bind.
        if (item.isSelected()) {
            ViewUtils.setTextColor(holder.titleView,
                    this.context.getColor(R.color.color_02e6));
            holder.rootView.setBackground(
                    this.context.getResources().getDrawable(R.drawable.shape_navagation_item_selected));
        } else {
            ViewUtils.setTextColor(holder.titleView,
                    this.context.getColor(R.color.color_02e6));
            // The tip colour is only set while the placeholder is showing.
            if (holder.emptyContainer.getVisibility() == View.VISIBLE) {
                ViewUtils.setTextColor(holder.tipView,
                        this.context.getColor(R.color.color_00f9));
            }

            holder.rootView.setBackground(null);
        }

        ViewGroup.MarginLayoutParams iconLp =
                (ViewGroup.MarginLayoutParams) holder.iconView.getLayoutParams();
        // Type 2 rows indent by level with a cap: level 3 gives 3 × indentWidth, while level 10
        // gives 8 × indentWidth, or 6 × with compactIndent.
        if (itemType == 2) {

            iconLp.setMarginStart(indentWidth * Math.min(item.getLevel(), compactIndent ? 6 : 8));
            holder.rootView.setOnLongClickListener((v) -> onFolderLongClick(currentPosition, holder, v));
        } else if (itemType != 1) {
            holder.rootView.setOnLongClickListener((v) -> onFileLongClick(currentPosition, holder, v));
            // Clear the long-press highlight once the gesture ends on an unselected row
            holder.rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (longPressActive) {
                                // Clears the highlight only when the release x is at or past the
                                // view's x plus width, the captured position still exists and its
                                // item is unselected; the flag is reset either way.
                                float eventLocationX = event.getX();
                                float addX = v.getX() + v.getWidth();
                                if (addX <= eventLocationX && currentPosition < items.size()
                                        && !((FileItem) items.get(currentPosition)).isSelected()) {
                                    holder.rootView.setBackground(null);
                                }
                                longPressActive = false;
                            }
                            break;
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // Cancel clears an unselected row's highlight even without a long
                            // press; the position captured at bind time is checked against the
                            // current size because the list may have shrunk since.
                            if (currentPosition < items.size()
                                    && !((FileItem) items.get(currentPosition)).isSelected()) {
                                holder.rootView.setBackground(null);
                            }
                            if (longPressActive) {
                                longPressActive = false;
                            }
                            break;
                    }
                    // Returning false leaves the event unconsumed, so click and long-click
                    // detection still run.
                    return false;
                }
            });
            iconLp.setMarginStart(0);
        }

        // The expanded state is exposed to accessibility services for every row, whether or not it
        // shows an arrow.
        boolean expanded = item.isExpanded();
        AccessibilityUtils.setAccessibilityExpanded(holder.rootView, expanded);
        // Level 1 type 2 rows show the dropdown arrow, drawn as a font icon when the engine is
        // available and as a bitmap otherwise; rotation 180 marks expanded and 360, which looks
        // the same as 0, collapsed.
        if (itemType == 2 && item.getLevel() == 1) {
            AccessibilityUtils.setAccessibilityDescription(
                    holder.rootView, this.context.getString(R.string.recent_view_talkback_des));
            holder.arrowView.setVisibility(View.VISIBLE);
            if (!FontIconUtils.isFontEngineAvailable()) {
                holder.arrowView.setImageResource(R.drawable.navigation_folder_collapsed_os6);
            } else {
                holder.arrowView.setImageDrawable(
                        FontIconUtils.getTabSubtitleIcon(this.context, R.drawable.ic_dropdown,
                                R.color.color_02e1));
            }
            if (expanded) {
                holder.arrowView.setRotation(180);
            } else {
                holder.arrowView.setRotation(360);
            }
        } else if (TextUtils.equals(item.getName(), this.context.getString(R.string.pc_file))) {
            AccessibilityUtils.setAccessibilityDescription(holder.rootView,
                    this.context.getString(expanded ? R.string.dropdown_btn_close
                            : R.string.dropdown_btn_open));
            holder.arrowView.setVisibility(View.VISIBLE);
            if (NightModeUtils.isNightMode(this.context)) {
                if (!FontIconUtils.isFontEngineAvailable()) {
                    holder.arrowView.setImageResource(R.drawable.non_select_night_navigation_icon_group_collapsed);
                } else {
                    holder.arrowView.setImageDrawable(
                            FontIconUtils.getTabSubtitleIcon(this.context, R.drawable.ic_dropdown,
                                    R.color.color_02e8));
                }
            } else {
                if (!FontIconUtils.isFontEngineAvailable()) {
                    holder.arrowView.setImageResource(R.drawable.navigation_icon_group_collapsed_os6);
                } else {
                    holder.arrowView.setImageDrawable(
                            FontIconUtils.getTabSubtitleIcon(this.context, R.drawable.ic_dropdown,
                                    R.color.color_02e2));
                }
            }
            if (expanded) {
                holder.arrowView.setRotation(180);
            } else {
                holder.arrowView.setRotation(360);
            }
        } else {
            // Hidden arrows make expandArrow and collapseArrow skip these rows.
            holder.arrowView.setVisibility(View.GONE);
        }

        holder.rootView.setLongClickable(false);
        // Position and type are captured at bind time and passed to onRowClick.
        holder.rootView.setOnClickListener((v) -> onRowClick(currentPosition, itemType, holder, v));
    }

    /**
     * Forwards to the listener and returns false, so the long click is reported as unconsumed; the
     * listener's boolean result is dropped.
     */
    public final boolean onFolderLongClick(int currentPosition, BaseViewHolder holder, View v) {
        LogUtil2.logDebug("NavigationAdapter", "onLongClick: " + currentPosition);
        if (this.listener != null) {
            this.listener.onItemLongClick(holder, currentPosition);
        }
        return false;
    }

    /**
     * Only with a listener set: raises longPressActive and paints the selected shape on unselected
     * non-type-1 rows as a temporary highlight that the touch listener removes on release or
     * cancel.
     */
    public final boolean onFileLongClick(int currentPosition, BaseViewHolder holder, View v) {
        LogUtil2.logDebug("NavigationAdapter", "onItemLongClick: " + currentPosition);
        if (this.listener != null) {
            longPressActive = true;
            FileItem item = (FileItem) ListUtils.getItem(items, currentPosition);
            if (item != null) {
                if (!item.isSelected() && item.getItemType() != 1) {
                    holder.rootView.setBackground(
                            this.context.getResources().getDrawable(R.drawable.shape_navagation_item_selected));
                }
            }
            this.listener.onItemLongClick(holder, currentPosition);
        }
        return false;
    }

    /**
     * Clicks within 600 ms of the last accepted one are dropped adapter-wide: after a click at
     * 1000 ms, one at 1400 ms is ignored (400 < 600) and one at 1700 ms is accepted. Ignored
     * clicks do not move the timestamp, and accepted ones move it even with no listener set.
     */
    public final void onRowClick(final int currentPosition, int itemType, final BaseViewHolder holder,
                            View v) {
        LogUtil2.logDebug("NavigationAdapter", "onClick: " + currentPosition);
        long currentTime = System.currentTimeMillis();
        // Ignore repeated clicks that arrive too quickly
        if (lastClickTime > 0 && currentTime - lastClickTime < DEBOUNCE_THRESHOLD_MS) {
            return;
        }
        lastClickTime = currentTime;

        if (this.listener != null) {
            // Type 1 rows report an arrow click; other rows report an item click unless the
            // loading placeholder is visible.
            if (itemType == 1) {
                this.listener.onArrowClick(holder, currentPosition);
            } else if (holder.emptyContainer.getVisibility() != View.VISIBLE) {
                this.listener.onItemClick(holder, currentPosition);
            }
        }
    }

    /**
     * Starts from 0 rather than the bound 360, which is the same visual angle.
     */
    public void expandArrow(BaseViewHolder holder) {
        if (holder != null && holder.arrowView != null
                && holder.arrowView.getVisibility() == View.VISIBLE) {

            animateArrow(holder.arrowView, 0, 180);
        }
    }

    public void collapseArrow(BaseViewHolder holder) {
        if (holder != null && holder.arrowView != null
                && holder.arrowView.getVisibility() == View.VISIBLE) {

            animateArrow(holder.arrowView, 180, 0);
        }
    }

    /**
     * Builds a new 350 ms rotation animator on each call and keeps only the latest in
     * arrowAnimator.
     */
    public final void animateArrow(ImageView arrowView, int fromRot, int toRot) {
        arrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", fromRot, toRot);
        arrowAnimator.setInterpolator(interpolator);
        arrowAnimator.setDuration(350);
        arrowAnimator.start();
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives row gestures with the position captured when the row was last bound.
     */
    public interface ItemActionListener {
        void onItemClick(BaseViewHolder holder, int position);

        boolean onItemLongClick(BaseViewHolder holder, int position);

        void onArrowClick(BaseViewHolder holder, int position);
    }
}
