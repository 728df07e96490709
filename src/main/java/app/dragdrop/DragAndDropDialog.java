/*
 * Manages one floating dialog at a time for drag-and-drop file transfers: downloads go through
 * BraleNixManager and uploads through UploadToPcManager. A single shared instance holds the
 * current VDialog and the progress views of its layout, and init must run first to set context and
 * the download folder. Progress calls build the dialog once and afterwards only update the bar and
 * percent text, while the complete, cancel, error and window-change calls replace it. The
 * otherShown flag marks a non-progress dialog on screen so later progress updates leave it alone.
 * Each button listener clears that flag after pausing, resuming or cancelling the transfers.
 */
package app.dragdrop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.dialog.VDialogBuilder;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.dialog.DialogUtils;

import java.io.File;
import java.lang.ref.Reference;
import java.text.DecimalFormat;

import remotecontrol.manager.RunningActivityManager;

import upload.UploadToPcManager;

import app.bralenix.BraleNixManager;

import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.SettingsManager;
import app.util3.ToastHelper;
import app.util3.VersionUtils;
import app.util3.NightModeUtil;

/**
 * 拖拽下载/上传 弹窗管理类
 */
public class DragAndDropDialog {
    /**
     * Receives the three button presses of showDragAndDropKnowItDialog; every callback passed
     * there is called in array order.
     */
    public interface DragAndDropCallback {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();
    }

    /** The same three-button receiver under the name the remote control screen gives it. */
    public interface Callback extends DragAndDropCallback {
    }


    private static final String TAG = "s";
    private Context context;
    private String downloadDir;

    /**
     * Set while a cancel, complete, error or window-change dialog is up, and both progress methods
     * return at once while it is true. It is volatile so a write from a click handler is seen by
     * callers on other threads.
     */
    private volatile boolean otherShown; // 非进度弹窗展示中
    /**
     * Guards the upload-mode link in createClickableSpan so resetPresenterState runs at most once
     * until closeDragAndDropDialog clears the flag.
     */
    private volatile boolean activityOpened = false;
    /**
     * These views belong to the inflated progress layout. closeDragAndDropDialog nulls only
     * progressBar and percentText, so progressContainer, detailText and linkText keep pointing at
     * the last layout, which the complete methods reuse.
     */
    private LinearLayout progressContainer;
    private VProgressBar progressBar;
    /**
     * Formats progress to one decimal, so 12.34 shows as 12.3. The whole values 0 (on creation)
     * and 100 (on update) are printed as integers instead.
     */
    private DecimalFormat progressFormat = new DecimalFormat("0.0");
    /**
     * A non-null percentText means a progress dialog is built, so the progress methods take the
     * update-only path.
     */
    private TextView percentText;
    private TextView detailText;
    private TextView linkText;
    /**
     * The one dialog on screen, or null. showDialog sets it and closeDragAndDropDialog dismisses
     * and clears it.
     */
    private VDialog dialog;

    private DragAndDropDialog() {
        LogUtil2.logInfo(TAG, "DragAndDropGlobalDialog");
    }

    /**
     * Holder idiom: INSTANCE is built when the nested class is first loaded by getInstance, and
     * class initialization runs once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final DragAndDropDialog INSTANCE = new DragAndDropDialog();
    }

    public static DragAndDropDialog getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must run before any show method, because they all read context and downloadDir. The last
     * folder of downloadDir is chosen by CanvasUtils.isPad().
     */
    public void init(Context tmpContext) {
        context = tmpContext;
        String rootDir;
        if (CanvasUtils.isPad()) {
            rootDir = context.getString(R.string.special_folder_pad);
        } else {
            rootDir = context.getString(R.string.special_folder_phone);
        }
        // Public Downloads directory plus the chosen folder name. It is the default target of the
        // browse link and is shown in the progress detail text.
        downloadDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + rootDir;

        DialogUtils.setOverrideFlag(true);
    }

    /**
     * Negative choice of the download cancel dialog: resumes every transfer that onContinueClick
     * paused.
     */
    private void onCancelDownloadClick(DialogInterface dialog, int which) {
        otherShown = false;
        BraleNixManager.getInstance().startAllDragAndDrop();
    }

