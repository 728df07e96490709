/*
 * Drives the about screen by answering view actions: most methods build an Intent and hand it to
 * ActivityStack.startActivity, while others return the version name or start an update download.
 * The state they share is the view and context held by BasePresenter. Screen launches use that
 * context as the Intent source. The update path calls back into the view only through exitApp,
 * after checking that view is non-null.
 */
package about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.activity.ActivityStack;

import com.vivo.remotecontrol.base.BasePresenter;

import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.ui.account.feedback.FeedbackActivity;
import com.vivo.remotecontrol.ui.account.privacypolicy.PrivacyPolicyActivity;
import com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity;
import com.vivo.remotecontrol.ui.filetransfer.storagelocation.StorageLocationActivity;
import com.vivo.remotecontrol.ui.userguides.UserHelpActivity;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.Locale;

import app.util3.ToastHelper;
import app.util3.DeviceUtil2;
import app.util3.FileUtils2;
import app.util3.LogUtil2;

public class AboutPresenter extends BasePresenter {

    /**
     * Log tag passed to every LogUtil2 call in this class.
     */
    public static final String TAG = "l";

    public AboutPresenter(AboutView view, Context c) {
        super(view, c);
    }

    public void onViewReady() {
    }


    /**
     * The version text comes from ToastHelper.getVersionName, not from the context.
     */
    public String getAppVersion() {
        return ToastHelper.getVersionName();
    }

    public void openUserHelp() {
        // Explicit intent built from the held context; the launch goes through ActivityStack, not
        // context.startActivity.
        Intent idcIntent = new Intent(context, UserHelpActivity.class);
        ActivityStack.startActivity(idcIntent);
    }

    public void openFeedback() {
        Intent idcIntent = new Intent(context, FeedbackActivity.class);
        ActivityStack.startActivity(idcIntent);
    }

    public void openPrivacyPolicy() {
        Intent idcIntent = new Intent(context, PrivacyPolicyActivity.class);
        ActivityStack.startActivity(idcIntent);
    }

    public void openUserAgreement() {
        Intent idcIntent = new Intent(context, UserAgreementActivity.class);
        ActivityStack.startActivity(idcIntent);
    }

    /**
     * Opens the save-location screen, which shows where received files go and chooses the storage.
     */
    public void openStorageDirectory() {
        Intent idcIntent = new Intent(context, StorageLocationActivity.class);
        ActivityStack.startActivity(idcIntent);
    }


    public void openFileManager() {
        // The 0 argument is passed unchanged to FileUtils2.getDownloadSubDir, and the returned
        // path travels to the file manager in the FilePathToBeOpenAfterScan extra.
        String sUri = FileUtils2.getDownloadSubDir(context, 0);
        Intent intent = new Intent();
        intent.setAction("com.android.filemanager.FILE_OPEN");
        intent.putExtra("from", "com.vivo.remotecontrol");
        intent.putExtra("FilePathToBeOpenAfterScan", sUri);
        intent.putExtra("directBack", false);
        // CLEAR_TASK only takes effect together with NEW_TASK; the file manager's task is cleared,
        // so it opens fresh on the given folder instead of resuming earlier state.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityStack.startActivity(intent);
    }

    public void openLicense() {
        try {
            // The same default-locale language is appended below as the language query parameter.
            LogUtil2.logInfo(TAG, Locale.getDefault().getLanguage());
            LogUtil2.logInfo(TAG, 70023);
            Intent intent;
            // The alternate-brand host is used only when CanvasUtils.isPad() is true and the device is an
            // alternate brand. Every other case uses the default host.
            if (CanvasUtils.isPad()) {
                if (DeviceUtil2.isAlternateBrand()) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(
                            "https://license-alt.example/outer/license/v2/detail?name=com.vivo.remotecontrol&version=" + 6004
                                    + "&platform=phone&type=inner&language=" + Locale.getDefault().getLanguage()));
                } else {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(
                            "https://license.example/outer/license/v2/detail?name=com.vivo.remotecontrol&version=" + 6004
                                    + "&platform=phone&type=inner&language=" + Locale.getDefault().getLanguage()));
                }
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(
                        "https://license.example/outer/license/v2/detail?name=com.vivo.remotecontrol&version=" + 6004
                                + "&platform=phone&type=inner&language=" + Locale.getDefault().getLanguage()));
            }
            // setFlags replaces any flags already present with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The view intent is pinned to that browser package only when it is enabled; otherwise
            // the system picks any app that handles the VIEW intent.
            if (ToastHelper.isPackageEnabled("com.vivo.browser")) {
                intent.setPackage("com.vivo.browser");
            }
            // Any exception thrown in this block is caught and dropped, so a failed launch ends
            // the method without a log or message.
            ActivityStack.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 开始下载更新；需要退出应用时，在OnExitApplicationCallback的onExitApplication中通知view层。
     */
    public void startUpdateDownload(AppUpdateInfo info) {
        // The download runs inside the upgrade library; this callback fires only when the library
        // asks the app to exit.
        UpgrageModleHelper.getInstance().doDownloadProgress(info, new OnExitApplicationCallback() {
            @Override
            public void onExitApplication() {
                LogUtil2.logDebug(TAG, "Force update app, OnExitApplication");
                // view may be null by the time the callback runs; in that case exitApp is skipped.
                if (view != null) {
                    ((AboutView) view).exitApp();
                }
            }
        });
    }
}
