/*
 * Builds and shows a privacy consent dialog by assembling a content view and wrapping it in a
 * second dialog that VDialogBuilder creates. The content view holds the message, an optional
 * operation view, check boxes and, on the older layout, the app icon. The constructor runs
 * initDialog once. initDialog picks one of three layouts from operationView, icon and isOverRom.
 * It then routes every button, key, show, dismiss and cancel event to the PrivacyDialogListener,
 * checking for a null listener each time. show and dismiss act on the field dialog instead of this
 * instance. show styles the buttons and moves focus only after the inner dialog has been shown.
 */
package privacy.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.dialog.VDialogCustomCheckBox;
import com.torviria.widget.dialog.BaseDialogBuilder;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.privacycompliance.R;

import app.dialog.DialogBuilder;
import app.dialog.ViewProvider;

import app.scroll.SpringEffectHelper;

import java.util.ArrayList;

/**
 * PrivacyDialog, which Builder creates, only passes its arguments through, so all layout, wiring
 * and styling logic is in this class.
 */
public abstract class BasePrivacyDialog extends Dialog {
    public Context context;
    public int themeResId;
    /**
     * An Integer is treated as a resource id, and a Drawable or a Bitmap is also accepted; null or
     * any other type sets no icon on either path.
     */
    public Object icon;
    public CharSequence title;
    public LinearLayout contentLayout;
    public CharSequence message;
    public CharSequence summary;
    /**
     * When non-null, this view forces the rom14 'b' layout and is moved into operationArea.
     */
    public View operationView;
    /**
     * One check box is made per entry, in list order; a null or empty list leaves checkBoxArea
     * untouched.
     */
    public ArrayList<String> checkBoxTexts;
    public CharSequence positiveText;
    public CharSequence negativeText;
    /**
     * Positive button color applied in show; Builder supplies its buttonTextColor here.
     */
    public int defaultButtonColor = Color.WHITE;
    public PrivacyDialogListener listener;
    public TextView messageView;
    /**
     * Read once in the constructor; it makes isOverRom true and switches button weights and the
     * button color target.
     */
    public boolean isBigText;
    public final float ROM_VERSION_THRESHOLD_13 = 13.0f;
    public LinearLayout operationArea;
    /**
     * Index into checkBoxTexts of the box that starts checked; -1, or any index outside 0..size-1,
     * leaves every box unchecked.
     */
    public int checkedIndex = -1;
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * The dialog that is actually displayed; initDialog assigns it, so it is non-null once the
     * constructor returns.
     */
    public Dialog dialog;
    public LinearLayout checkBoxArea;
    /**
     * Assigned only on the rom13 'a' layout path; on the other paths it stays null and getIconView
     * reads the window instead.
     */
    public ImageView appIconView;
    public ScrollView scrollView;
    /**
     * When true, isOverRom returns true whatever the ROM version or font size.
     */
    public boolean forceRomStyle = false;
    /**
     * When false, applyButtonColor skips a color equal to defaultButtonColor.
     */
    public boolean alwaysApplyButtonColor = true;
    /**
     * Defaults to false; when true, show applies no button color.
     */
    public boolean buttonTintDisabled;

    /**
     * isBigText is assigned before initDialog runs, because isOverRom reads it while initDialog
     * chooses a layout. All content must therefore be passed in here, since the view is built
     * right away.
     */
    public BasePrivacyDialog(Context context, int themeResId, Object icon, CharSequence title,
                      CharSequence message, CharSequence summary, View operationView,
                      ArrayList<String> checkBoxTexts, CharSequence positiveText,
                      CharSequence negativeText, int defaultButtonColor,
                      PrivacyDialogListener listener, int checkedIndex, boolean forceRomStyle,
                      boolean alwaysApplyButtonColor) {
        super(context, themeResId);
        isBigText = AiosUtils.isLargeFontSize(context);
        this.context = context;
        this.themeResId = themeResId;
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.summary = summary;
        this.operationView = operationView;
        this.checkBoxTexts = checkBoxTexts;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.defaultButtonColor = defaultButtonColor;
        this.listener = listener;
        this.forceRomStyle = forceRomStyle;
        this.checkedIndex = checkedIndex;
        this.alwaysApplyButtonColor = alwaysApplyButtonColor;
        initDialog();
    }