    private void onKnowItClick(DialogInterface dialog, int which) {
        otherShown = false;
    }

    /**
     * Acknowledging the download error dialog ends the session: the drag flag is turned off and
     * every download is cancelled.
     */
    private void onCancelConfirmClick(DialogInterface dialog, int which) {
        otherShown = false;
        DragMonitorWrapper.getInstance().setDragAndroping(false);
        BraleNixManager.getInstance().cancelAllDragAndDrop();
    }

    /**
     * Neutral choice of the know-it dialog: cancels downloads like onCancelConfirmClick, then
     * calls onNeutralClick on each callback. An empty array only cancels.
     */
    private void onCancelConfirmWithCallbacks(DragAndDropCallback[] callbacks, DialogInterface dialog, int which) {
        otherShown = false;
        DragMonitorWrapper.getInstance().setDragAndroping(false);
        BraleNixManager.getInstance().cancelAllDragAndDrop();
        for (DragAndDropCallback callback : callbacks) {
            callback.onNeutralClick();
        }
    }

    /**
     * Runs for the listener given with positiveText and calls onPositiveClick on every callback.
     */
    private void onCancelNegativeCallbacks(DragAndDropCallback[] callbacks, DialogInterface dialog, int which) {
        otherShown = false;
        for (DragAndDropCallback callback : callbacks) {
            callback.onPositiveClick();
        }
    }

    /**
     * Runs for the listener given with negativeText and calls onNegativeClick on every callback.
     */
    private void onCancelNeutralCallbacks(DragAndDropCallback[] callbacks, DialogInterface dialog, int which) {
        otherShown = false;
        for (DragAndDropCallback callback : callbacks) {
            callback.onNegativeClick();
        }
    }

    /**
     * Button of the download progress dialog. If BraleNixManager reports everything paused, the
     * dialog just closes. Otherwise downloads are paused first, and a cancel dialog with a count
     * message asks whether to stop or resume.
     */
    private void onContinueClick(DialogInterface dialog, int which) {
        if (BraleNixManager.getInstance().isAllDragAndDropPaused()) {
            LogUtil2.logInfo(TAG, "all file has been down");
            closeDragAndDropDialog();
            return;
        } else {
            BraleNixManager.getInstance().pauseAllDragAndDrop();
        }

        int allNums = DragMonitorWrapper.getInstance().getFilesAllNums();
        int completeNums = DragMonitorWrapper.getInstance().getFileCompleteNums();
        int remainNums = allNums - completeNums;
        String msg = "";
        // Counts fill msg only when the batch has more than one file; with 0 or 1 files msg stays
        // empty and the cancel dialog shows no message. Example: 5 files with 3 done leaves 2
        // remaining and picks the first string. With 1 or 0 done, the "already one" strings are
        // used.
        if (allNums > 1) {
            if (completeNums > 1) {
                if (remainNums > 1) {
                    msg = context.getString(R.string.drag_and_drop_dialog_by_already_and_remain,
                            completeNums, remainNums);
                } else {
                    msg = context.getString(R.string.drag_and_drop_dialog_by_already_and_one_remain,
                            completeNums, remainNums);
                }
            } else {
                if (remainNums > 1) {
                    msg = context.getString(R.string.drag_and_drop_dialog_by_already_one_and_remain,
                            completeNums, remainNums);
                } else {
                    msg = context.getString(R.string.drag_and_drop_dialog_by_already_one_and_one_remain,
                            completeNums, remainNums);
                }
            }
        }
        // showDragAndDropCancelDialog closes this progress dialog and sets otherShown, so progress
        // updates stay blocked until a button is pressed.
        showDragAndDropCancelDialog(msg);
    }

    /**
     * Confirm of the download window-change dialog: drag flag off and every download cancelled,
     * including those paused when the dialog opened.
     */
    private void onWindowChangeConfirmClick(DialogInterface dialog, int which) {
        otherShown = false;
        DragMonitorWrapper.getInstance().setDragAndroping(false);
        BraleNixManager.getInstance().cancelAllDragAndDrop();
    }

