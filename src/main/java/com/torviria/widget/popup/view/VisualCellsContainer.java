/*
 * Horizontal strip of cells bound to one DropDownListItem that turns touches into press, hover and
 * activation by picking the child whose horizontal center lies closest to the finger.
 * dispatchTouchEvent follows a gesture through indexAt and updateSelection. Once a mostly vertical
 * drag passes the touch slop, it hands the gesture back to the parent. On release it calls
 * activateCell with the pressed or nearest index. bind must run before touches are handled: until
 * then menu and cells are null and events go straight to the superclass. onMeasure measures twice,
 * so the label and icon sizing worked out from the first pass gets applied.
 */
package com.torviria.widget.popup.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils2;

import java.util.List;

import app.listpopup.DropDownListItem;
import app.listpopup.ListPopupWindowCore;

public class VisualCellsContainer extends LinearLayout {
    public ListPopupWindowCore popupWindow;
    public DropDownListItem menu;
    /**
     * Cells taken from the bound item. Its size bounds the indices that activation accepts.
     */
    public List cells;
    public boolean isLarge;
    /**
     * Selected index passed to bind, and -1 before any binding.
     */
    public int initialIndex = -1;
    /**
     * The child dimmed as pressed, which is also the preferred target on release. It is -1 when
     * nothing is pressed.
     */
    public int pressedIndex = -1;
    public int hoverIndex = -1;
    /**
     * Set once a gesture turns into a vertical drag. From then on that gesture's events go to the
     * superclass.
     */
    public boolean dragging;
    /**
     * Down position in this view's coordinates, compared against the touch slop.
     */
    public float downX;
    public float downY;
    /**
     * Density-scaled distance in pixels that a finger must move before a drag counts.
     */
    public int touchSlop;

    public VisualCellsContainer(Context context, ListPopupWindowCore popupWindow, int style) {
        super(context);

        this.popupWindow = popupWindow;
        // Style 5 selects the large layout, which raises the icon height cap from 48dp to 100dp.
        isLarge = style == 5;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Resets drag and selection state so a reused container starts with no press left over.
     */
    public void bind(DropDownListItem item, int selectedIndex) {
        menu = item;
        initialIndex = selectedIndex;
        cells = item.getCells();
        dragging = false;
        resetSelection();
    }

    /**
     * Estimates how many lines each label needs by dividing its one-line text width by its content
     * width, takes the largest over all cells, and applies one shared line limit and icon sizing
     * to every cell so they stay uniform. Example: text 250 px wide in a 100 px content width
     * gives ceil(2.5) = 3 lines.
     */
    private void updateLabelLayout() {
        boolean large = isLarge;

        int minLines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof VisualCellsItemView) {
                TextView textView = (TextView) ((VisualCellsItemView) v).findViewWithTag("visual_label");
                if (textView == null || textView.getText() == null) {
                    continue;
                }

                String currentText = textView.getText().toString();
                float textWidth = textView.getPaint().measureText(currentText);
                int textMeasuredWidth = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // A label not yet measured has zero or negative content width and is skipped, so
                // before the first measure the estimate stays at one line.
                if (textMeasuredWidth > 0) {
                    int lines = (int) Math.ceil(textWidth / textMeasuredWidth);
                    minLines = Math.max(minLines, lines);
                }
            }
        }

        int maxLines = minLines;

