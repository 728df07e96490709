/*
 * Turns dates and durations into text and turns date text back into epoch milliseconds. The date
 * pattern follows the default locale: Chinese-language patterns first, then day-first patterns
 * under a right-to-left layout, otherwise year-first. Parsing uses the zero-padded form and
 * display uses the unpadded one. Each SimpleDateFormat is built on first use and cached, so a
 * later locale change does not alter it.
 */
package app.util3;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class TimeFormatUtils {
    public static String dateFormatZhLong = "yyyy年MM月dd日";
    public static String dateFormatZhShort = "yyyy年M月d日";
    public static String dateFormatLong = "yyyy-MM-dd";
    public static String dateFormatShort = "yyyy-M-d";
    public static String dateFormatDayFirstLong = "dd-MM-yyyy";
    public static String dateFormatDayFirstShort = "d-M-yyyy";
    public static SimpleDateFormat parseFormat;
    public static SimpleDateFormat displayFormat;

    /**
     * Throws ParseException when the text does not begin with a match for the cached pattern, and
     * returns 0 only if parse yields null.
     */
    public static long parseDate(String date) throws ParseException {
        if (parseFormat == null) {
            initParseFormat();
        }
        Date parseDate = parseFormat.parse(date);
        if (parseDate != null) {
            return parseDate.getTime();
        }
        return 0;
    }

    public static String formatDate(long date) {
        if (displayFormat == null) {
            initDisplayFormat();
        }
        return displayFormat.format(Long.valueOf(date));
    }

    /**
     * Returns null for zero or negative input. Example: 3725000 ms gives 3725 s and 62 min in
     * total, so hour is 1, min is (3725 - 3600) / 60 = 2 and sec is 5. An input of 500 ms gives
     * all zeros.
     */
    public static Map splitDuration(long durationMillis) {
        Map map = null;
        if (durationMillis > 0) {
            int hours;
            int minutes;
            int seconds;
            map = new HashMap(3);
            long totalSeconds = durationMillis / 1000;
            long totalMinutes = totalSeconds / 60;
            hours = (int) (totalMinutes / 60);
            minutes = (int) (hours > 0 ? (totalSeconds - ((long) ((hours * 60) * 60))) / 60 : totalMinutes);
            seconds = (int) (totalSeconds % 60);
            map.put("hour", Integer.valueOf(hours));
            map.put("min", Integer.valueOf(minutes));
            map.put("sec", Integer.valueOf(seconds));
        }
        return map;
    }

    public static String formatDuration(long durationMillis) {
        Map splitDuration = splitDuration(durationMillis);
        if (splitDuration != null) {
            int hour = ((Integer) splitDuration.get("hour")).intValue();
            int min = ((Integer) splitDuration.get("min")).intValue();
            int sec = ((Integer) splitDuration.get("sec")).intValue();
            // Hours appear only when non-zero, so 3725000 ms prints 01:02:05 and 59999 ms prints
            // 00:59. A non-positive length shows the localized unknown-length text.
            if (hour > 0) {
                return String.format("%02d:%02d:%02d", Integer.valueOf(hour), Integer.valueOf(min), Integer.valueOf(sec));
            }
            return String.format("%02d:%02d", Integer.valueOf(min), Integer.valueOf(sec));
        }
        return RemoteControlApplication.getInstance().getString(R.string.media_length_unknown);
    }

    public static void initParseFormat() {
        String pattern;
        // Only the language is checked, so every Chinese region selects the Chinese pattern.
        boolean isChinese = "zh".equals(Locale.getDefault().getLanguage());
        boolean isRtlLayout = DisplayUtils.isRtlLayout();
        if (isChinese) {
            pattern = dateFormatZhLong;
        } else if (isRtlLayout) {
            pattern = dateFormatDayFirstLong;
        } else {
            pattern = dateFormatLong;
        }
        parseFormat = new SimpleDateFormat(pattern);
    }

    public static void initDisplayFormat() {
        String pattern;
        boolean isChinese = "zh".equals(Locale.getDefault().getLanguage());
        boolean isRtlLayout = DisplayUtils.isRtlLayout();
        if (isChinese) {
            pattern = dateFormatZhShort;
        } else if (isRtlLayout) {
            pattern = dateFormatDayFirstShort;
        } else {
            pattern = dateFormatShort;
        }
        displayFormat = new SimpleDateFormat(pattern);
    }
}