    /**
     * Cancel of the download window-change dialog resumes the downloads that
     * showDragAndDropWindowChangeDialog paused.
     */
    private void onWindowChangeCancelClick(DialogInterface dialog, int which) {
        otherShown = false;
        BraleNixManager.getInstance().startAllDragAndDrop();
    }

    /**
     * Resumes the uploads that onUploadProgressConfirmClick paused.
     */
    private void onUploadCancelNegativeClick(DialogInterface dialog, int which) {
        otherShown = false;
        UploadToPcManager.getInstance().startAllDragAndDropUploads();
    }

    private void onUploadCompleteClick(DialogInterface dialog, int which) {
        otherShown = false;
    }

    /**
     * Acknowledging an upload error clears the drag flag and cancels every upload.
     */
    private void onUploadErrorConfirmClick(DialogInterface dialog, int which) {
        otherShown = false;
        DragMonitorWrapper.getInstance().setDragAndroping(false);
        UploadToPcManager.getInstance().cancelAllDragAndDropUploads();
    }

    /**
     * Upload counterpart of onContinueClick, without the already-paused check. It always pauses
     * uploads, builds the same 0/1/many message from the upload counts and shows the upload cancel
     * dialog.
     */
    private void onUploadProgressConfirmClick(DialogInterface dialog, int which) {
        UploadToPcManager.getInstance().pauseAllDragAndDropUploads();

        int allNums = DragMonitorWrapper.getInstance().getUploadFilesAllNums();
        int completeNums = DragMonitorWrapper.getInstance().getUploadFileCompleteNums();
        int remainNums = allNums - completeNums;
        LogUtil2.logInfo(TAG, "showUploadDragAndDropProgressDialog, allNums : " + allNums + "  completeNums : " + completeNums);

        String msg = "";
        if (allNums > 1) {
            if (completeNums > 1) {
                if (remainNums > 1) {
                    msg = context.getString(R.string.upload_drag_and_drop_dialog_by_already_and_remain,
                            completeNums, remainNums);
                } else {
                    msg = context.getString(R.string.upload_drag_and_drop_dialog_by_already_and_one_remain,
                            completeNums, remainNums);
                }
            } else {
                if (remainNums > 1) {
                    msg = context.getString(R.string.upload_drag_and_drop_dialog_by_already_one_and_remain,
                            completeNums, remainNums);
                } else {
                    msg = context.getString(R.string.upload_drag_and_drop_dialog_by_already_one_and_one_remain,
                            completeNums, remainNums);
                }
            }
        }
        showUploadDragAndDropCancelDialog(msg);
    }

    /**
     * The confirm and cancel listeners of the upload window-change dialog mirror the download pair
     * but act on UploadToPcManager.
     */
    private void onUploadWindowChangeConfirmClick(DialogInterface dialog, int which) {
        otherShown = false;
        DragMonitorWrapper.getInstance().setDragAndroping(false);
        UploadToPcManager.getInstance().cancelAllDragAndDropUploads();
    }

    private void onUploadWindowChangeCancelClick(DialogInterface dialog, int which) {
        otherShown = false;
        UploadToPcManager.getInstance().startAllDragAndDropUploads();
    }

    /**
     * Lets outside code hold back or release the progress updates that check otherShown.
     */
    public void setOtherShown(boolean otherShown) {
        this.otherShown = otherShown;
    }

    /**
     * closeDragAndDropDialog resets otherShown to false, so the flag must be set after the close,
     * not before. The positive listener stops all downloads and the other listener resumes them.
     */
    private void showDragAndDropCancelDialog(String msg) {
        closeDragAndDropDialog();
        otherShown = true;
        LogUtil2.logInfo(TAG, "showDragAndDropCancelDialog message: " + msg);
        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.H(R.string.drag_and_drop_dialog_cancel_transform_title)
                .setPositiveButton(R.string.drag_and_drop_dialog_cancel_transform_btn_positive, (dialog, which) -> {
                    otherShown = false;
                    DragMonitorWrapper.getInstance().setDragAndroping(false);
                    BraleNixManager.getInstance().cancelAllDragAndDrop();
                })
                .y(R.string.drag_and_drop_dialog_cancel_transform_btn_negative, (dialog, which) -> {
                    onCancelDownloadClick(dialog, which);
                });
        // An empty msg, as for a one-file batch, leaves the dialog with its title and buttons
        // only.
        if (!TextUtils.isEmpty(msg)) {
            builder.x(msg);
        }
        showDialog(builder);
    }

