/*
 * Lays out a tip with a dot icon, a title and a tip text, and turns a placeholder character in the
 * tip string into an inline drawable that is as tall as one line of text. Only the night-mode bits
 * of uiMode are tracked; when they change, refreshTheme reapplies the icon, the text colors and
 * the spanned tip text.
 */
package com.vivo.remotecontrol.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vivo.remotecontrol.R;

import app.control.ViewUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util3.NightModeUtil;

public class DialogScreenPrivateTip extends LinearLayout {
    public ImageView iconView;
    public TextView titleView;
    public TextView tipView;
    public int uiMode;
    public Context context;
    /**
     * U+FFFC is passed as the format argument to the tip string resource and is then located again
     * by setTextWithIcon.
     */
    public final String placeholder = "\uFFFC";

    public DialogScreenPrivateTip(Context context) {
        super(context);
        // The value is masked to its night-mode bits, so other configuration changes never trigger
        // a refresh.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_screen_private_tip, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        NightModeUtil.setViewNightMode(iconView, 0);
        ViewUtils.setImageResource(iconView, R.drawable.icon_dot);
        titleView = (TextView) findViewById(R.id.tv_title);
        NightModeUtil.setViewNightMode(titleView, 0);
        tipView = (TextView) findViewById(R.id.tv_tip);
        NightModeUtil.setViewNightMode(tipView, 0);
        setTextWithIcon(tipView, getResources().getString(R.string.dialog_screen_private_tip, placeholder), R.drawable.icon_congratulations);
        ViewUtils.applyTextStyle(context, titleView);
        ViewUtils.applyTextStyle(context, tipView);
    }

    public final void refreshTheme() {
        ViewUtils.setImageResource(iconView, R.drawable.icon_dot);
        NightModeUtil.setNightTextColor(titleView, R.color.foreground_basic, R.color.foreground_basic);
        NightModeUtil.setNightTextColor(tipView, R.color.foreground_beizi, R.color.foreground_beizi);
        setTextWithIcon(tipView, getResources().getString(R.string.dialog_screen_private_tip, placeholder), R.drawable.icon_congratulations);
    }

    /**
     * The drawable is sized to a square of the view's current line height. Each match of the
     * placeholder, a literal character with no regex meaning, is covered by the image span; for a
     * placeholder at index 3, the span covers [3,4) and that character is drawn as the drawable.
     */
    public final void setTextWithIcon(TextView textView, String text, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, textView.getLineHeight(), textView.getLineHeight());
        ImageSpan imageSpan = new ImageSpan(drawable);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        Pattern pattern = Pattern.compile(placeholder);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            // One ImageSpan object is used for every match, and setSpan on a span that is already
            // attached moves it rather than adding a copy.
            spannableStringBuilder.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableStringBuilder);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The theme is refreshed only when the night-mode bits actually change, and the stored
        // value is updated first.
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            refreshTheme();
        }
    }
}
