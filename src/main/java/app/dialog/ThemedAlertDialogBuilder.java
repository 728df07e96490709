/*
 * Builds styled alert dialogs by forwarding each setter to a platform AlertDialog.Builder and
 * OR-ing a bit into partFlags for the part it sets. Title, icon and description share one custom
 * title view, inflated on first use, and a title stored before that view exists is copied into it.
 * create() builds the dialog, runs styleCreatedDialog for content padding and dim, and attaches
 * styleOnShowListener. styleShownDialog colors the buttons by ROM version, accent color support
 * and the destructive or warning mode chosen by a non-positive theme, then sets up multi- or
 * single-choice lists when their flag bits are set.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.widget.dialog.R;

/**
 * Builder that wraps a platform AlertDialog.Builder and records in the bit field partFlags which parts
 * were set, so later styling steps can read them.
 */
public class ThemedAlertDialogBuilder extends com.torviria.widget.dialog.BaseDialogBuilder {
    /**
     * Platform builder that receives every part; it carries a theme only when the constructor ends
     * up with a positive theme id.
     */
    public AlertDialog.Builder builder = null;

    /**
     * Set from the theme argument. When either flag is true, styleShownDialog styles the positive
     * button as destructive or warning.
     */
    public boolean isDestructive = false;
    public boolean isWarning = false;
    /**
     * Initial checked state for a multi-choice list, indexed like the list items. It must be
     * non-null when flag 0x20000 is set, and item clicks write the new state back into it.
     */
    public boolean[] checkedItems = null;

    /**
     * Last title passed to I, kept so it can be copied into titleView when that view is inflated
     * later.
     */
    public CharSequence title = null;
    public View titleView = null;

    /**
     * Receives multi-choice clicks; when it is null, no item click listener is installed.
     */
    public DialogInterface.OnMultiChoiceClickListener multiChoiceListener = null;

    public ThemedAlertDialogBuilder(Context context, int theme) {
        super(context, theme);
        dialogType = 2;
        if (theme <= 0) {
            // non-positive theme values select the destructive or warning button style
            isDestructive = theme == -3 || theme == -6;
            isWarning = theme == -2 || theme == -5;
            // Example: theme -3 sets isDestructive. If isExcluded() is false, the named alert
            // style is looked up, and getIdentifier returns 0 when no such style exists, which
            // leads to the themeless builder below. If isExcluded() is true, the theme stays -3
            // and also takes the themeless branch.
            if (!DialogUtils.isExcluded())
                theme = context.getResources().getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo");
        }
        // Only a positive theme is stored in themeResId and passed to AlertDialog.Builder. Passing zero or
        // a negative value would not name a real style.
        if (theme > 0) {
            // themeResId is left unchanged when the theme ends up non-positive.
            this.themeResId = theme;
            builder = new AlertDialog.Builder(context, theme);
        } else {
            builder = new AlertDialog.Builder(context);
        }
    }

