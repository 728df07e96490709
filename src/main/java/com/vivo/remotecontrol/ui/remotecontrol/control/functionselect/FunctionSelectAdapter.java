/*
 * Shows FunctionItem entries as cells with an icon and a name. onBindViewHolder picks the icon
 * from a font code or a state-list drawable, then prepares the name: zero-width spaces after
 * hyphens first, then Thai line breaks. It also sets accessibility actions for on/off commands,
 * enables or disables the cell, briefly flashes it, and adds or removes a badge. Each ViewHolder
 * limits its font size and may switch to a variable-weight typeface when it is created, and clicks
 * go to the listener from setOnItemClickListener.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.functionselect;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.FunctionItem;
import com.vivo.remotecontrol.widget.MarqueeTextView;

import java.util.List;
import java.util.Locale;

import app.badge.BadgeUtils;

import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.AccessibilityUtils;
import app.util3.ThreadUtils;
import app.util3.VersionUtils;

public class FunctionSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public OnItemClickListener itemClickListener;
    /**
     * Entries are cast to FunctionItem when bound, so every element must be one.
     */
    public List items;

    public FunctionSelectAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Acts only when the default locale's language is "th". For the two resource ids it
     * recognises, it inserts fixed line breaks; any other text is returned unchanged.
     */
    public final String applyThaiLineBreaks(int nameResId, String text) {
        if (!Locale.getDefault().getLanguage().equals("th")) return text;

        if (nameResId == R.string.quick_function_mi_connect) {
            // The second insert at 16 is counted after the first newline has been added, so it
            // falls after original character 15; text must be at least 15 characters long, or
            // insert throws StringIndexOutOfBoundsException.
            return new StringBuilder(text)
                    .insert(6, "\n").insert(16, "\n").toString();
        }
        if (nameResId == R.string.trigger_mode_screen_video) {
            // Needs at least five characters, for the same reason.
            return new StringBuilder(text)
                    .insert(5, "\n").toString();
        }
        return text;
    }

    public final boolean isSwitchCommand(String cmd) {
        // Exactly these six commands are treated as on/off toggles; cmd must be non-null, because
        // switching on a null String throws NullPointerException.
        switch (cmd) {
            case "full_screen_adapt":
            case "touch_mode":
            case "adjust_screen":
            case "lock_portrait":
            case "private_screen":
            case "open_audio":
                return true;
            default:
                return false;
        }
    }

    public final void applyAccessibility(View itemView, String cmd, boolean activated, String label) {
        // Toggle commands get an accessibility action together with the current state,
        // text_state_on when activated and text_state_off otherwise. Other commands only announce
        // the label and are made focusable for accessibility.
        if (isSwitchCommand(cmd)) {
            if (!activated) {
                AccessibilityUtils.setAccessibilityAction(itemView,
                        context.getString(R.string.desc_action_turn_on),
                        label,
                        context.getString(R.string.text_state_off));
            } else {
                AccessibilityUtils.setAccessibilityAction(itemView,
                        context.getString(R.string.text_state_off),
                        label,
                        context.getString(R.string.text_state_on));
            }
        } else {
            itemView.setContentDescription(label);
            AccessibilityUtils.setFocusableAccessibility(itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        RecyclerView.ViewHolder viewHolder;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_function_select, parent, false);
        viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_function_item_name)
        MarqueeTextView mNameTv;

        @BindView(R.id.image_function_item)
        ImageView mNameIv;

        public BadgeDrawable badge;

        public ViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
            // bind must come first, since mNameTv is null until then.
            FontSizeUtils.limitFontSize(context, mNameTv, 3);

            // Both a ROM version at or above thresholdVersion14 and variable-font support are
            // required; if createTypeface returns null, the name falls back to the default bold
            // typeface.
            if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isVariableFontSupported()) {
                Typeface typeface = FontUtils.createTypeface("'wght' 500,'opsz' 11");
                mNameTv.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
            }
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before a cell is clicked, because the listener
            // is invoked directly.
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            FunctionItem functionItem = (FunctionItem) items.get(position);
            String fontCode = ((FunctionItem) items.get(position)).getFontCode();
            // A non-empty font code draws the icon through FontIconUtils, which also receives the
            // state-list drawable; otherwise that drawable is set directly. The tint below applies
            // in both cases.
            if (!TextUtils.isEmpty(fontCode)) {
                FontIconUtils.setTabTitleIconByCode(((ViewHolder) holder).mNameIv, fontCode, ((FunctionItem) items.get(position)).getStateListDrawable());
            } else
                ((ViewHolder) holder).mNameIv.setImageDrawable(((FunctionItem) items.get(position)).getStateListDrawable());
            ((ViewHolder) holder).mNameIv.setImageTintList(ColorStateList.valueOf(context.getColor(R.color.icon_tint_color)));
            String text = context.getString(((FunctionItem) items.get(position)).getNameResId());
            // A zero-width space after each hyphen lets the name wrap there
            if (text.contains("-")) {
                text = text.replace("-", "-\u200b");
            }
            // Runs after the hyphen replacement, so the Thai insert offsets also count any
            // zero-width spaces added above.
            String nameText = applyThaiLineBreaks(((FunctionItem) items.get(position)).getNameResId(), text);
            ((ViewHolder) holder).mNameTv.setText(nameText);

            // The accessibility label is the final displayed text, including any inserted breaks.
            applyAccessibility(holder.itemView, functionItem.getCmd(), functionItem.isActivated(), nameText);

            ((ViewHolder) holder).mNameTv.setTextColor(context.getColor(R.color.function_select_name_color));

            // Set on every bind, because a reused holder may still carry the enabled state of an
            // earlier item.
            boolean enable = functionItem.isEnable();
            if (enable) {
                ((ViewHolder) holder).itemView.setEnabled(true);
            } else {
                ((ViewHolder) holder).itemView.setEnabled(false);
            }

            boolean flashing = functionItem.isFlashing();
            if (flashing) {
                // The fade runs from 1 to 0 over 500ms, but the posted task removes it after
                // 300ms. With linear interpolation the cell only gets down to alpha 0.4 (1 -
                // 300/500) before the animation is cleared.
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                holder.itemView.startAnimation(animation);

                ThreadUtils.postToMainDelayed(() -> {
                    holder.itemView.clearAnimation();
                }, 300L);
            }
            boolean showBadge = functionItem.isShowBadge();
            if (showBadge) {
                // A badge is created and shown only when the holder has none, so rebinding an item
                // that already shows a badge does not add a second one.
                if (((ViewHolder) holder).badge == null) {
                    ((ViewHolder) holder).badge = BadgeUtils.createBadgeDrawable(context, 1);
                    ((ViewHolder) holder).badge.setAnchorGravity(8388661);
                    BadgeUtils.showBadge(((ViewHolder) holder).badge, ((ViewHolder) holder).mNameIv);
                }
            } else if (((ViewHolder) holder).badge != null) {
                // The badge object is dropped after hiding, so showing it again for this holder
                // creates and shows a new one.
                BadgeUtils.hideBadge(((ViewHolder) holder).badge, ((ViewHolder) holder).mNameIv);
                ((ViewHolder) holder).badge = null;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
