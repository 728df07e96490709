/*
 * Singleton that formats byte counts through FileUtils2 with a base of 1024, in a full and a
 * compact form.
 */
package app.transfer;

import app.util3.FileUtils2;

public class SizeFormatter {
    public SizeFormatter() {
    }

    public abstract static class SizeFormatterHolder {
        public static SizeFormatter INSTANCE = new SizeFormatter();

        public static SizeFormatter getInstance() {
            return INSTANCE;
        }
    }

    public static SizeFormatter getInstance() {
        return SizeFormatterHolder.getInstance();
    }

    public String formatSize(long size) {
        // Both methods hand the same 1024 base to FileUtils2, which does the actual formatting.
        return FileUtils2.formatSize(size, 1024L);
    }

    public String formatSizeCompact(long size) {
        return FileUtils2.formatSizeShort(size, 1024L);
    }
}
