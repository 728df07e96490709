/*
 * Writes WebRTC log messages to the platform log and, once the SDK is initialized, appends them to
 * rotating text files. The files live in the app's external Documents directory and are named
 * prefix + index + ".txt". onLogMessage normalizes the text and then picks the file through
 * fileIndex. appendText opens, appends and closes that file for each message.
 */
package app.info;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import app.rtc.impl.AppGlobals;
import app.rtc.impl.RtcUtils;

import org.webrtc.Loggable;
import org.webrtc.Logging;

import rtc.RtcSdk;

import vivo.util.VLog;

public class FileRtcLogger implements Loggable {
    /**
     * Size limit in bytes. A file larger than this moves logging on to the next index.
     */
    public long maxFileSize = 20971520;
    public int maxFileCount = 5;
    public int fileIndex = 1;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    public String logPrefix = "vivoav";
    public StringBuilder buffer = new StringBuilder();

    public final void appendText(String text, File file) {
        FileWriter writer = null;

        try {
            writer = new FileWriter(file, true);
            writer.write(text);
        } catch (IOException e) {
            VLog.e("WebRtc/RtcLoggable", "appendText1:" + e.getMessage());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                VLog.e("WebRtc/RtcLoggable", "appendText2:" + e.getMessage());
            }

        }

    }

    /**
     * Returns the file for the given index, creating it empty if it does not exist yet. A creation
     * failure is only logged, and the File is returned anyway.
     */
    public final File getFile(int index) {
        File path = AppGlobals.appContext.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        File file = new File(path, this.logPrefix + index + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                VLog.e("WebRtc/RtcLoggable", "getFile:" + e.getMessage());
            }
        }

        return file;
    }

    @Override
    public void onLogMessage(String message, Logging.Severity severity, String tag) {
        String text = tag + " " + message;
        // Unless the text contains all three literal backslash escape sequences, a newline is
        // appended first. The regex then collapses a line break followed by whitespace and repeats
        // of the same break into one break, and " (line " becomes ":".
        if (text.contains("\\r\\n") && text.contains("\\n") && text.contains("\\r")) {
            text = "(" + text.replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1").replace(" (line ", ":");
        } else {
            text = "(" + (text + '\n').replaceAll("((\r\n)|\n)[\\s\t ]*(\\1)+", "$1").replace(" (line ", ":");
        }
        VLog.i("WebRtc/RtcLoggable",text);
        if (!RtcSdk.initialized) {
            return;
        }
        File file = this.getFile(this.fileIndex);
        // Trace with maxFileCount 5: when index 4 grows past the limit, the index becomes 5. On
        // the next message getFile(5) creates that file, then every file containing the prefix is
        // deleted and the index goes back to 1. Logs therefore accumulate only in files 1 to 4.
        if (this.fileIndex >= this.maxFileCount) {
            File path = AppGlobals.appContext.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
            RtcUtils.deleteFilesContaining(path.getAbsolutePath(), this.logPrefix);
            this.fileIndex = 1;
        } else if ((long) file.length() > this.maxFileSize) {
            ++this.fileIndex;
        }

        file = this.getFile(this.fileIndex);
        this.appendText(text, file);
    }

}