    /**
     * Shows completion with a clickable browse link. If a dialog exists and otherShown is false,
     * the open progress dialog is turned into the complete dialog in place; if otherShown is true,
     * the method returns and leaves that dialog as it is. With no dialog, a new one is built.
     * isBackGround is only logged here.
     */
    public void showDragAndDropCompleteDialog(boolean isBackGround) {
        boolean isMultiTask = DragMonitorWrapper.getInstance().isInMultiTaskState();
        LogUtil2.logInfo(TAG, "showDragAndDropCompleteDialogV2, isBackGround : " + isBackGround + " ,isInMultiTask : " + isMultiTask + " "
                + MobileNetworkUtils.isMobileNetwork(context));

        String msg = DeviceUtils.isPad() ? context.getString(R.string.drag_and_drop_dialog_complete_msg_pad) : context.getString(R.string.drag_and_drop_dialog_complete_msg_phone);

        CharSequence endString = msg;
        // The download version always appends the link; the upload version adds it only in the
        // foreground or on a mobile network.
        endString = TextUtils.concat(endString, "，", createClickableSpan(context.getString(R.string.drag_and_drop_dialog_complete_msg_browse_space)));

        if (dialog != null) {
            if (otherShown) {
                LogUtil2.logInfo(TAG, "showDragAndDropCompleteDialogV2: otherShow true, so return");
                return;
            }
            // INVISIBLE keeps the space the progress views took, so the dialog does not shrink.
            if (progressContainer != null) {
                progressContainer.setVisibility(View.INVISIBLE);
            }
            if (linkText != null) {
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(endString);
                // LinkMovementMethod is needed for the ClickableSpan in the text to receive taps.
                linkText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            dialog.setTitle(R.string.drag_and_drop_dialog_complete_title);
            // The existing negative button is relabelled and rewired to close the dialog.
            // otherShown stays false on this path.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(context.getString(R.string.drag_and_drop_dialog_know));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDragAndDropDialog();
                }
            });
            return;
        } else {
            closeDragAndDropDialog();
            otherShown = true;
            VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
            builder.H(R.string.drag_and_drop_dialog_complete_title)
                    .setSubtitle(endString)
                    .y(R.string.drag_and_drop_dialog_know, (dialog, which) -> {
                        onKnowItClick(dialog, which);
                    });
            // The message view may be absent; only when it exists does it get LinkMovementMethod
            // so the span is tappable.
            if (builder.getMessageView() != null)
                builder.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
            showDialog(builder);
        }
    }

    /**
     * Replaces any dialog with an error message. endString may carry spans, hence the movement
     * method below, and acknowledging it cancels all downloads.
     */
    public void showDragAndDropErrorDialog(String title, CharSequence endString) {
        closeDragAndDropDialog();
        otherShown = true;
        LogUtil2.logInfo(TAG, "showDragAndDropErrorDialog title " + title + " message " + endString);
        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.I(title)
                .setSubtitle(endString)
                .y(R.string.drag_and_drop_dialog_know, (dialog, which) -> {
                    onCancelConfirmClick(dialog, which);
                });
        if (builder.getMessageView() != null)
            builder.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
        showDialog(builder);
    }

    /**
     * Three-button dialog whose buttons route to the callbacks. callbacks must be non-null because
     * its length is logged; calling with no callbacks gives an empty array.
     */
    public void showDragAndDropKnowItDialog(String title, String message, String positiveText, String negativeText, String neutralText, DragAndDropCallback... callbacks) {
        closeDragAndDropDialog();
        otherShown = true;

        LogUtil2.logInfo(TAG, "showDragAndDropKnowItDialog callbacks " + callbacks.length);
        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.I(title);

        builder.x(message);

        builder.z(neutralText, (dialog, which) -> {
            onCancelConfirmWithCallbacks(callbacks, dialog, which);
        });
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            onCancelNegativeCallbacks(callbacks, dialog, which);
        });
        builder.B(negativeText, (dialog, which) -> {
            onCancelNeutralCallbacks(callbacks, dialog, which);
        });
        showDialog(builder);
    }

    /**
     * The first call builds the progress dialog, and later calls, while percentText is set, only
     * move the bar and text. Progress runs 0 to 100, and the bar gets the truncated int: 57.8 sets
     * 57 while the text shows 57.8. Nothing happens while otherShown is true.
     */
    public void showDragAndDropProgressDialog(float startProgress) {
        if (otherShown) {
            LogUtil2.logInfo(TAG, "showDragAndDropProgressDialog: otherShow true, so return");
            return;
        }
        if (percentText != null) {
            progressBar.setProgress((int) startProgress);
            if (startProgress == 100) {
                percentText.setText((int) startProgress + "");
            } else {
                percentText.setText(progressFormat.format(startProgress));
            }
            LogUtil2.logInfo(TAG, "showDragAndDropProgressDialog updateProgress " + startProgress);
            return;
        } else {
            closeDragAndDropDialog();
            VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
            // Plural title chosen by the total file count, which is also its format argument.
            String title = context.getResources().getQuantityString(R.plurals.drag_and_drop_dialog_title,
                    DragMonitorWrapper.getInstance().getFilesAllNums(), DragMonitorWrapper.getInstance().getFilesAllNums());
            String placeholder = downloadDir;
            // For a special target app with a custom folder set, that folder is shown instead of
            // downloadDir.
            if (DragMonitorWrapper.getInstance().isTargetSpecialApp() && !TextUtils.isEmpty(DragStateManager.getInstance().getCustomDir())) {
                placeholder = DragStateManager.getInstance().getCustomDir();
            }
            // Shortens the path for display by dropping everything up to the first '0' and the
            // character after it. Example: /storage/emulated/0/Download/Foo has '0' at index 18,
            // so the text from index 20, Download/Foo, is shown. An index of -1, 0 or 1 leaves the
            // path whole, and a cut past the end clamps to the length and gives an empty string.
            int firstSpecialDigitIndex = placeholder.indexOf("0");
            if (firstSpecialDigitIndex > 1) {
                placeholder = placeholder.substring(firstSpecialDigitIndex + 2 > placeholder.length() ? placeholder.length() : firstSpecialDigitIndex + 2);
            }
            LogUtil2.logInfo(TAG, "showDragAndDropProgressDialog: startProgress " + startProgress + " placeholder " + placeholder);
            String detailNotice = context.getString(DeviceUtils.isPad()
                    ? R.string.drag_and_drop_dialog_detail_notice_pad
                    : R.string.drag_and_drop_dialog_detail_notice_phone, placeholder);
            builder.I(title);
            View view = LayoutInflater.from(context).inflate(R.layout.vigour_progress_container_old, null);
            builder.setView(view);
            progressContainer = view.findViewById(R.id.progress_container);
            progressBar = view.findViewById(R.id.progress_bar_pad);
            progressBar.setNightMode(0);
            progressBar.setFollowSystemColor(true);
            progressBar.setAdaptNightMode(true);
            progressBar.setProgress((int) startProgress);
            percentText = view.findViewById(R.id.progress_num);
            NightModeUtil.setViewNightMode(percentText, 0);
            percentText.setTextColor(context.getColor(R.color.torviria_dialog_title_color_rom13_5));
            // At creation 0 prints as 0, not 0.0; any other value uses the one-decimal format, 100
            // included.
            if (startProgress == 0) {
                percentText.setText((int) startProgress + "");
            } else {
                percentText.setText(progressFormat.format(startProgress));
            }
            detailText = view.findViewById(R.id.detail_text);
            NightModeUtil.setViewNightMode(detailText, 0);
            detailText.setTextColor(context.getColor(R.color.torviria_dialog_title_color_rom13_5));
            linkText = view.findViewById(R.id.link_text);
            NightModeUtil.setViewNightMode(linkText, 0);
            linkText.setTextColor(context.getColor(R.color.torviria_dialog_title_color_rom13_5));
            DeviceTypeUtils.setNormalWeight(percentText);
            DeviceTypeUtils.setNormalWeight(detailText);
            detailText.setText(detailNotice);
            // Its listener is onContinueClick, which pauses downloads and asks whether to cancel.
            builder.y(R.string.drag_and_drop_dialog_cancel_transform_btn_negative, (dialog, which) -> {
                onContinueClick(dialog, which);
            });
            showDialog(builder);
        }
    }

    /**
     * A window change pauses all downloads at once, then waits for the user to cancel or resume
     * them.
     */
    public void showDragAndDropWindowChangeDialog() {
        closeDragAndDropDialog();
        otherShown = true;
        LogUtil2.logInfo(TAG, "showDragAndDropWindowChangeDialog");
        BraleNixManager.getInstance().pauseAllDragAndDrop();
        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.setTitle(R.string.drag_and_drop_dialog_cancel_window_change_title)
                .setMessage(R.string.drag_and_drop_dialog_cancel_window_change_msg)
                .setPositiveButton(R.string.drag_and_drop_dialog_cancel_transform_btn_positive, (dialog, which) -> {
                    onWindowChangeConfirmClick(dialog, which);
                })
                .y(R.string.drag_and_drop_dialog_cancel_transform_btn_negative, (dialog, which) -> {
                    onWindowChangeCancelClick(dialog, which);
                });
        showDialog(builder);
    }

    /**
     * Besides cancelling uploads, the positive listener calls startDownloadQueue. The download
     * cancel dialog has no such step.
     */
    private void showUploadDragAndDropCancelDialog(String msg) {
        closeDragAndDropDialog();
        otherShown = true;
        LogUtil2.logInfo(TAG, "showUploadDragAndDropCancelDialog message: " + msg);
        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.H(R.string.drag_and_drop_dialog_cancel_transform_title)
                .setPositiveButton(R.string.drag_and_drop_dialog_cancel_transform_btn_positive, (dialog, which) -> {
                    DragMonitorWrapper.getInstance().setDragAndroping(false);
                    otherShown = false;
                    UploadToPcManager.getInstance().cancelAllDragAndDropUploads();
                    DragMonitorWrapper.getInstance().startDownloadQueue();
                })
                .y(R.string.drag_and_drop_dialog_cancel_transform_btn_negative, (dialog, which) -> {
                    onUploadCancelNegativeClick(dialog, which);
                });
        if (!TextUtils.isEmpty(msg)) {
            builder.x(msg);
        }
        showDialog(builder);
    }

    /**
     * Same flow as showDragAndDropCompleteDialog but with the upload message. The browse link is
     * added only when not in the background or when on a mobile network, and the new-dialog button
     * ends in onUploadCompleteClick.
     */
    public void showUploadDragAndDropCompleteDialog(boolean isBackGround) {
        boolean isMultiTask = DragMonitorWrapper.getInstance().isInMultiTaskState();
        LogUtil2.logInfo(TAG, "showDragAndDropCompleteDialogV2, isBackGround : " + isBackGround + " ,isInMultiTask : " + isMultiTask + " "
                + MobileNetworkUtils.isMobileNetwork(context));

        String msg = context.getString(R.string.drag_and_drop_upload_dialog_complete_msg);

        CharSequence endString = msg;
        if (!isBackGround || MobileNetworkUtils.isMobileNetwork(context)) {
            endString = TextUtils.concat(endString, "，", createClickableSpan(context.getString(R.string.drag_and_drop_dialog_complete_msg_browse_space)));
        }


        if (dialog != null) {
            if (otherShown) {
                LogUtil2.logInfo(TAG, "showUploadDragAndDropCompleteDialogV2: otherShow true, so return");
                return;
            }
            if (progressContainer != null) {
                progressContainer.setVisibility(View.INVISIBLE);
            }
            if (linkText != null) {
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(endString);
                linkText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            dialog.setTitle(R.string.drag_and_drop_dialog_complete_title);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(context.getString(R.string.drag_and_drop_dialog_know));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDragAndDropDialog();
                }
            });
            return;
        } else {
            closeDragAndDropDialog();
            otherShown = true;
            VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
            builder.H(R.string.drag_and_drop_dialog_complete_title)
                    .setSubtitle(endString)
                    .y(R.string.drag_and_drop_dialog_know, (dialog, which) -> {
                        onUploadCompleteClick(dialog, which);
                    });
            if (builder.getMessageView() != null)
                builder.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
            showDialog(builder);
        }
    }

    /**
     * Upload error dialog. Unlike the download version, this method sets no movement method on the
     * message view.
     */
    public void showUploadDragAndDropErrorDialog(String title, CharSequence endString) {
        closeDragAndDropDialog();
        otherShown = true;
        LogUtil2.logInfo(TAG, "showUploadDragAndDropErrorDialog title " + title + " message " + endString);
        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.I(title)
                .setSubtitle(endString)
                .y(R.string.drag_and_drop_dialog_know, (dialog, which) -> {
                    onUploadErrorConfirmClick(dialog, which);
                });
        showDialog(builder);
    }

    /**
     * Upload version of the progress method. The title counts upload files, the placeholder from
     * getUploadDir is only logged, and detailText gets no text here.
     */
    public void showUploadDragAndDropProgressDialog(float startProgress) {
        if (otherShown) {
            LogUtil2.logInfo(TAG, "showUploadDragAndDropProgressDialog: otherShow true, so return");
            return;
        }
        if (percentText != null) {
            progressBar.setProgress((int) startProgress);
            if (startProgress == 100) {
                percentText.setText((int) startProgress + "");
            } else {
                percentText.setText(progressFormat.format(startProgress));
            }
            LogUtil2.logInfo(TAG, "showUploadDragAndDropProgressDialog updateProgress " + startProgress);
            return;
        } else {
            closeDragAndDropDialog();
            VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
            String title = context.getResources().getQuantityString(R.plurals.drag_and_drop_dialog_title,
                    DragMonitorWrapper.getInstance().getUploadFilesAllNums(), DragMonitorWrapper.getInstance().getUploadFilesAllNums());
            String placeholder = DragMonitorWrapper.getInstance().getUploadDir();
            LogUtil2.logInfo(TAG, "showUploadDragAndDropProgressDialog: startProgress " + startProgress + " placeholder " + placeholder);
            builder.I(title);
            View view = LayoutInflater.from(context).inflate(R.layout.vigour_progress_container_old, null);
            builder.setView(view);
            progressContainer = view.findViewById(R.id.progress_container);
            progressBar = view.findViewById(R.id.progress_bar_pad);
            progressBar.setNightMode(0);
            progressBar.setFollowSystemColor(true);
            progressBar.setAdaptNightMode(true);
            progressBar.setProgress((int) startProgress);
            percentText = view.findViewById(R.id.progress_num);
            NightModeUtil.setViewNightMode(percentText, 0);
            percentText.setTextColor(context.getColor(R.color.torviria_dialog_title_color_rom13_5));
            if (startProgress == 0) {
                percentText.setText((int) startProgress + "");
            } else {
                percentText.setText(progressFormat.format(startProgress));
            }
            detailText = view.findViewById(R.id.detail_text);
            NightModeUtil.setViewNightMode(detailText, 0);
            detailText.setTextColor(context.getColor(R.color.torviria_dialog_title_color_rom13_5));
            linkText = view.findViewById(R.id.link_text);
            NightModeUtil.setViewNightMode(linkText, 0);
            linkText.setTextColor(context.getColor(R.color.torviria_dialog_title_color_rom13_5));
            DeviceTypeUtils.setNormalWeight(percentText);
            DeviceTypeUtils.setNormalWeight(detailText);
            builder.y(R.string.drag_and_drop_dialog_cancel_transform_btn_negative, (dialog, which) -> {
                onUploadProgressConfirmClick(dialog, which);
            });
            showDialog(builder);
        }
    }

    /**
     * Pauses every upload and asks whether to cancel or resume them.
     */
    public void showUploadDragAndDropWindowChangeDialog() {
        closeDragAndDropDialog();
        otherShown = true;
        LogUtil2.logInfo(TAG, "showUploadDragAndDropWindowChangeDialog");
        UploadToPcManager.getInstance().pauseAllDragAndDropUploads();

        VDialogBuilder builder = new VDialogBuilder(context.getApplicationContext(), -2);
        builder.setTitle(R.string.drag_and_drop_dialog_cancel_window_change_title)
                .setMessage(R.string.drag_and_drop_dialog_cancel_window_change_msg)
                .setPositiveButton(R.string.drag_and_drop_dialog_cancel_transform_btn_positive, (dialog, which) -> {
                    onUploadWindowChangeConfirmClick(dialog, which);
                })
                .y(R.string.drag_and_drop_dialog_cancel_transform_btn_negative, (dialog, which) -> {
                    onUploadWindowChangeCancelClick(dialog, which);
                });
        showDialog(builder);
    }

    /**
     * With no dialog it only logs. Otherwise it dismisses the dialog, forgets it along with the
     * bar and percent views so the next progress call rebuilds them, and clears both flags.
     */
    public void closeDragAndDropDialog() {
        LogUtil2.logInfo(TAG, "closeDragAndDropDialog: ");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            progressBar = null;
            percentText = null;
            otherShown = false;
            activityOpened = false;
        }
    }

    /**
     * TYPE_APPLICATION_OVERLAY lets this dialog, built on the application context, appear over
     * other apps; Android requires the overlay permission for that window type. The dialog cannot
     * be cancelled, so it goes away only through its buttons or closeDragAndDropDialog.
     */
    private void showDialog(VDialogBuilder builder) {
        dialog = (VDialog) builder.create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Makes the whole text one link. In drag mode 2 it resets the presenter of a
     * RemoteControlActivity, taken from context or else from the resumed activity, at most once
     * per dialog. In other modes it closes the dialog and opens the custom folder for a special
     * target app, or else downloadDir.
     */
    public SpannableString createClickableSpan(String fullText) {
        SpannableString spannableString = new SpannableString(fullText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 2: 拖拽上传
                if (DragMonitorWrapper.getInstance().getDragMode() == 2) {
                    if (!activityOpened) {
                        LogUtil2.logInfo(TAG, "onClick: view drag upload file");
                        Activity activity = (Activity) context;
                        if (activity instanceof RemoteControlActivity) {
                            activityOpened = true;
                            ((RemoteControlActivity) activity).resetPresenterState();
                        } else {
                            // When context is not a RemoteControlActivity, the resumed activity is
                            // tried instead; a cleared reference is only logged.
                            Reference<Activity> ref = RunningActivityManager.getInstance().getResumedActivityRef();
                            if (ref != null) {
                                Activity tmpActivity = ref.get();
                                if (tmpActivity == null) {
                                    LogUtil2.logInfo(TAG, "activity is null");
                                } else if (tmpActivity instanceof RemoteControlActivity) {
                                    activityOpened = true;
                                    ((RemoteControlActivity) tmpActivity).resetPresenterState();
                                }
                            }
                        }
                    }
                    return;
                }

                closeDragAndDropDialog();
                String customdir = DragStateManager.getInstance().getCustomDir();
                if (DragMonitorWrapper.getInstance().isTargetSpecialApp() && !TextUtils.isEmpty(customdir)) {
                    ToastHelper.openDirectory(context, customdir);
                    LogUtil2.logInfo(TAG, "onClick: open customDir " + customdir);
                    return;
                }
                LogUtil2.logInfo(TAG, "onClick: open defaultDownloadsDir " + downloadDir);
                ToastHelper.openDirectory(context, downloadDir);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Theme type 0 uses the default color and any other type the chosen theme color.
                super.updateDrawState(ds);
                // 设置文字的颜色
                ds.setColor(SettingsManager.getInstance().getThemeType() == 0 ? VersionUtils.getDefaultColor() : SettingsManager.getInstance().getThemeColor());
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Gray text at 14 dp over the whole string; the true argument makes the size
     * device-independent.
     */
    public SpannableString createGrayTextSpan(String fullText) {
        SpannableString spannableString = new SpannableString(fullText);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.GRAY);
        AbsoluteSizeSpan smallerTextSizeSpan = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(grayColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(smallerTextSizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
