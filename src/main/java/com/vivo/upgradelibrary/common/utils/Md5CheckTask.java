/*
 * Verifies downloaded upgrade files against expected SHA-256 digests, or computes digests, on a
 * background thread and hands a String result to a listener on the main thread. A caller picks the
 * work through the mode given to the constructor, sets listener, then calls startTask;
 * doInBackground dispatches on the mode and onPostExecute delivers the result, null when a check
 * fails. verifyAndResolvePath holds the checking rules and can also be called directly. Its patch
 * branch runs under the shared static LOCK, so tasks running in parallel on the thread pool do not
 * check or delete the same patch file at once.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.upgrademode.Md5Listener;

import java.util.Arrays;

public final class Md5CheckTask extends AsyncTask<Object, Void, Object> {
    /**
     * Static, so it is shared by every instance and by direct callers of verifyAndResolvePath.
     */
    public static final Object LOCK = new Object();
    /**
     * Read in onPostExecute; while it is still null the result is only logged.
     */
    public Md5Listener listener = null;
    public final Sha256Task.Mode mode;

    public Md5CheckTask(Sha256Task.Mode mode) {
        this.mode = mode;
    }

    /**
     * Expects args as path, full apk digest, patch digest and one more value, and returns the path
     * with .patch changed to .apk when the check passes, else null. An empty args[2] selects the
     * full apk check; anything else selects the patch check.
     */
    public static String verifyAndResolvePath(String... args) {
        Logger.logDebug("Md5Task", "strongCheckMd5:" + Arrays.toString(args));
        String apkFileName = null;
        String patchFileName = null;
        // At least four entries are required even in full apk mode, where only the first two are
        // read.
        if (args == null || args.length < 4) {
            return null;
        } else if (TextUtils.isEmpty(args[2])) {
            Logger.logDebug("Md5Task", "handleAllMode:" + Arrays.toString(args));
            if (args.length < 2 || TextUtils.isEmpty(args[0]) || TextUtils.isEmpty(args[1])) {
                return null;
            } else {
                String path = args[0];
                String md5 = args[1];
                // Full apk mode: the path must end with .apk and the file's SHA-256 must equal
                // args[1] ignoring case, so an upper-case hex digest still matches.
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(md5) || !path.endsWith(".apk")) {
                    return null;
                } else {
                    String md5Right = ModuleBridgeManager.INSTANCE.getMd5Calculator().getFileSha256(path);
                    Logger.logDebug("Md5Task", "compareFileMd5 md5Right:" + md5Right + " path:" + path + " md5:" + md5);
                    if (TextUtils.isEmpty(md5Right) || !md5Right.equalsIgnoreCase(md5)) {
                        return null;
                    }
                }
            }
        } else {
            Logger.logDebug("Md5Task", "handlePatchMode:" + Arrays.toString(args));
            if (args.length < 4) {
                return null;
            }
            // In patch mode every entry, including args[3], must be non-empty.
            for (String arg : args) {
                if (TextUtils.isEmpty(arg)) {
                    return null;
                }
            }
            // Both names come from args[0] by swapping the extension, e.g. /d/app.apk gives
            // /d/app.patch and the reverse; with neither extension both stay null.
            if (args[0].endsWith(".apk")) {
                patchFileName = args[0].replace(".apk", ".patch");
                apkFileName = args[0];
            } else if (args[0].endsWith(".patch")) {
                patchFileName = args[0];
                apkFileName = args[0].replace(".patch", ".apk");
            }
            Logger.logDebug("Md5Task", "handlePatchMode apkFileName:" + apkFileName + " patchFileName:" + patchFileName);
            patchCheck:
            synchronized (LOCK) {
                // A valid full apk whose digest equals args[1] wins, and the patch file is then
                // left as it is.
                if (PathManager.INSTANCE.isValidFile(apkFileName)) {
                    String apkMd5 = args[1];
                    if (!TextUtils.isEmpty(apkFileName)
                            && !TextUtils.isEmpty(apkMd5)
                            && apkFileName.endsWith(".apk")) {
                        String md5Right = ModuleBridgeManager.INSTANCE.getMd5Calculator().getFileSha256(apkFileName);
                        Logger.logDebug("Md5Task", "compareFileMd5 md5Right:" + md5Right + " path:" + apkFileName + " md5:" + apkMd5);
                        if (!TextUtils.isEmpty(md5Right) && md5Right.equalsIgnoreCase(apkMd5)) {
                            Logger.logDebug("Md5Task", "handlePatchMode all mode file is right, return");
                            // The full apk already matches, so the patch file is not checked.
                            break patchCheck;
                        }
                    }
                }
                // Otherwise the patch must exist and match args[2]; it is deleted whether it
                // matches or not, so a second check of the same patch fails for lack of the file.
                if (PathManager.INSTANCE.isValidFile(patchFileName)) {
                    Logger.logDebug("Md5Task", "handlePatchMode patch file" + patchFileName + " exists");
                    String path = args[2];
                    String md5Right = ModuleBridgeManager.INSTANCE.getMd5Calculator().getFileSha256(patchFileName);
                    Logger.logDebug("Md5Task", "compareFileMd5 md5Right:" + md5Right + " path:" + patchFileName + " md5:" + path);
                    if (TextUtils.isEmpty(md5Right) || !md5Right.equalsIgnoreCase(path)) {
                        Logger.logDebug("Md5Task", "handlePatchMode patch file wrong");
                        PathManager.INSTANCE.deleteFile(patchFileName);
                        return null;
                    }
                    PathManager.INSTANCE.deleteFile(patchFileName);
                } else {
                    Logger.logDebug("Md5Task", "handlePatchMode patch file" + patchFileName + " not exists");
                    return null;
                }
            }
        }
        // Both modes end here: /d/app.patch becomes /d/app.apk, while an .apk path is returned as
        // given.
        String res = args[0];
        if (res.contains(".patch")) {
            return res.replace(".patch", ".apk");
        }
        return res;
    }

    public final void startTask(String... params) {
        // Runs on the shared thread pool rather than the serial default executor, so several
        // checks can overlap; the String varargs are passed on as the Object array.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) params);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The cast holds because startTask passes a String array.
        String[] paramCast = (String[]) params;
        switch (mode) {
            case GET_MD5:
                return ModuleBridgeManager.INSTANCE.getMd5Calculator().getFileSha256(paramCast[0]);
            case CHECK_MD5:
                return verifyAndResolvePath(paramCast);
            case GET_MD5_HASH:
                // Unlike GET_MD5, this passes every parameter to generateId.
                return ModuleBridgeManager.INSTANCE.getMd5Calculator().generateId(paramCast);
            default:
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object params) {
        // Runs on the main thread; every mode returns a String or null, so the cast holds.
        String result = (String) params;
        Logger.logDebug("Md5Task", "Md5Task result is:" + result + "mOnMd5TaskListener:" + listener);
        if (listener == null) {
            return;
        }
        listener.onResult(result);
    }
}