        boolean ellipsize;
        boolean reduceTopBottomPadding;
        // One or two lines keep the full icon size. Exactly three lines shrink the icon. Four or
        // more are clamped to three with an end ellipsis. Example: an estimate of 5 gives maxLines
        // 3, ellipsize on, and a shrunken icon.
        if (maxLines <= 1) {
            maxLines = 1;
            ellipsize = false;
            reduceTopBottomPadding = false;
        } else if (maxLines <= 2) {
            maxLines = 2;
            ellipsize = false;
            reduceTopBottomPadding = false;
        } else if (maxLines <= 3) {
            maxLines = 3;
            ellipsize = false;
            reduceTopBottomPadding = true;
        } else {
            maxLines = 3;
            ellipsize = true;
            reduceTopBottomPadding = true;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof VisualCellsItemView) {
                VisualCellsItemView visualCellsItemView = (VisualCellsItemView) v;
                TextView textView = (TextView) visualCellsItemView.findViewWithTag("visual_label");
                if (textView != null) {
                    textView.setMaxLines(maxLines);
                    if (ellipsize) {
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    } else {
                        textView.setEllipsize(null);
                    }
                }

                ImageView iconView = (ImageView) visualCellsItemView.findViewWithTag("visual_image");
                if (iconView != null) {
                    int maxImageHeight = DensityUtils2.dpToPx(mContext, large ? 100.0f : 48.0f);
                    ViewGroup.LayoutParams imageLayoutParams = iconView.getLayoutParams();
                    // For three or more lines the icon cap drops to 80% and side padding of 10% of
                    // the icon's parent width narrows it. For example, a parent 120 px wide gives
                    // 12 px of padding on each side.
                    if (reduceTopBottomPadding) {
                        iconView.setMaxHeight(Math.round(maxImageHeight * 0.8f));
                        if (iconView.getParent() != null) {
                            int iconMeasuredWidth = ((View) iconView.getParent()).getMeasuredWidth();
                            if (iconMeasuredWidth > 0) {
                                int padding = Math.round(iconMeasuredWidth * 0.1f);
                                iconView.setPadding(padding, 0, padding, 0);
                            }
                        }
                    } else {
                        iconView.setMaxHeight(maxImageHeight);
                        iconView.setPadding(0, 0, 0, 0);
                    }

                    // The layout params are reset on every pass, so the icon width follows its
                    // parent and the height follows the capped image.
                    imageLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    imageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    iconView.setLayoutParams(imageLayoutParams);
                }
            }
        }
    }

    public void resetSelection() {
        pressedIndex = -1;
        hoverIndex = -1;
        updateCellAlphas();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the popup slides, or before bind, the container does no cell handling.
        if (popupWindow.isSliding() || menu == null || cells == null) {
            return super.dispatchTouchEvent(ev);
        }

        // The x value is turned into a screen position, and indexAt subtracts the same location
        // again. For example, an event x of 30 with the container at screen x 200 gives 230, which
        // maps back to 30.
        int[] location = new int[2];
        getLocationOnScreen(location);
        final float rawX = ev.getX() + location[0];

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    // The parent is asked not to intercept, so sliding sideways across cells stays
                    // with this container.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                pressedIndex = -1;
                hoverIndex = -1;
                final int index = indexAt(rawX);
                updateSelection(index);

                // Returning true without calling the superclass means the children never see the
                // down event.
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (dragging) {
                    return super.dispatchTouchEvent(ev);
                }
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                // Only a move that is past the slop and more vertical than horizontal is handed
                // off. With a slop of 8, dy 12 and dx 5 hand off, while dy 12 and dx 15 keep
                // tracking cells.
                if (deltaY > touchSlop && deltaY > deltaX) {
                    // 使用滑动操作
                    dragging = true;
                    resetSelection();
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Interception is allowed again so the parent can scroll from here on.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    return super.dispatchTouchEvent(ev);
                }
                final int index = indexAt(rawX);
                updateSelection(index);
                return true;
            }

            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    resetSelection();
                    return super.dispatchTouchEvent(ev);
                }
                // The index pressed during the gesture wins over the release position. The release
                // position is used only when nothing is pressed.
                final int index = pressedIndex < 0 ? indexAt(rawX) : pressedIndex;
                // Selection is cleared before activation, so the pressed dimming is removed
                // whatever activation does.
                resetSelection();
                activateCell(index);
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                // A cancel clears the gesture state and returns false without calling the
                // superclass.
                dragging = false;
                resetSelection();
                return false;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the child with the closest center, so a point outside every child still maps to the
     * first or last one. It returns -1 only when there are no children. Ties go to the lower index
     * because only a strictly smaller distance replaces the current one. Example: children
     * spanning 0–100 and 100–200 have centers 50 and 150. x 120 picks 1, and x 100 ties and picks
     * 0.
     */
    public int indexAt(float rawX) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = rawX - location[0];
        int childCount = getChildCount();
        if (childCount == 0) {
            return -1;
        }
        int closestIndex = 0;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            float centerX = (child.getLeft() + child.getRight()) / 2f;
            float distance = Math.abs(x - centerX);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestIndex = i;
            }
        }
        return closestIndex;
    }

    public void activateCell(int index) {
        // Negative indices, such as -1 from an empty container, and indices past the cell count
        // are ignored, and so is every index before bind.
        if (index < 0 || cells == null || index >= cells.size()) {
            return;
        }
        throw null;
    }

    /**
     * Applies the same release rule as ACTION_UP, for callers that drive selection by screen
     * position.
     */
    public void selectAt(float rawX) {
        final int index = pressedIndex < 0 ? indexAt(rawX) : pressedIndex;
        resetSelection();
        activateCell(index);
    }

    public void updateSelection(int index) {
        if (cells == null) {
            return;
        }
        if (index >= 0 && index < cells.size()) {
            throw null;
        }

        // The popup is told only when a previous hover or press existed and the new index is
        // non-negative, so the first press of a gesture sends no notice. Hover and press are
        // checked separately, so one change can call onSelectionChanged twice.
        if (index != hoverIndex) {
            if (hoverIndex != -1 && index >= 0) {
                popupWindow.onSelectionChanged();
            }
            hoverIndex = index;
        }
        if (index != pressedIndex) {
            if (pressedIndex != -1 && index >= 0) {
                popupWindow.onSelectionChanged();
            }
            pressedIndex = index;
            // Alphas are refreshed only when the pressed index changes.
            updateCellAlphas();
        }
    }

    /**
     * Maps a screen x to the nearest cell and applies it as both hover and press.
     */
    public void hoverAt(float rawX) {
        final int index = indexAt(rawX);
        updateSelection(index);
    }

    private void updateCellAlphas() {
        if (cells == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i < cells.size()) {
                throw null;
            } else if (pressedIndex >= 0) {
                child.setAlpha(i == pressedIndex ? 0.3f : 1f);
            } else {
                child.setAlpha(1f);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass gives the label and icon parent widths that updateLabelLayout reads. The
        // second pass measures again with the new line limits and padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateLabelLayout();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