    /**
     * Mirrors where initDialog placed the icon. The non-over-ROM layout holds it in appIconView;
     * otherwise the builder received it and the view is looked up by android.R.id.icon in the
     * inner dialog's window, so dialog must already exist.
     */
    public ImageView getIconView() {
        if (!isOverRom()) {
            return appIconView;
        } else {
            return dialog.getWindow().findViewById(android.R.id.icon);
        }
    }

    /**
     * Returns a color resource id, not a color value, resolved by name through
     * ContextUtils.getResIdByName; applyMessageColor passes it to getColor.
     */
    public final int getTextColor(Context context) {
        int colorResId = ContextUtils.getResIdByName(
                context, "dialog_text_color", "color", "vivo");
        return colorResId;
    }

    /**
     * isOutRom is not read; the theme depends only on CanvasUtils.isPad().
     */
    public final Context createThemedContext(Context context, boolean isOutRom) {
        // Pads get the overseas vos7_0 style and every other device the domestic rom13_5 style.
        int theme;
        if (CanvasUtils.isPad()) {
            theme = R.style.VPrivacyComplianceDialog_Overseas_Vos7_0;
        } else {
            theme = R.style.VPrivacyComplianceDialog_Domestic_Rom13_5;
        }

        // The wrapper keeps the caller's resources and only overrides theme attributes for views
        // inflated from it.
        return new ContextThemeWrapper(context, theme);
    }

