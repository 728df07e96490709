/*
 * Shows an empty state. A builder collects an optional Lottie icon, a message and two button
 * slots; build then clears the FrameLayout and adds one centred vertical column holding only the
 * parts that were given. Parts left null are skipped, and the button row is added only when at
 * least one button has text. show only makes the view visible and does not build, so build must
 * run before the page has content.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/** The blank page of a screen: an icon, a message and an optional button. */
public class VBlankView extends FrameLayout {
    public VBlankView(Context context) {
        super(context);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Shows the blank page. */
    public Object show() {
        // Returns this view typed as Object, so callers must cast to chain on it.
        setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Fills a blank view: the icon (a Lottie animation from the assets), the message and up to two
     * buttons; build() puts them into the view, replacing what it held.
     */
    public static class Builder {
        /**
         * build may be called more than once; each call replaces the view's content with the
         * builder's current settings.
         */
        private final VBlankView blankView;
        private boolean buttonsVertical;
        private CharSequence firstButtonText;
        private CharSequence secondButtonText;
        private View.OnClickListener firstButtonListener;
        private View.OnClickListener secondButtonListener;
        private CharSequence message;
        private String iconAsset;
        /**
         * Defaults to 0, so without a call the animation runs once.
         */
        private int iconRepeatCount;
        /**
         * Defaults to false, so unless set the icon is added without being started.
         */
        private boolean iconPlays;

        public Builder(VBlankView blankView) {
            this.blankView = blankView;
        }

        /** The buttons stand one above the other. */
        public Builder setButtonsVertical() {
            buttonsVertical = true;
            return this;
        }

        /** Two buttons, each with its text and click listener. */
        public Builder setButtons(CharSequence firstText, CharSequence secondText, View.OnClickListener firstListener, View.OnClickListener secondListener) {
            // A null text leaves that slot out in build, even when its listener is set.
            firstButtonText = firstText;
            secondButtonText = secondText;
            firstButtonListener = firstListener;
            secondButtonListener = secondListener;
            return this;
        }

        /** The message under the icon. */
        public Builder setMessage(CharSequence text) {
            message = text;
            return this;
        }

        /** The icon: a Lottie animation file in the assets. */
        public Builder setIconAsset(String assetName) {
            iconAsset = assetName;
            return this;
        }

        /** How many times the icon animation repeats after its first run. */
        public Builder setIconRepeatCount(int repeatCount) {
            iconRepeatCount = repeatCount;
            return this;
        }

        /** Whether the icon animation plays when the view is filled. */
        public Builder setIconAutoPlay(boolean play) {
            iconPlays = play;
            return this;
        }

        /** Puts the parts into the blank view. */
        public VBlankView build() {
            Context context = blankView.getContext();
            // Clearing first keeps a second build from stacking a new column on top of the old
            // one.
            blankView.removeAllViews();
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            // Without an asset name no icon is made, and the repeat and autoplay settings have no
            // effect.
            if (iconAsset != null) {
                LottieAnimationView icon = new LottieAnimationView(context);
                icon.setAnimation(iconAsset);
                icon.setRepeatCount(iconRepeatCount);
                if (iconPlays) {
                    icon.playAnimation();
                }
                column.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setGravity(Gravity.CENTER);
                messageView.setText(message);
                column.addView(messageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            LinearLayout buttons = new LinearLayout(context);
            // Horizontal unless setButtonsVertical was called; nothing turns it back off on the
            // same builder.
            buttons.setOrientation(buttonsVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.CENTER);
            addButton(buttons, firstButtonText, firstButtonListener);
            addButton(buttons, secondButtonText, secondButtonListener);
            // With no button text at all, the empty row is left out so it adds no space under the
            // message.
            if (buttons.getChildCount() > 0) {
                column.addView(buttons, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // The column spans the width, wraps its height and sits centred vertically in the
            // frame.
            blankView.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            return blankView;
        }

        private static void addButton(LinearLayout parent, CharSequence text, View.OnClickListener listener) {
            // A null listener still gives a button, just one with no click action.
            if (text == null) {
                return;
            }
            Button button = new Button(parent.getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            parent.addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
