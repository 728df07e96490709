/*
 * Wraps a DialogBuilder behind the AnimationBase interface so callers can set text, buttons and a
 * custom view, then build and show an upgrade prompt. The setters return this for chaining and
 * write only to the builder. create() turns the builder into the Dialog kept in the dialog field,
 * and the show, listener and cancel methods act on that field. The order must be configure, then
 * create, then show. On show, the dialog layout gets a blur or a background color, chosen from the
 * ROM version and the night mode that UpgradeModleBuilder reports.
 */
package com.vivo.upgradelibrary.vivostyledialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.dialog.DialogBuilder;

import com.torviria.widget.sheet.VCustomRoundRectLayout;
import com.torviria.widget.dialog.OriginDialog;
import com.vivo.vbluropt.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;

public final class UpgradeDialog implements AnimationBase {
    /**
     * Null until create() runs; every method that uses it either checks for null or, in show(),
     * relies on the catch there.
     */
    public Dialog dialog;
    /**
     * Chosen once in the constructor with a theme that depends on the ROM version; every text,
     * button and view setter writes here.
     */
    public final DialogBuilder builder;

    @Override
    public final Button getButton(int whichButton) {
        return null;
    }

    @Override
    public final AnimationBase setTitle(int titleResId) {
        // Resolves the resource id through the builder's dialog context rather than a context held
        // by this class.
        builder.setTitle(builder.dialogImpl.getContext().getText(titleResId));
        return this;
    }

    @Override
    public final AnimationBase setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButtonText(text, onClickListener);
        return this;
    }

    @Override
    public final AnimationBase setMessage(String messageText) {
        // Message text is stored in the builder's header slot.
        builder.setHeaderText(messageText);
        return this;
    }

    @Override
    public final AnimationBase setTitleText(String hintText) {
        // The string passed as title is stored as the builder's hint text.
        builder.setHintText(hintText);
        return this;
    }

    @Override
    public final AnimationBase setNegativeButtonRes(int textResId, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButtonRes(textResId, onClickListener);
        return this;
    }

    @Override
    public final AnimationBase setPositiveButtonRes(int textResId, DialogInterface.OnClickListener onClickListener) {
        builder.setNeutralButtonRes(textResId, onClickListener);
        return this;
    }

    @Override
    public final AnimationBase setNeutralButtonRes(int textResId, DialogInterface.OnClickListener onClickListener) {
        builder.setPositiveButtonRes(textResId, onClickListener);
        return this;
    }

    /**
     * 显示 dialog
     */
    @Override
    public final void show() {
        // Any failure is logged at debug level and swallowed, so the caller sees no error. This
        // includes the NullPointerException raised when create() was never called.
        try {
            dialog.show();
            if (dialog instanceof OriginDialog) {
                ((OriginDialog) dialog).setSystemThemeEnabled(false);
                boolean nightMode = false;
                // On Funtouch 15 the layout is blurred, with night mode chosen from the setting;
                // on other ROMs it gets a flat background color instead.
                if (RomVersionUtils.isFuntouch15()) {
                    NightMode mode = UpgradeModleBuilder.getNightMode();
                    if (mode == NightMode.NIGHT_MODE) {
                        nightMode = true;
                    } else if (mode != NightMode.NOT_SUPPORT_NIGHT_MODE
                            && mode != NightMode.DAY_MODE) {
                        // Reached for SYSTEM_AUTO_REVERSE_NIGHT_MODE, CUSTOM_NIGHT_MODE or any
                        // other mode besides the three handled above, so the layout is left
                        // without blur.
                        return;
                    }

                    View view = ((OriginDialog) dialog).getDialogLayout();
                    // The blur calls apply only when the layout is a VCustomRoundRectLayout; any
                    // other layout is left unchanged.
                    if (view instanceof VCustomRoundRectLayout) {
                        ((VCustomRoundRectLayout) view).setBlurNightMode(nightMode);
                        ((VCustomRoundRectLayout) view).setBlurEnable(true);
                    }
                } else {
                    View view = ((OriginDialog) dialog).getDialogLayout();
                    // Example: SYSTEM_AUTO_REVERSE_NIGHT_MODE shares the day color with DAY_MODE,
                    // while CUSTOM_NIGHT_MODE gets the separate day_night color resource.
                    switch (UpgradeModleBuilder.getNightMode()) {
                        case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                        case DAY_MODE:
                        case NOT_SUPPORT_NIGHT_MODE:
                            view.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                            break;
                        case NIGHT_MODE:
                            view.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                            break;
                        case CUSTOM_NIGHT_MODE:
                            view.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebug("dialog show error ", "Exception:" + e);
        }

    }

    @Override
    public final AnimationBase setPositiveButton(String text, DialogInterface.OnClickListener onClickListener) {
        builder.setNeutralButtonText(text, onClickListener);
        return this;
    }

    @Override
    public final AnimationBase setNeutralButton(String text, DialogInterface.OnClickListener onClickListener) {
        builder.setPositiveButtonText(text, onClickListener);
        return this;
    }

    @Override
    public final AnimationBase setCustomView(View view) {
        builder.setCustomView(view);
        return this;
    }

    @Override
    public final boolean isShowing() {
        // Returns false before create() instead of throwing.
        return dialog != null ? dialog.isShowing() : false;
    }

    @Override
    public final Dialog getDialog() {
        return this.dialog;
    }

    @Override
    public final void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Ignored before create(), so listeners and cancel flags must be set after create() to
        // take effect.
        if (this.dialog != null) {
            this.dialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (this.dialog != null) {
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }

    }

    @Override
    public final void setCancelable(boolean cancelable) {
        if (this.dialog != null) {
            this.dialog.setCancelable(cancelable);
        }

    }

    @Override
    public final void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        if (this.dialog != null) {
            this.dialog.setOnKeyListener(onKeyListener);
        }

    }


    /**
     * Picks the vos50 custom style when the ROM is domestic style 17 or version 5 or later, and
     * otherwise the VDialog theme; no Dialog is built here.
     */
    public UpgradeDialog(Context context) {
        if (RomVersionUtils.isDomesticStyle17() || RomVersionUtils.isRomVersionAtLeast5()) {
            this.builder = new DialogBuilder(context, R.style.vivo_upgrade_dialog_custom_vos50);
        } else {
            this.builder = new DialogBuilder(context, R.style.vivo_upgrade_VDialog_Theme);
        }
    }

    @Override
    public final AnimationBase create() {
        // Each call builds a new Dialog from the builder and replaces the field; a previous dialog
        // is not dismissed here.
        dialog = builder.create();
        return this;
    }

    @Override
    public final void dismiss() {
        // Skips a dialog that is null or not showing; a failing dismiss is logged at info level
        // and swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.logInfo("CompatDialog", "Exception:" + e);
            }
        }

    }

}
