/*
 * Renders a list of ShortcutKeyType entries in a RecyclerView as text keys and image keys,
 * highlighting the keys that InputState reports as active. getItemViewType takes type 0 or 1 from
 * each entry. onCreateViewHolder inflates the matching layout. onBindViewHolder then sets the
 * label, the active styling, padding, divider and accessibility text. Both holders forward clicks
 * to one shared OnItemClickListener together with the layout position. Changing edit mode rebinds
 * every row.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard;

import common.DensityUtils;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.AccessibilityUtils;
import app.util3.FontSizeUtils;
import app.util3.InputState;
import app.util3.LogUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.ShortcutKeyType;

import java.util.List;
import app.util3.NightModeUtil;

public class ShortcutKeyBoardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Horizontal padding in dp for text keys in edit mode; narrowPaddingDp is used in all other
     * cases.
     */
    public final int widePaddingDp = 8;

    public final int narrowPaddingDp = 6;

    /**
     * Shared InputState instance fetched in the constructor and read at bind time, so a row shows
     * the key state from when it was last bound; a state change only appears after a rebind.
     */
    public InputState keyStateHelper;

    public boolean editMode;

    /**
     * Raw list; every element is cast to ShortcutKeyType wherever it is read.
     */
    public List shortcutKeys;

    public Context context;

    public OnItemClickListener onItemClickListener;

    /**
     * When true, no text key shows its divider, whatever its position.
     */
    public boolean hideDividers = false;

    public ShortcutKeyBoardAdapter(List shortcutKeys, Context context, boolean hideDividers) {
        this.shortcutKeys = shortcutKeys;
        this.context = context;
        keyStateHelper = InputState.getInstance(context);
        this.hideDividers = hideDividers;
    }


    public List getKeys() {
        return shortcutKeys;
    }

    @Override
    public int getItemCount() {
        return shortcutKeys.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from the entry; onCreateViewHolder handles 0 as a text key and 1
        // as an image key.
        ShortcutKeyType shortcutKeyType = (ShortcutKeyType) shortcutKeys.get(position);
        return shortcutKeyType.getType();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds everything because the padding of every text key depends on editMode.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        boolean accessibilityEnabled = false;
        // only the Windows key (shown as an image) uses this state
        boolean imageKeyEnabled = false;
        // The active flag comes from the key code: each listed code, or pair of left and right
        // codes, maps to one InputState check. For example, KEYCODE_CTRL_LEFT and
        // KEYCODE_CTRL_RIGHT both follow isCtrlEnabled. Codes that are not listed stay inactive.
        int keyCode = ((ShortcutKeyType) shortcutKeys.get(position)).getKeyCode();
        switch (keyCode) {
            // The negative codes -21, -22 and -2 each have their own InputState check alongside
            // the platform key codes.
            case -21:
                if (keyStateHelper.isCustomKey21Enabled()) {
                    accessibilityEnabled = true;
                }
                break;
            case -22:
                if (keyStateHelper.isCustomKey22Enabled()) {
                    accessibilityEnabled = true;
                }
                break;
            case KeyEvent.KEYCODE_WINDOW:
                if (keyStateHelper.isWindowKeyEnabled()) {
                    imageKeyEnabled = true;
                }
                break;
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                if (keyStateHelper.isCtrlEnabled()) {
                    accessibilityEnabled = true;
                }
                break;
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_ALT_RIGHT:
                if (keyStateHelper.isAltEnabled()) {
                    accessibilityEnabled = true;
                }
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                if (keyStateHelper.isShiftEnabled()) {
                    accessibilityEnabled = true;
                }
                break;
            case -2:
                if (keyStateHelper.isRunning()) {
                    accessibilityEnabled = true;
                }
                break;
        }

        if (holder instanceof TextViewHolder) {
            String keyDescription = "";
            if (context != null && shortcutKeys != null) {
            	// The description stays empty when the context or the list is null, or when the
            	// position is past the end of the list.
            	if(position < shortcutKeys.size()){
            		keyDescription = context.getString(((ShortcutKeyType)shortcutKeys.get(position)).getResId());
            	}
            }
            ((TextViewHolder) holder).mKeyTv.setText(keyDescription);
            final String text = keyDescription;
            ((TextViewHolder) holder).mKeyTv.post(new Runnable() {
                @Override
                public void run() {
                    Layout titleLayout = ((TextViewHolder) holder).mKeyTv.getLayout();
                    if (null != titleLayout) {
                        int textContentHeight = titleLayout.getHeight();
                        // Example: a 50px view with 5px top and bottom padding leaves 40px; a 60px
                        // text layout is then truncated, and the label is set again at 0.6 of its
                        // size.
                        int availableHeight =  ((TextViewHolder) holder).mKeyTv.getMeasuredHeight() - ((TextViewHolder) holder).mKeyTv.getPaddingTop() - ((TextViewHolder) holder).mKeyTv.getPaddingBottom();
                        boolean isTruncated =textContentHeight > availableHeight;
                        LogUtil2.logInfo("ShortcutKeyBoardAdapter",("isTruncated:" + isTruncated + " ,textContentHeight : "+ textContentHeight + " ,availableHeight:" + availableHeight));
                        if (isTruncated) {
                            SpannableString spannableString = new SpannableString(text);
                            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
                            // The span covers the whole text, from 0 to its length.
                            spannableString.setSpan(sizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ((TextViewHolder) holder).mKeyTv.setText(spannableString);
                        }
                    }
                }
            });
            // Uses the same active flag as the highlight below, so the screen reader state matches
            // what is drawn.
            setKeyDescription(((TextViewHolder) holder).mKeyTv,  ((ShortcutKeyType) shortcutKeys.get(position)).getKey(), accessibilityEnabled, keyDescription);
            if (accessibilityEnabled) {
                ((TextViewHolder) holder).mKeyTv.setBackgroundResource(R.drawable.rc_bg_shortcuts_key_selected);
                ((TextViewHolder) holder).mKeyTv.setTextColor(context.getResources().getColor(R.color.rc_color_background));
            } else {
                ((TextViewHolder) holder).mKeyTv.setBackgroundResource(R.drawable.rc_bg_shortcuts_key);
                ((TextViewHolder) holder).mKeyTv.setTextColor(context.getResources().getColor(R.color.rc_color_text));
            }
            // Edit mode widens the horizontal padding to 8dp on each side, otherwise it is 6dp,
            // converted to pixels by DensityUtils; the vertical padding is always zero.
            if (editMode) {
                ((TextViewHolder) holder).mKeyTv.setPadding(DensityUtils.dpToPx(widePaddingDp), 0, DensityUtils.dpToPx(widePaddingDp), 0);
            } else {
                ((TextViewHolder) holder).mKeyTv.setPadding(DensityUtils.dpToPx(narrowPaddingDp), 0, DensityUtils.dpToPx(narrowPaddingDp), 0);

            }
            if (!hideDividers){
                // Only rows at positions 2 and 6, the third and seventh keys, show their divider;
                // every other row hides it with GONE.
                if (position == 2 || position == 6) {
                    ((TextViewHolder) holder).mViewLine.setVisibility(View.VISIBLE);
                } else {
                    ((TextViewHolder) holder).mViewLine.setVisibility(View.GONE);
                }
            } else {
                ((TextViewHolder) holder).mViewLine.setVisibility(View.GONE);
            }

        } else if (holder instanceof ImageViewHolder) {
            String keyDescription = "";
            if (context != null && shortcutKeys != null) {
            	if(position < shortcutKeys.size()){
            		keyDescription = context.getString(((ShortcutKeyType)shortcutKeys.get(position)).getResId());
            	}
            }
            setKeyDescription(((ImageViewHolder) holder).mKeyIv, ((ShortcutKeyType) shortcutKeys.get(position)).getKey(),imageKeyEnabled, keyDescription);
            // An active image key shows the first state drawable of its StateListDrawable as a
            // fixed image. An inactive key gets the whole state list with selected cleared, so its
            // image follows the view's state.
            if (imageKeyEnabled) {
                ((ImageViewHolder) holder).mKeyIv.setImageDrawable(((ShortcutKeyType) shortcutKeys.get(position)).getStateListDrawable().getStateDrawable(0));
            } else {
                ((ImageViewHolder) holder).mKeyIv.setSelected(false);
                ((ImageViewHolder) holder).mKeyIv.setImageDrawable(((ShortcutKeyType) shortcutKeys.get(position)).getStateListDrawable());
            }
        }
    }

    /**
     * Modifier keys get a toggle-style accessibility action. When active, it is passed the cancel
     * label and the selected text; when inactive, the selected label and the unselected text; both
     * also get the description. Any other key gets only a content description and an accessibility
     * refresh.
     */
    private void setKeyDescription(View view, String key, boolean accessibilityEnabled, String desc) {
        if (isModifierKey(key)) {
            if (accessibilityEnabled) {
                AccessibilityUtils.setAccessibilityAction(view, context.getString(R.string.rc_shortcuts_key_cancel), desc, context.getString(R.string.rc_shortcuts_key_selected));

            } else {
                AccessibilityUtils.setAccessibilityAction(view, context.getString(R.string.rc_shortcuts_key_selected), desc, context.getString(R.string.rc_shortcuts_key_unselected));
            }

        } else {
            view.setContentDescription(desc);
            AccessibilityUtils.updateAccessibility(view);

        }
    }

    /**
     * Matches the key's display string exactly, case included, so "ctrl" does not count as a
     * modifier.
     */
    private boolean isModifierKey(String key) {
        switch (key) {
            case "Ctrl":
            case "Shift":
            case "Alt":
            case "Windows":
            case "Shortcuts":
                return true;
            default:
                return false;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 inflates the text key layout into a TextViewHolder, and type 1 inflates the
        // direction key layout into an ImageViewHolder.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_shortcut_keyboard_item_shortcutkey, parent, false);
            holder = new TextViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.rc_shortcut_keyboard_item_directionkey, parent, false);
            holder = new ImageViewHolder(view);
        }
        return holder;
    }


    /**
     * Holder for text keys: it binds the label and the divider, limits the label font size,
     * applies a night mode setting to the divider, and forwards label clicks.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.rc_tv)
        TextView mKeyTv;
        @BindView(R.id.view_line)
        TextView mViewLine;

        public TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            FontSizeUtils.limitFontSize(context, mKeyTv, 5);
            NightModeUtil.setViewNightMode(mViewLine, 0);
            mKeyTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the layout position, which can differ from the adapter position while changes
            // are still pending.
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    /**
     * Holder for image keys; the image is its only clickable view.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.rc_iv)
        public ImageView mKeyIv;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mKeyIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
