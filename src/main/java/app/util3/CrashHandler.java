/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash, it writes
 * the stack trace to the log and to a timestamped file under the app's external files directory,
 * then ends the process after a pause. init must run first: it stores the context that getCrashDir
 * and collectDeviceInfo read, remembers the previous default handler for the fallback path, and
 * deletes crash files older than seven days. On each crash, handleException fills the shared
 * deviceInfo map with package version data and each readable Build field, and saveCrashLog writes
 * those pairs ahead of the trace.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Lazily created by getInstance; volatile, so a thread that sees it non-null also sees the
     * fully constructed object.
     */
    public static volatile CrashHandler instance;

    /**
     * Set by init and null until then, so getCrashDir and the crash path both depend on init
     * having run.
     */
    public Context appContext;

    /**
     * The handler that was installed before init replaced it; it is used only when handleException
     * returns false, which happens only for a null throwable.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Shared map from key to text holding version and Build values; it is filled on each crash and
     * never cleared, so later calls overwrite same-named keys rather than adding entries.
     */
    public Map deviceInfo = new HashMap();

    /**
     * Second-precision stamp used both to name crash files and to build the cutoff in
     * clearOldLogs; its fields run from year down to second with fixed widths, so names sort by
     * time as plain strings.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Returns the single shared handler, creating it on the first call while holding the class
     * lock.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    synchronized (CrashHandler.class) {
                        instance = new CrashHandler();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for a null throwable. Otherwise it logs the full trace, refreshes
     * deviceInfo and writes the crash file, and it returns true even when the file could not be
     * written.
     */
    public final boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        LogUtil2.logError("ExceptionHelper", stringWriter.toString());
        collectDeviceInfo(this.appContext);
        saveCrashLog(throwable);
        return true;
    }

    public void init(Context context) {
        this.appContext = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Called after appContext is assigned because clearOldLogs reads the crash folder through
        // it; this keeps about a week of files at startup.
        clearOldLogs(7);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A handled crash never reaches the previous handler; the process is ended here instead.
        if (handleException(throwable)) {
            killApp();
            return;
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.defaultHandler;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, throwable);
        }
    }

    public final void killApp() {
        try {
            // Waits three seconds before ending the process; an interrupt cuts the wait short and
            // is logged, and the kill still follows.
            Thread.sleep(3000L);
        } catch (InterruptedException e) {
            LogUtil2.logErrorWithThrowable("ExceptionHelper", "error : ", e);
        }
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    public void collectDeviceInfo(Context context) {
        try {
            // A missing package only skips the two version entries; the Build fields below are
            // still gathered.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // A missing versionName is stored as the text null, so saveCrashLog always finds a
                // string to cast.
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = String.valueOf(packageInfo.versionCode);
                this.deviceInfo.put("versionName", versionName);
                this.deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.logErrorWithThrowable("ExceptionHelper", "an error occured when collect package info", e);
        }
        // Reads each field declared on Build, with static values read through get(null). Each
        // field has its own try, so one that fails, such as a null value whose toString throws, is
        // logged and skipped without stopping the rest.
        for (Field field : Build.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                this.deviceInfo.put(field.getName(), field.get(null).toString());
                LogUtil2.logDebug("ExceptionHelper", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable("ExceptionHelper", "an error occured when collect crash info", e);
            }
        }
    }

    public final String saveCrashLog(Throwable throwable) {
        StringBuffer stringBuffer = new StringBuffer();
        // Each entry becomes one key=value line ahead of the trace; because the map is a HashMap,
        // the lines come in no fixed order.
        for (Map.Entry entry : (Set<Map.Entry>) this.deviceInfo.entrySet()) {
            stringBuffer.append(((String) entry.getKey()) + "=" + ((String) entry.getValue()) + "\n");
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // After the top-level trace, each cause in the chain is printed again, one after another,
        // until getCause returns null.
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        stringBuffer.append(stringWriter.toString());
        FileOutputStream fileOutputStream = null;
        try {
            // One name per second: two crashes within the same second share a name, and the second
            // write replaces the first file.
            String fileName = "crash-" + this.dateFormat.format(new Date()) + ".log";
            File file = new File(getCrashDir(), fileName);
            // A failed mkdirs is only logged; the FileOutputStream call below then throws, and the
            // method returns null.
            if (!file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                LogUtil2.logError("ExceptionHelper", "Directory not created");
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(stringBuffer.toString().getBytes());
            LogUtil2.logError("ExceptionHelper", "file=" + file.getAbsolutePath());
            // Returns just the file name, not the full path; null signals a failure while creating
            // or writing the file.
            return fileName;
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("ExceptionHelper", "an error occured while writing file...", e);
            return null;
        } finally {
            // Closes the trace writer and, if it was opened, the file stream, on both the success
            // and the failure path.
            try {
                printWriter.close();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getCrashDir() {
        // The path ends with a separator, so a file name can be appended to it directly.
        return this.appContext.getExternalFilesDir(null) + File.separator + "crash" + File.separator;
    }

    public void clearOldLogs(int days) {
        // listFiles returns null when the folder is missing or unreadable, which the check below
        // allows for.
        File[] crashFiles = new File(getCrashDir()).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A positive count is negated so the cutoff lies in the past, zero gives the
                // current moment, and a negative value is already a past offset and is used as is.
                int day = days;
                if (days >= 0) {
                    day = days * -1;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                // Example: with days 7 the cutoff is crash- plus the stamp from seven days ago. A
                // file stamped eight days ago sorts before it and is deleted, while one stamped
                // yesterday sorts after it and is kept.
                calendar.add(5, day);
                // Files named with a date on or before the cutoff are accepted for deletion
                return ("crash-" + CrashHandler.this.dateFormat.format(calendar.getTime())).compareTo(name) >= 0;
            }
        });
        if (crashFiles != null && crashFiles.length > 0) {
            for (int i = 0; i < crashFiles.length; i++) {
                File file = crashFiles[i];
                LogUtil2.logDebug("ExceptionHelper", "autoClear file=" + file.getName());
                file.delete();
            }
        }
    }
}