    /**
     * Chooses among three layouts. An operation view or a null icon selects the rom14 'b' layout.
     * Otherwise, if isOverRom is true, rom14 'a' is used and the icon goes to the builder.
     * Otherwise rom13 'a' shows the icon in appIconView. Example: an Integer icon, no
     * operationView, ROM 12, normal font and forceRomStyle false lead to rom13 'a' with the icon
     * in appIconView. Every later step relies on messageView and scrollView being present in
     * whichever layout was inflated.
     */
    public void initDialog() {
        View contentView = null;
        if (operationView != null || icon == null) {
            LogUtils.logD("vprivacycompliance_7.0.1.10", "initDialog mOperationArea");
            LayoutInflater inflater = LayoutInflater.from(createThemedContext(context, true));
            contentView = inflater.inflate(R.layout.torviria_dialog_b_privacycompliance_rom14, null);
            messageView = contentView.findViewById(R.id.privacyState);
            contentLayout = contentView.findViewById(R.id.privacyStateContent);
            operationArea = contentView.findViewById(R.id.operationArea);
            checkBoxArea = contentView.findViewById(R.id.checkboxArea);
            if (operationView != null) {
                operationArea.setVisibility(View.VISIBLE);
                // The view is detached from any current parent first, because ViewGroup.addView
                // throws IllegalStateException for a child that already has a parent.
                ViewParent parent = operationView.getParent();
                if (parent instanceof ViewGroup) {
                    LogUtils.logD("vprivacycompliance_7.0.1.10",
                            "initDialog mOperationArea has parent: "
                                    + ((ViewGroup) parent).toString());
                    ((ViewGroup) parent).removeView(operationView);
                }
                operationArea.addView(operationView);
            }
            scrollView = contentView.findViewById(R.id.scrollerContent);
        } else {
            LogUtils.logD("vprivacycompliance_7.0.1.10", "initDialog appIcon isOverRomVersion = " +
                    isOverRom());
            LayoutInflater inflater;
            int layoutId;
            if (isOverRom()) {
                inflater = LayoutInflater
                        .from(createThemedContext(context, true));
                layoutId = R.layout.torviria_dialog_a_privacycompliance_rom14;
            } else {
                // Unlike the rom14 branches, this layout is inflated from this Dialog's own
                // context rather than the pad/phone themed wrapper.
                inflater = getLayoutInflater();
                layoutId = R.layout.torviria_dialog_a_privacycompliance_rom13;
            }

            contentView = inflater.inflate(layoutId, null);
            messageView = contentView.findViewById(R.id.privacyState_dialog);
            contentLayout = contentView.findViewById(R.id.privacyStateContent);
            checkBoxArea = contentView.findViewById(R.id.checkboxArea);
            scrollView = contentView.findViewById(R.id.scrollerContent);
            if (!isOverRom()) {
                appIconView = contentView.findViewById(R.id.appIcon);
                // A null icon or an unsupported icon type leaves appIconView without an image set
                // here.
                if (icon != null && icon instanceof Integer) {
                    appIconView.setImageResource((int) icon);
                } else if (icon != null && icon instanceof Drawable) {
                    appIconView.setImageDrawable((Drawable) icon);
                } else if (icon != null && icon instanceof Bitmap) {
                    appIconView.setImageDrawable(new BitmapDrawable(context
                            .getResources(), (Bitmap) icon));
                }
            }
        }
        CanvasUtils.applyNightMode(messageView, 0);
        // With an empty message, the text, the color and the visibility all keep the layout's
        // values.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            applyMessageColor();
            messageView.setVisibility(View.VISIBLE);
        }
        // LinkMovementMethod makes clickable spans in the message, such as links, respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // The boxes are added before the builder runs, so they are already inside contentView when
        // it becomes the dialog's content.
        addCheckBoxes(checkedIndex);
        if (!CanvasUtils.isPad()) {
            DeviceTypeUtils.setMediumWeight(messageView);
        } else {
            FontUtils.setFontWeight(messageView, 400);
            messageView.setLineSpacing(DensityUtils2.dp2pxBySystem(context,
                    0.5F) , messageView.getLineSpacingMultiplier());
        }
        // scrollView is used without a null check, so every inflated layout must contain
        // scrollerContent.
        SpringEffectHelper.setSpringEffectInternal(context, scrollView, true);
        scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        // The builder is given themeResId, not the pad/phone themed context used for inflation.
        BaseDialogBuilder vDialogBuilder = new VDialogBuilder(context, themeResId);
        // Each button click calls the listener's before hook first and then its click method; with
        // no listener, this code does nothing on the click.
        vDialogBuilder.setPositiveButton(positiveText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onBeforePositive();
                                    listener.onPositiveClick(dialog, which);
                                }
                            }
                        })
                .z(negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onBeforeNegative();
                                    listener.onNegativeClick(dialog, which);
                                }
                            }
                        })
                .setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onShow();
                        }
                    }
                });
        // The builder receives the icon only on the over-ROM path. When an operationView is set
        // and isOverRom is false, the icon is shown neither here nor in the 'b' layout.
        if (isOverRom()) {
            if (icon != null && icon instanceof Integer) {
                vDialogBuilder.setIcon((int) icon);
            } else if (icon != null && icon instanceof Drawable) {
                vDialogBuilder.setIcon((Drawable) icon);
            } else if (icon != null && icon instanceof Bitmap) {
                vDialogBuilder.setIcon(new BitmapDrawable(context.getResources(),
                        (Bitmap) icon));
            }
        }
        // A null or empty title is not passed to the builder.
        if (!TextUtils.isEmpty(title)) {
            vDialogBuilder.I(title);
        }
        dialog = vDialogBuilder.create();
        // Taps outside the dialog do not cancel it; the back key is handled by the key listener
        // below.
        dialog.setCanceledOnTouchOutside(false);
        // Only a VDialog or an AlertDialog receives contentView; any other dialog type is left
        // without the custom content.
        if (dialog instanceof VDialog) {
            ((VDialog) dialog).setCustomView(contentView);
            ((VDialog) dialog).setDismissOnButton(false);
        } else if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).setView(contentView);
        }
        // Returning true from onKeyEvent consumes the key, which lets a listener stop a back-key
        // cancel; a null listener and the default method return false.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return listener != null ? listener.onKeyEvent(dialog, keyCode, event) : false;
            }
        });
        // The anonymous listeners read the listener field when an event fires, so
        // setPrivacyListener also affects a dialog that has already been built.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Android calls the cancel listener and then dismisses, so a cancelled dialog reaches both
        // onCancel and onDismiss.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        });

        // This runs after dialog exists because the over-ROM branch of getIconView reads the inner
        // dialog's window; a null result skips the night-mode step.
        if (getIconView() != null) {
            CanvasUtils.applyNightMode(getIconView(), 0);
        }
    }

    /**
     * Only the inner dialog is dismissed; super.dismiss is not called.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Any one of three conditions selects the ROM14 style: a ROM version of at least 13, a large
     * font, or forceRomStyle. Example: ROM 12.5 with a large font gives true, while ROM 12.5 with
     * a normal font and no force gives false. The version is read again on each call.
     */
    public final boolean isOverRom() {
        return AiosUtils.getDeviceRomVersion(context) >= ROM_VERSION_THRESHOLD_13 || isBigText ||
                forceRomStyle;
    }

    /**
     * initDialog calls this only when the message is non-empty; a null messageView makes it do
     * nothing.
     */
    public void applyMessageColor() {
        if (messageView != null) {
            // When ContextUtils.usesIsolatedResources is true the color is looked up by name in the vivo package through
            // getTextColor; otherwise a fixed resource is used.
            if (ContextUtils.usesIsolatedResources(context)) {
                messageView.setTextColor(context.getResources().getColor(getTextColor(context)));
            } else {
                messageView.setTextColor(context.getResources().getColor(R.color
                        .origin_privacy_view_state_color_rom13_5));
            }
        }
    }

    /**
     * Replaces the listener for every callback already wired, because those callbacks read this
     * field when they run.
     */
    public void setPrivacyListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    /**
     * With a large font, both buttons get medium weight on phones and weight 500 on pads. With a
     * normal font, both get 500, apart from the VDialog rule noted below. show calls this after
     * showing, since AlertDialog.getButton returns null before the dialog is shown.
     */
    public final void applyButtonTextStyle() {
        if (isBigText) {
            if (dialog instanceof VDialog) {
                if (!CanvasUtils.isPad()) {
                    DeviceTypeUtils
                            .setMediumWeight(((VDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                                    .getButtonTextView());
                    DeviceTypeUtils
                            .setMediumWeight(((VDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                                    .getButtonTextView());
                } else {
                    FontUtils
                            .setFontWeight(((VDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                                    .getButtonTextView(), 500);
                    FontUtils
                            .setFontWeight(((VDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                                    .getButtonTextView(), 500);
                }
                ((VDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                        .p();
            } else if (dialog instanceof AlertDialog) {
                if (!CanvasUtils.isPad()) {
                    DeviceTypeUtils.setMediumWeight(((AlertDialog) dialog)
                            .getButton(AlertDialog.BUTTON_POSITIVE));
                    DeviceTypeUtils.setMediumWeight
                            (((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE));
                } else {
                    FontUtils.setFontWeight(((AlertDialog) dialog)
                            .getButton(AlertDialog.BUTTON_POSITIVE), 500);
                    FontUtils.setFontWeight
                            (((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE), 500);
                }
            }
        } else {
            if (dialog instanceof VDialog) {
                int weight = 500;
                // When AiosUtils.getDeviceRomVersion returns 6 or more, the positive label gets weight 700 and the
                // negative keeps 500.
                if (AiosUtils.getDeviceRomVersion(context) >= 6) {
                    weight = 700;
                }
                FontUtils.setFontWeight(((VDialog) dialog)
                        .getButton(DialogInterface.BUTTON_POSITIVE).getButtonTextView(), weight);
                FontUtils.setFontWeight(((VDialog) dialog)
                        .getButton(DialogInterface.BUTTON_NEGATIVE).getButtonTextView(), 500);
                ((VDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).p();
            } else if (dialog instanceof AlertDialog) {
                FontUtils.setFontWeight(((AlertDialog) dialog)
                        .getButton(AlertDialog.BUTTON_POSITIVE), 500);
                FontUtils.setFontWeight
                        (((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE), 500);
            }
        }
    }

    /**
     * Builds one row per text: a horizontal LinearLayout holding a CheckBox from ViewProvider,
     * with an 8 dp top margin from the second row on. Example: texts of size 3 and checkIndex 1
     * produce three rows in which only the middle box starts checked. The checkBoxes list is
     * rebuilt in the same order as checkBoxTexts.
     */
    public void addCheckBoxes(int checkIndex) {
        if (checkBoxTexts != null && checkBoxTexts.size() > 0) {
            checkBoxArea.setVisibility(View.VISIBLE);
            checkBoxes.clear();
            // Only selects the hint color for boxes that are VDialogCustomCheckBox instances.
            boolean isAccessibilityHightText = AiosUtils
                    .isVos7OrAbove(context);
            for (int i = 0; i < checkBoxTexts.size(); i++) {
                final String text = checkBoxTexts.get(i);
                LinearLayout container = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.START;
                if (i != 0) {
                    layoutParams.topMargin = DensityUtils2.dip2px(8);
                }
                // The cast requires ViewProvider to supply a CheckBox; any other view throws
                // ClassCastException.
                final CheckBox checkBox = (CheckBox) ViewProvider.create(context).getView();
                if (CanvasUtils.isPad()) {
                    FontUtils.setFontWeight(checkBox, 400);
                    checkBox.setPaddingRelative(DensityUtils2.dip2px(7), 0, 0, 0);
                } else {
                    DeviceTypeUtils.setMediumWeight(checkBox);
                    checkBox.setPaddingRelative(DensityUtils2.dip2px(6), 0, 0, 0);
                }
                checkBox.setTextAppearance(context, R.style.VCheckBoxTextAppearance);
                if (checkBox instanceof VDialogCustomCheckBox) {
                    ((VDialogCustomCheckBox) checkBox).setTextColorResId(
                            isAccessibilityHightText ? R.color
                                    .origin_privacy_view_checkbox_hint_color_accessibilityhightext_vos_7_0
                                    : R.color.origin_privacy_view_checkbox_hint_color_rom13_5);
                }
                checkBox.setText(text);
                container.addView(checkBox);
                // Tapping the row toggles the box and then reports it. Tapping the box lets
                // CheckBox toggle itself, so its own listener only reports. Either way
                // onCheckChanged receives the state after the toggle.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBox.setChecked(!checkBox.isChecked());
                        if (listener != null) {
                            listener.onCheckChanged(text, checkBox.isChecked());
                        }
                    }
                });
                // The row container is kept out of focus so that keyboard focus lands on the
                // CheckBox itself.
                container.setFocusable(false);
                container.setFocusableInTouchMode(false);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckChanged(text, checkBox.isChecked());
                        }
                    }
                });
                // setChecked fires no OnClickListener, so the initial check is not reported to the
                // listener.
                if (checkIndex == i) {
                    checkBox.setChecked(true);
                }
                checkBoxes.add(checkBox);
                checkBoxArea.addView(container, layoutParams);
            }
        }
    }

    /**
     * Colors only the positive button. Example: with alwaysApplyButtonColor false and a color
     * equal to defaultButtonColor, the method returns early; with the default true, the color is
     * always applied. On a VDialog with a large font, the color goes to the button's stroke
     * instead of its text.
     */
    public void applyButtonColor(int color) {
        if ((!alwaysApplyButtonColor) && color == defaultButtonColor) {
            return;
        }
        if (dialog != null) {
            if (dialog instanceof VDialog) {
                if (isBigText) {
                    ((VDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                            .setStrokeColor(color);
                } else {
                    ((VDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                }
            } else if (dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(color);
            }
        }
    }

    /**
     * The inner dialog is shown first because the title, colors, weights and focus below all act
     * on the shown dialog's window and buttons. The default color is skipped when
     * buttonTintDisabled is true or the context uses isolated resources.
     */
    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
            // The window title is taken from the android package's popup_window_default_title
            // string; any failure is swallowed so that showing continues.
            try {
                dialog.getWindow().setTitle(context.getString(context.getResources()
                        .getIdentifier("popup_window_default_title",
                                "string", "android")));
            } catch (Exception e) {
            }
            if (!buttonTintDisabled) {
                if (!ContextUtils.usesIsolatedResources(context)) {
                    applyButtonColor(defaultButtonColor);
                }
            }
            applyButtonTextStyle();
            // On a VDialog, the visible buttons become focusable, and focus then goes to the first
            // visible, focusable direct child of getDialogLayout, searched in child order; if none
            // qualifies, focus is not moved.
            if (dialog instanceof VDialog) {
                VDialog dlg = (VDialog) dialog;
                View positiveButton = dlg.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
                    positiveButton.setFocusable(true);
                }
                View negativeButton = dlg.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
                    negativeButton.setFocusable(true);
                }
                View neutralButton = dlg.getButton(AlertDialog.BUTTON_NEUTRAL);
                if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
                    neutralButton.setFocusable(true);
                }
                View content = dlg.getDialogLayout();
                if (content instanceof ViewGroup) {
                    ViewGroup contentGroup = (ViewGroup) content;
                    View firstFocusable = null;
                    for (int i = 0; i < contentGroup.getChildCount(); i++) {
                        View child = contentGroup.getChildAt(i);
                        if (child.getVisibility() == View.VISIBLE && child.isFocusable()) {
                            firstFocusable = child;
                            break;
                        }
                    }
                    if (firstFocusable != null) {
                        firstFocusable.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Collects settings and hands them to a new PrivacyDialog in create; unset fields stay null,
     * -1 or the defaults shown, and buttonTextColor becomes the dialog's defaultButtonColor.
     */
    public static class Builder extends DialogBuilder {
        public int themeResId;
        public Context context;
        public Object icon;
        public int buttonTextColor;
        public CharSequence title;
        public CharSequence message;
        public CharSequence summary;
        public View operationView;
        public ArrayList<String> checkBoxTexts;

        public CharSequence positiveText;
        public CharSequence negativeText;
        public PrivacyDialogListener listener;
        public int checkedIndex = -1;
        public boolean forceRomStyle = false;
        public boolean alwaysApplyButtonColor = true;

        public Builder(Context context) {
            // The default width is passed on as the theme argument: WRAP_CONTENT when AiosUtils.isLargeFontSize is
            // true, MATCH_PARENT otherwise.
            this(context, getDefaultWidth(context));
        }

        /**
         * buttonTextColor is fixed here. On pads it is the system accent when system color is
         * enabled, otherwise the theme accent. On phones it is a color looked up by key, with the
         * theme accent as the fallback.
         */
        public Builder(Context context, int theme) {
            super(context, theme);
            this.themeResId = theme;
            this.context = context;
            if (CanvasUtils.isPad()) {
                if (VThemeIconUtils.isSystemColorEnabled(context)) {
                    buttonTextColor = VThemeIconUtils
                            .getSystemAccentColor(context, VThemeIconUtils.DYNAMIC_ACCENT_GROUP, VThemeIconUtils.DYNAMIC_ACCENT_DAY);
                } else {
                    buttonTextColor = VThemeIconUtils
                            .getThemeAccentColor(context);
                }
            } else {
                buttonTextColor = VThemeIconUtils.getColorByKey(context, "torviria.button.text_color",
                        VThemeIconUtils.getThemeAccentColor(context));
            }
        }

        /**
         * Returns the layout constants WRAP_CONTENT (-2) or MATCH_PARENT (-1); through the
         * one-argument constructor, that value ends up as themeResId.
         */
        public static int getDefaultWidth(Context context) {
            if (AiosUtils.isLargeFontSize(context)) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }

        @Override
        public PrivacyDialog create() {
            return new PrivacyDialog(context, themeResId, icon, title, message, summary,
                    operationView, checkBoxTexts, positiveText, negativeText, buttonTextColor,
                    listener, checkedIndex, forceRomStyle, alwaysApplyButtonColor);
        }

        /**
         * The id is stored as an Integer, which initDialog loads through setImageResource or the
         * builder's int setIcon.
         */
        public Builder setIconResId(int iconResId) {
            icon = iconResId;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setMessage2(CharSequence message) {
            this.message = message;
            return this;
        }
    }
}
