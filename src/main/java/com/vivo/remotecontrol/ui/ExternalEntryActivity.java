/*
 * Routes an external launch to the right screen. A launch tagged jump_from_notifications just
 * closes. A launch carrying a peer device code goes to the splash, home, remote-control or
 * file-transfer screen, chosen from the most recently paused activity and the connection state.
 * Every other launch opens the splash screen as a normal launcher start. All routing happens in
 * onCreate, and the activity finishes itself on every path.
 */
package com.vivo.remotecontrol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.vivo.remotecontrol.helper.LaunchOriginHelper;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import java.lang.ref.Reference;

import remotecontrol.manager.RunningActivityManager;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.remote.RemoteControlService;

import app.util3.LogUtil2;

public class ExternalEntryActivity extends AppCompatActivity {
    private static final String TAG = "ExternalEntryActivity";
    /**
     * Reset to null at the start of each peer-code routing, and always set before the target
     * intent is built.
     */
    public Class targetClass;//需要打开的目标页面
    /**
     * Set only when a remote-control or file-transfer screen is paused while no connection is up;
     * it makes onCreate close that screen's session before the home screen starts.
     */
    public boolean shouldRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.logError("ExternalEntryActivity", "onCreate");
        Intent intent = getIntent();
        // A notification launch marked jump_from_notifications ends here without starting
        // anything; if reading the extra throws, the error is logged and routing continues below.
        if (intent != null && intent.hasExtra("NOTIFICATIONS_JUMP")) {
            try {
                if ("jump_from_notifications"
                        .equals(intent.getStringExtra("NOTIFICATIONS_JUMP"))) {
                    finish();
                    return;
                }
            } catch (Exception e) {
                LogUtil2.logError(TAG, e.getMessage());
            }
        }
        if (intent != null && intent.hasExtra("extra_peer_device_code")) {//启动传入的参数是否带有连接码，如果没有，就不走这个分支
            try {

                Activity currentPauseActivity = null;
                targetClass = null;
                // The paused activity is held through a Reference and may already be cleared; a
                // null result counts as having no activity and leads to the splash screen.
                Reference weakActivity = RunningActivityManager.getInstance().getPausedActivityRef();
                if (weakActivity != null) {
                    currentPauseActivity = (Activity) weakActivity.get();
                    LogUtil2.logDebug(TAG, "CurrentPause" + currentPauseActivity);
                }
                if (currentPauseActivity == null || currentPauseActivity instanceof SplashActivity) {//无Activity, 或SplashActivity 都跳转闪屏页
                    targetClass = SplashActivity.class;
                } else {
                    // Defaults to the paused screen's own class, which stays the target when that
                    // screen already fits the state. For example, connected in file mode with
                    // RemoteFileActivity paused reopens RemoteFileActivity without finishing it.
                    targetClass = currentPauseActivity.getClass();
                    if (RemoteControlService.getInstance(this).getWebSocketState2() == 1) {//连接状态
                        LogUtil2.logInfo(TAG, "connect state");
                        if (RemoteControlPresenter.getConnectMode() == 1) {//文件传输模式
                            if (currentPauseActivity instanceof RemoteFileActivity) {//已经在文件传输Activity, 直接打开
                            } else {//跳转文件传输Activity
                                // A screen that does not fit is finished first. For example,
                                // connected in file mode with TabActivity paused finishes
                                // TabActivity and targets RemoteFileActivity.
                                currentPauseActivity.finish();
                                targetClass = RemoteFileActivity.class;//打开目标activity，远程文件传输
                            }
                        } else {//远控模式
                            if (currentPauseActivity instanceof RemoteControlActivity) {//已经在远控Activity, 直接打开
                            } else {//跳转远控Activity
                                currentPauseActivity.finish();
                                targetClass = RemoteControlActivity.class;//打开目标activity，远控
                            }
                        }
                    } else {//否则就是非连接状态
                        if (currentPauseActivity instanceof RemoteControlActivity || currentPauseActivity instanceof RemoteFileActivity) {//远控或文件传输Activity
                            // The paused screen is not finished here; shouldRefresh instead has
                            // the code below close its session before TabActivity starts.
                            shouldRefresh = true;
                            targetClass = TabActivity.class;//进首页
                        } else {
                            if (currentPauseActivity instanceof TabActivity) {//已经在主页
                            } else {
                                currentPauseActivity.finish();//关闭当前PauseActivity
                                targetClass = TabActivity.class;//进首页
                            }
                        }
                    }
                }
                Intent targetIntent = new Intent(this, targetClass);
                if (targetClass == SplashActivity.class) {//跳闪屏需要置属性
                    targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    targetIntent.setAction(Intent.ACTION_MAIN);
                }
                // The peer device code is always forwarded. The search, come-from and file extras
                // are copied only when present, so the target sees the same hasExtra results as
                // this launch.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                targetIntent.putExtra("extra_peer_device_code", intent.getStringExtra("extra_peer_device_code"));
                if (intent.hasExtra("extra_file_search")) {
                    targetIntent.putExtra("extra_file_search", intent.getStringExtra("extra_file_search"));
                }
                if (intent.hasExtra("extra_come_from")) {
                    targetIntent.putExtra("extra_come_from", intent.getIntExtra("extra_come_from", -1));
                }
                if (intent.hasExtra("extra_access_search_file")) {
                    targetIntent.putExtra("extra_access_search_file", intent.getStringExtra("extra_access_search_file"));
                }
                if (intent.hasExtra("extra_access_search_key")) {
                    targetIntent.putExtra("extra_access_search_key", intent.getStringExtra("extra_access_search_key"));
                }
                LogUtil2.logInfo(TAG, " code "
                        + intent.getStringExtra("extra_peer_device_code") + " search "
                        + intent.getStringExtra("extra_file_search") + " from "
                        + intent.getIntExtra("extra_come_from", -1) + " file "
                        + intent.getStringExtra("extra_access_search_file") + " key "
                        + intent.getStringExtra("extra_access_search_key"));
                // Runs before startActivity, so the paused remote screen is told to close before
                // the home screen comes up.
                if (shouldRefresh) {
                    if (currentPauseActivity instanceof RemoteControlActivity) {
                        ((RemoteControlActivity) currentPauseActivity).closeRemoteSession();
                    } else if (currentPauseActivity instanceof RemoteFileActivity) {
                        ((RemoteFileActivity) currentPauseActivity).finishAndCloseExternal();
                    }
                }
                // Returning here skips the fallback; if anything above throws, the exception is
                // logged and control falls through to the plain splash launch below.
                startActivity(targetIntent);
                finish();
                return;
            } catch (Exception e) {
                LogUtil2.logInfo(TAG, e.getMessage());
            }
        }
        Intent targetIntent = new Intent(this, SplashActivity.class);//否则按普通启动流程打开闪屏页
        targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        targetIntent.setAction(Intent.ACTION_MAIN);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SplashActivity.initLaunchOrigin reads this extra before it falls back to its own
        // referrer lookup.
        targetIntent.putExtra("launch_origin_package", LaunchOriginHelper.getReferrer(this));
        startActivity(targetIntent);
        finish();
    }
}
