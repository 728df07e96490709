/*
 * Shows combination keys as RecyclerView cells of text whose height is worked out from the host
 * activity's layout measurements. onBindViewHolder sets each cell's height and label, then posts a
 * task that reads the laid-out line count. Through adjustKeySpans and setKeyText, that task
 * shrinks the text with relative size spans once it runs past three lines. Each TextViewHolder
 * picks its base text size from the screen dimensions and font scale when it is created, and
 * forwards clicks to the listener given to setItemClickListener.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey;

import app.util3.DeviceUtils;
import common.DensityUtils;

import android.content.res.Resources;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.core.utils.ColorUtils2;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.CombinationKeyType;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.quavibex.QuaviBexHelper;

import java.util.List;

import app.util3.LogUtil2;

public class CombinationKeyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Elements are cast to CombinationKeyType when read, so every entry must be one; the caller's
     * list is kept by reference.
     */
    public List items;
    public boolean active;
    public int selectedIndex;
    public BaseActivity activity;
    /**
     * Decides how the available height is divided: by 4 when true and by 2 when false, at the next
     * bind after setPortrait.
     */
    public boolean portrait;

    public CombinationKeyAdapter(BaseActivity activity, List items) {
        this.active = false;
        this.selectedIndex = 0;
        this.portrait = true;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type still gets the same layout and TextViewHolder, because
        // onCreateViewHolder ignores viewType.
        return ((CombinationKeyType) items.get(position)).getType();
    }

    /**
     * In this code it is reached only from adjustKeySpans, with a line count of at least four.
     * With exactly four lines and a newline, the text before the newline is drawn at 70% and the
     * text after it at 80%. For example, "Ctrl\n+Alt" has its newline at index 4, so the spans
     * cover 0–4 and 5–9. Any higher line count gets a single 60% span instead.
     */
    public final void setKeyText(TextView keyTv, String label, int lineCount) {
        SpannableString styledText = new SpannableString(label);
        if (lineCount == 4) {
            int lineDelimIndex = label.indexOf("\n");
            // A four-line label without a newline gets no span, though it is still set again as a
            // SpannableString.
            if (lineDelimIndex != -1) {
                RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.7f);
                styledText.setSpan(sizeSpan1, 0, lineDelimIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                RelativeSizeSpan sizeSpan2 = new RelativeSizeSpan(0.8f);
                styledText.setSpan(sizeSpan2, lineDelimIndex + 1, label.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
            styledText.setSpan(sizeSpan, 0, label.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        keyTv.setText(styledText);
    }

    // Shrinks the label once it has been laid out on more than three lines
    public final void adjustKeySpans(RecyclerView.ViewHolder holder, String label) {
        TextViewHolder textViewHolder = (TextViewHolder) holder;
        // getLayout returns null until the TextView has been laid out, so this returns early
        // instead of guessing a line count.
        Layout layout = textViewHolder.mKeyTv.getLayout();
        if (layout == null || label == null) {
            return;
        }

        int lineCount = layout.getLineCount();
        // Labels of three lines or fewer keep the plain text set in onBindViewHolder.
        if (lineCount > 3) {
            setKeyText(textViewHolder.mKeyTv, label, lineCount);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        RecyclerView.ViewHolder viewHolder;
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so the layout params are resolved against it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.combination_key_item, parent, false);
        viewHolder = new TextViewHolder(rootView);
        return viewHolder;
    }

    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.layout_root_parent)
        ConstraintLayout mLayoutParent;

        @BindView(R.id.text_key)
        TextView mKeyTv;


        public TextViewHolder(View view) {
            super(view);
            ColorUtils2.applyPressAlphaAnimation(view);
            view.setOnClickListener(this);
            // bind must run before the text-size code below, which uses mKeyTv.
            ButterKnife.bind(this, view);

            int screenWidth = DeviceUtils.getScreenWidth();
            int screenHeight = DeviceUtils.getScreenMaxDimension();
            // A screen whose width is at most half its largest dimension gets 9dp text. For
            // example, 1080 by 2400 gives 1080 <= 1200, so 9dp, while a 2400-wide screen takes the
            // else branch.
            if (screenWidth <= (screenHeight / 2)) {
                mKeyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0f);
            } else {
                Resources resources = activity.getResources();
                if (resources != null) {
                    // A font scale above 1.8 uses 11dp instead of 12dp; missing resources also
                    // fall back to 12dp.
                    if (resources.getConfiguration().fontScale > 1.8) {
                        mKeyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f);
                    } else {
                        mKeyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                    }
                } else {
                    mKeyTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // setItemClickListener must be called before any cell is clicked, because the listener
            // is invoked directly; getLayoutPosition gives the position as currently laid out.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public OnItemClickListener itemClickListener;

    /**
     * Replaces any earlier listener; one listener serves all cells.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TextViewHolder) {
            // Outside RemoteControlActivity the cell gets a fixed 53dp height; inside it, the
            // height is derived from that activity's measurements.
            if (activity != null && activity instanceof RemoteControlActivity) {
                QuaviBexHelper touchHelper = ((RemoteControlActivity) activity).getTouchHelper();
                // When the touch helper reports isInQuaviBex, the height comes from the original
                // screen height minus the shortcut bar and back button heights; otherwise it comes
                // from getBottomInset2.
                if (touchHelper != null && touchHelper.isInQuaviBex()) {
                    int originalScreenHeight = ((RemoteControlActivity) activity).getOriginalScreenHeight();
                    int keyboardHeight = ((RemoteControlActivity) activity).getShortcutLayoutHeight();
                    int height = ((RemoteControlActivity) activity).getBackToKeyboardHeight();
                    int item_height;
                    if (portrait) {
                        // At density 3: 2400 - 600 - 150 - 105 (35dp) = 1545, and dividing by 4
                        // gives 386px per cell, since integer division drops the remainder.
                        item_height = (originalScreenHeight - keyboardHeight - height - DensityUtils.dpToPx(35.0f)) / 4;
                        LogUtil2.logDebug(TAG, "竖屏 bottomHeight = " + originalScreenHeight + "快捷键栏高度：" + keyboardHeight
                                + "返回按钮高度：" + height + " item高度：" + item_height);
                        ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).mLayoutParent.getLayoutParams();
                        layoutParams.height = item_height;
                        ((TextViewHolder) holder).mLayoutParent.setLayoutParams(layoutParams);
                    } else {
                        // Landscape subtracts a 31dp gap instead of 35dp and divides by 2. For
                        // example, at density 3, (1080 - 300 - 120 - 93) / 2 = 283px.
                        item_height = (originalScreenHeight - keyboardHeight - height - DensityUtils.dpToPx(31.0f)) / 2;
                        LogUtil2.logDebug(TAG, "横屏 bottomHeight = " + originalScreenHeight + "快捷键栏高度：" + keyboardHeight
                                + "返回按钮高度：" + height + " item高度：" + item_height);
                        ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).mLayoutParent.getLayoutParams();
                        layoutParams.height = item_height;
                        ((TextViewHolder) holder).mLayoutParent.setLayoutParams(layoutParams);
                    }
                } else {
                    int ieKeyBoardHeight = ((RemoteControlActivity) activity).getBottomInset2();
                    int backToKeyboardHeight = ((RemoteControlActivity) activity).getBackToKeyboardHeight();
                    int item_height;
                    // The inset is used only when it exceeds a sixth of the screen height. With a
                    // 2400px screen the threshold is 400px, so an inset of 900 and a 150px back
                    // button give (900 - 150 - 105) / 4 = 161px per portrait cell.
                    if (ieKeyBoardHeight > (DeviceUtils.getScreenHeight() / 6)) {
                        if (portrait) {
                            item_height = (ieKeyBoardHeight - backToKeyboardHeight - DensityUtils.dpToPx(35.0f)) / 4;
                            LogUtil2.logDebug(TAG, "竖屏键盘高度：" + ieKeyBoardHeight + "返回按钮高度：" + backToKeyboardHeight + "间隙高度：" + DensityUtils.dpToPx(35.0f) + " item高度：" + item_height);
                            ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).mLayoutParent.getLayoutParams();
                            layoutParams.height = item_height;
                            ((TextViewHolder) holder).mLayoutParent.setLayoutParams(layoutParams);
                        } else {
                            item_height = (ieKeyBoardHeight - backToKeyboardHeight - DensityUtils.dpToPx(31.0f)) / 2;
                            LogUtil2.logDebug(TAG, "横屏键盘高度：" + ieKeyBoardHeight + "返回按钮高度：" + backToKeyboardHeight + "间隙高度：" + DensityUtils.dpToPx(31.0f) + " item高度：" + item_height);
                            ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).mLayoutParent.getLayoutParams();
                            layoutParams.height = item_height;
                            ((TextViewHolder) holder).mLayoutParent.setLayoutParams(layoutParams);
                        }
                    } else {
                        // An inset at or below the threshold, including zero, is not used; the
                        // cell gets a fixed 60dp height instead.
                        LogUtil2.logDebug(TAG, "键盘高度不对，获取到的键盘高度：" + ieKeyBoardHeight);
                        ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).mLayoutParent.getLayoutParams();
                        layoutParams.height = DensityUtils.dpToPx(60.0f);
                        ((TextViewHolder) holder).mLayoutParent.setLayoutParams(layoutParams);
                    }
                }
            } else {
                ViewGroup.LayoutParams layoutParams = ((TextViewHolder) holder).mLayoutParent.getLayoutParams();
                layoutParams.height = DensityUtils.dpToPx(53.0f);
                ((TextViewHolder) holder).mLayoutParent.setLayoutParams(layoutParams);
            }

            // The label is first set as plain text and restyled only after layout, when its line
            // count is known.
            String keyLabel = ((CombinationKeyType) items.get(position)).getLabel();
            ((TextViewHolder) holder).mKeyTv.setText(keyLabel);
            ((TextViewHolder) holder).mKeyTv.post(() -> {
                // The posted task runs on the main thread after the pending layout work, by which
                // point the TextView normally has a Layout for the new text.
                adjustKeySpans(holder, keyLabel);
            });
        }
    }

    /**
     * Used only as the tag for the debug height logs.
     */
    private static final String TAG = "CombinationKeyAdapter";
}