    @Override
    public void styleCreatedDialog(Dialog dialog) {
        super.styleCreatedDialog(dialog); // 应用基础属性

        // Padding is set only when customView is set and hasTitle() is false.
        if (customView != null && !hasTitle()) {
            // Attributes are read with Vigour_VDialog_Alert as the default style, and each missing
            // attribute falls back to the dimen named in its getResourceId call.
            final TypedArray a = context.obtainStyledAttributes(null,
                    R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
            int alertTopPaddingResId = 0;
            int alertBottomPaddingResId = 0;
            // loading dialogs use their own paddings
            if ((partFlags & 0x2000) == 0x2000) {
                alertTopPaddingResId = a.getResourceId(R.styleable.VDialog_dialogLoadingTopPaddingNoTitle, R.dimen.torviria_dialog_loading_padding_top_no_title);
                alertBottomPaddingResId = a.getResourceId(R.styleable.VDialog_dialogLoadingBottomPaddingNoButton, R.dimen.torviria_dialog_loading_content_padding_bottom_no_button);
            } else {
                alertTopPaddingResId = a.getResourceId(R.styleable.VDialog_dialogContentTopPaddingNoTitle, R.dimen.torviria_dialog_center_content_padding_top_no_title);
                alertBottomPaddingResId = a.getResourceId(R.styleable.VDialog_dialogContentBottomPaddingNoButton, R.dimen.torviria_dialog_center_content_padding_bottom_no_button);
            }
            a.recycle();

            // When hasIconOrDescription() is true the top padding is zero, and the bottom padding is still applied.
            if (hasIconOrDescription())
                ParserUtil.setViewPadding(customView,
                        R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, alertBottomPaddingResId);
            else
                ParserUtil.setViewPadding(customView,
                        R.dimen.torviria_dialog_no_dp, alertTopPaddingResId, R.dimen.torviria_dialog_no_dp, alertBottomPaddingResId);
        }

        // The dim is replaced only when the window has none, so a dim amount chosen elsewhere is
        // kept. VThemeIconUtils.isNightModeActive decides between 0.6 and 0.3.
        if (dialog.getWindow().getAttributes().dimAmount == 0f) {
            dialog.getWindow().setDimAmount(VThemeIconUtils.isNightModeActive(getContext()) ? 0.6F : 0.3F);
        }
    }

    @Override
    public void styleShownDialog(Dialog dialog) {
        super.styleShownDialog(dialog); // 应用基础属性
        // All steps share one try block: an exception in any step is logged, and every step after
        // it, including the list setup, is skipped.
        try {
            if ((dialog instanceof AlertDialog)) {
                // The named color resource is looked up only on a pad device. A result of 0 means
                // it was not found or the device is not a pad, and the accent color is then used
                // in its place.
                boolean padDevice = DialogUtils.isPadDevice(context);
                int loginDialogButtonColorResId = padDevice ? ContextUtils.getResIdByName(context, "dialog_btn_text_normal_light", "color", "vivo") : 0;

                if (AiosUtils.getDeviceRomVersion(getContext()) >= 13.0F) {
                    // The system color path applies only on version 13 and later when
                    // VThemeIconUtils.MAIN_COLOR_SUPPORTED is set, no pad color was found, and followsSystemColor() and isSystemColorModeEnabled() are not
                    // both true.
                    if (VThemeIconUtils.MAIN_COLOR_SUPPORTED
                            && loginDialogButtonColorResId == 0
                            && !(VThemeIconUtils.followsSystemColor() && VThemeIconUtils.isSystemColorModeEnabled())) {
                        // Inside this branch loginDialogButtonColorResId is 0 by the condition
                        // above, so each ternary in the plain case below resolves to systemColor.
                        int systemColor = VThemeIconUtils.getThemeAccentColor(context);

                        // BUTTON1 is the positive button, BUTTON2 the negative one and BUTTON3 the
                        // neutral one. Destructive gives the positive button the delete color and
                        // background, warning gives it the accent color on the ok background, and
                        // in both cases the other two buttons get the cancel color.
                        if (isWarning || isDestructive) {
                            if (isDestructive) {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                        .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                        .setBackground(getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_del));
                            } else {
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                        .setTextColor(systemColor);
                                Drawable d0 = getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_ok);
                                if (d0 instanceof GradientDrawable) {
                                    GradientDrawable dd = (GradientDrawable) d0;
                                    // The stroke width is 3.0 passed through DensityUtils2.dip2px, drawn in the
                                    // system color.
                                    dd.setStroke(DensityUtils2.dip2px(3.0F), systemColor);
                                }
                                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                        .setBackground(d0);
                            }

                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON2)
                                    .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON3)
                                    .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                        } else {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                    .setTextColor(loginDialogButtonColorResId != 0 ? context.getResources().getColor(loginDialogButtonColorResId) : systemColor);
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON2)
                                    .setTextColor(loginDialogButtonColorResId != 0 ? context.getResources().getColor(loginDialogButtonColorResId) : systemColor);
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON3)
                                    .setTextColor(loginDialogButtonColorResId != 0 ? context.getResources().getColor(loginDialogButtonColorResId) : systemColor);

                        }

                    } else if (isWarning || isDestructive) {
                        // Outside the accent color path, destructive and warning use fixed
                        // resource colors and backgrounds, and the positive button also gets
                        // medium weight.
                        if (isDestructive) {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                    .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                    .setBackground(getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_del));
                        } else {
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                    .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_ok));
                            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                    .setBackground(getContext().getResources().getDrawable(com.vivo.widget.theme.R.drawable.vigour_alert_dialog_btn_background_ok));
                        }

                        DeviceTypeUtils.setMediumWeight(((AlertDialog) dialog).getButton(DialogInterface.BUTTON1));
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON2)
                                .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON3)
                                .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_cancel));
                    } else {
                        // A plain dialog on this path only has DeviceTypeUtils.setMediumWeight applied to its positive
                        // button and keeps its default colors.
                        DeviceTypeUtils.setMediumWeight(((AlertDialog) dialog).getButton(DialogInterface.BUTTON1));
                    }
                } else {  // versions below 13
                    // Below version 13, warning is not treated separately: only isDestructive
                    // changes the positive button, and the other two buttons use the pad color
                    // when found, else the accent color.
                    int systemColor = VThemeIconUtils.getThemeAccentColor(context);
                    if (isDestructive) {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                .setTextColor(getContext().getResources().getColor(com.vivo.widget.theme.R.color.vigour_alert_dialog_btn_del));
                    } else {
                        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON1)
                                .setTextColor(systemColor);
                    }
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON2)
                            .setTextColor(loginDialogButtonColorResId != 0 ? context.getResources().getColor(loginDialogButtonColorResId) : systemColor);
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON3)
                            .setTextColor(loginDialogButtonColorResId != 0 ? context.getResources().getColor(loginDialogButtonColorResId) : systemColor);
                }

                // multi-choice list: restore checked items and forward clicks
                if ((partFlags & 0x20000) == 0x20000) {
                    // The loop reads checkedItems.length, so a null checkedItems throws here and
                    // ends styling through the outer catch. Only true entries are applied to the
                    // list.
                    final ListView listView = ((AlertDialog) dialog).getListView();
                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    for (int i = 0; i < checkedItems.length; i++) {
                        boolean checked = checkedItems[i];
                        if (checked) {
                            listView.setItemChecked(i, checked);
                        }
                    }
                    // Example: checkedItems {false, true} shows item 1 checked. Tapping item 0
                    // makes checkedItems[0] true and calls multiChoiceListener with (dialog, 0,
                    // true).
                    if (multiChoiceListener != null)
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (checkedItems != null)
                                    checkedItems[i] = listView.isItemChecked(i);
                                multiChoiceListener.onClick(dialog, i,
                                        listView.isItemChecked(i));
                            }
                        });
                } else if ((partFlags & 0x40000) == 0x40000) {
                    final ListView listView = ((AlertDialog) dialog).getListView();
                    // Single-choice lists get only the choice mode here; no click listener or
                    // initial selection is set.
                    listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
            }
        } catch (Throwable e) {
            // Only e.toString() is logged, not the stack trace.
            LogUtils.e("error = " + e.toString());
        }
    }

    @Override
    public ThemedAlertDialogBuilder H(int titleId) {
        // Sets bit 1 and hands the text resolved from titleId to I, which sets the same bit again.
        partFlags |= 1;
        return I(context.getText(titleId));
    }

    @Override
    public ThemedAlertDialogBuilder I(CharSequence title) {
        partFlags |= 1;
        this.title = title;
        // With a custom title view, the text goes into its alertTitle field, which is made visible
        // and given the title font weight, and the view is set again as the custom title.
        // Otherwise the platform title is used.
        if (titleView != null) {
            ((TextView) titleView.findViewById(R.id.alertTitle)).setText(this.title);
            titleView.findViewById(R.id.alertTitle).setVisibility(View.VISIBLE);
            DeviceTypeUtils.setTitleFontWeight(((TextView) titleView.findViewById(R.id.alertTitle)));
            builder.setCustomTitle(titleView);
        } else {
            builder.setTitle(title);
        }
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setIcon(int resId) {
        partFlags |= 2;
        // The first icon or description inflates the shared title view and copies any stored title
        // into it, since the custom title takes the place of the platform title set earlier.
        if (titleView == null) {
            inflateTitleView();
            if (title != null) {
                I(title);
            }
        }
        ((ImageView) titleView.findViewById(android.R.id.icon)).setImageResource(resId);
        titleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        builder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setIcon(Drawable drawable) {
        partFlags |= 2;
        // Same inflation and title copy as setIcon(int); only the image source differs.
        if (titleView == null) {
            inflateTitleView();
            if (title != null) {
                I(title);
            }
        }
        ((ImageView) titleView.findViewById(android.R.id.icon)).setImageDrawable(drawable);
        titleView.findViewById(android.R.id.icon).setVisibility(View.VISIBLE);
        builder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder G(CharSequence description) {
        // Sets bit 4 and fills description_title in the shared title view, inflating the view
        // first if needed.
        partFlags |= 4;
        if (titleView == null) {
            inflateTitleView();
            if (title != null) {
                I(title);
            }
        }
        ((TextView) titleView.findViewById(R.id.description_title)).setText(description);
        DeviceTypeUtils.setTitleFontWeight(((TextView) titleView.findViewById(R.id.description_title)));
        titleView.findViewById(R.id.description_title).setVisibility(View.VISIBLE);
        builder.setCustomTitle(titleView);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder x(CharSequence message) {
        // Each part setter sets its own bit: 0x10 message, 0x8000 items, 0x200000 negative,
        // 0x400000 neutral and 0x100000 positive.
        partFlags |= 0x10;
        builder.setMessage(message);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setView(View view) {
        partFlags |= 0x80000;
        // Any view other than customView is wrapped in a vertical layout that adds bottom padding above the
        // button panel. customView itself is set directly.
        if (customView != view) {
            // Example: setView(v) with v other than customView gives the dialog a LinearLayout
            // holding v, padded at the bottom by button_panel_top_stub. Passing customView skips
            // the wrapper, and styleCreatedDialog pads customView itself.
            LinearLayout vsLayout = new LinearLayout(context);
            vsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            vsLayout.setOrientation(LinearLayout.VERTICAL);
            ParserUtil.setViewPadding(vsLayout,
                    R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_no_dp, R.dimen.torviria_dialog_button_panel_top_stub);
            vsLayout.addView(view);
            builder.setView(vsLayout);
            return this;
        } else {
            builder.setView(view);
            return this;
        }
    }

    @Override
    public ThemedAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        partFlags |= 0x8000;
        builder.setItems(items, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder y(int textId, DialogInterface.OnClickListener listener) {
        // y and z both set the negative bit and differ only in where the text comes from; A and B
        // do the same for the neutral button.
        partFlags |= 0x200000;
        builder.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder z(CharSequence text,
                                      DialogInterface.OnClickListener listener) {
        partFlags |= 0x200000;
        builder.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder A(int textId, DialogInterface.OnClickListener listener) {
        partFlags |= 0x400000;
        builder.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder B(CharSequence text,
                                      DialogInterface.OnClickListener listener) {
        partFlags |= 0x400000;
        builder.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        partFlags |= 0x100000;
        builder.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setPositiveButton(CharSequence text,
                                      DialogInterface.OnClickListener listener) {
        partFlags |= 0x100000;
        builder.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setCancelable(boolean cancelable) {
        // The cancelable and key listener settings set no bit in partFlags.
        builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public ThemedAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        builder.setOnKeyListener(onKeyListener);
        return this;
    }

    /**
     * Styling through styleCreatedDialog runs before the show listener is attached, so it cannot
     * be affected by that listener.
     */
    @Override
    public AlertDialog create() {
        // The dialog is handed to ConfigMonitor only after it is styled and has its show listener.
        AlertDialog dialog = builder.create();
        styleCreatedDialog(dialog);
        dialog.setOnShowListener(styleOnShowListener);
        ConfigMonitor.get().onDialogCreate(dialog);
        return dialog;
    }

    public final void inflateTitleView() {
        // The title layout comes from the frameworkDialogTitleLayout attribute of the default
        // alert style and falls back to the rom12_0 title layout. Inflating with a null parent
        // means the root view's layout params from XML are not applied. Each call replaces
        // titleView, so callers invoke it only while titleView is null.
        final TypedArray a = context.obtainStyledAttributes(
                null, R.styleable.VDialog, 0, R.style.Vigour_VDialog_Alert);
        int titleStubId = a.getResourceId(R.styleable.VDialog_frameworkDialogTitleLayout, R.layout.torviria_dialog_title_view_rom12_0);
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        titleView = inflater.inflate(titleStubId, null);
    }

    @Override
    public ThemedAlertDialogBuilder setTipText(CharSequence text) {
        // These overrides narrow the return type by casting what the base method returns; a base
        // method that returns another builder type would throw ClassCastException.
        return (ThemedAlertDialogBuilder) super.setTipText(text);
    }

    @Override
    public ThemedAlertDialogBuilder setBottomText(CharSequence text) {
        return (ThemedAlertDialogBuilder) super.setBottomText(text);
    }

    @Override
    public ThemedAlertDialogBuilder N(String text, int value, boolean flag) {
        return (ThemedAlertDialogBuilder) super.N(text, value, flag);
    }

    @Override
    public ThemedAlertDialogBuilder setTitle(CharSequence text) {
        return (ThemedAlertDialogBuilder) super.setTitle(text);
    }

    /** The subtitle shows as the description under the title. */
    @Override
    public ThemedAlertDialogBuilder setSubtitle(CharSequence text) {
        // The base setter runs first, then G sets bit 4 and places the text in the description
        // field of the title view.
        super.setSubtitle(text);
        return G(text);
    }

    @Override
    public ThemedAlertDialogBuilder setMessage(CharSequence text) {
        return (ThemedAlertDialogBuilder) super.setMessage(text);
    }

    @Override
    public ThemedAlertDialogBuilder resetContent() {
        return (ThemedAlertDialogBuilder) super.resetContent();
    }

    @Override
    public ThemedAlertDialogBuilder setFooter(CharSequence text) {
        return (ThemedAlertDialogBuilder) super.setFooter(text);
    }

}
