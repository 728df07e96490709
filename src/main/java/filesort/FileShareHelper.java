/*
 * Provides the name ordering used by the file comparators, plus the Android sharing helpers.
 * compareNames reads a leading number from each name and compares those by value; otherwise it
 * falls back to compareChars on the first differing character, which maps characters from 19968 to
 * 40869 through the PinyinTable lookup tables. sendMultiFiles and shareFileWithOptions build
 * SEND_MULTIPLE or SEND intents, wrap them in a chooser with URI grant flags and start it. Both
 * show a failure toast through showToast when starting the chooser throws, and showToast reuses
 * one static ToastController for every call.
 */
package filesort;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torviria.widget.toast.ToastController;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.helper.MimeTypeHelper;

import app.util3.ConfigManager;
import app.util3.FileUtils2;
import app.util3.LogUtil2;
import app.util3.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FileShareHelper {
    /**
     * Created on the first showToast call and kept for the process; later calls only change its
     * text.
     */
    public static ToastController toast;

    // CJK ideographs are mapped through the lookup tables to their sort keys; other characters
    // sort before them, and among those, symbols sort before letters and digits
    public static int compareChars(char c, char c2) {
        boolean firstNotHan;
        boolean secondNotHan;
        char key1;
        char key2;
        int base;
        // Characters outside 19968 to 40869 keep their own code as key and are flagged non-Han;
        // the same steps run for c2 below.
        if (c < 19968 || c > 40869) {
            firstNotHan = true;
            key1 = c;
        } else {
            // The tables cover consecutive ranges: table 1 starts at 19968 and each later table
            // starts at the previous table's limit. The offset from that start indexes the table
            // and 19968 is added back, so if PinyinTable1.limit is above 19970, c = 19970 reads
            // PinyinTable1.table[2]. A character in range but at or past PinyinTable5.limit keeps
            // its own code yet still counts as Han.
            if (c < 19968 || c >= PinyinTable1.limit) {
                base = PinyinTable1.limit;
                if (c < base || c >= PinyinTable2.limit) {
                    base = PinyinTable2.limit;
                    if (c < base || c >= PinyinTable3.limit) {
                        base = PinyinTable3.limit;
                        if (c < base || c >= PinyinTable4.limit) {
                            base = PinyinTable4.limit;
                            if (c < base || c >= PinyinTable5.limit) {
                                key1 = c;
                            } else {
                                key1 = (char) (PinyinTable5.table[(char) (c - base)] + 19968);
                            }
                        } else {
                            key1 = (char) (PinyinTable4.table[(char) (c - base)] + 19968);
                        }
                    } else {
                        key1 = (char) (PinyinTable3.table[(char) (c - base)] + 19968);
                    }
                } else {
                    key1 = (char) (PinyinTable2.table[(char) (c - base)] + 19968);
                }
            } else {
                key1 = (char) (PinyinTable1.table[(char) (c - 19968)] + 19968);
            }
            firstNotHan = false;
        }
        if (c2 < 19968 || c2 > 40869) {
            secondNotHan = true;
            key2 = c2;
        } else {
            if (c2 < 19968 || c2 >= PinyinTable1.limit) {
                base = PinyinTable1.limit;
                if (c2 < base || c2 >= PinyinTable2.limit) {
                    base = PinyinTable2.limit;
                    if (c2 < base || c2 >= PinyinTable3.limit) {
                        base = PinyinTable3.limit;
                        if (c2 < base || c2 >= PinyinTable4.limit) {
                            base = PinyinTable4.limit;
                            if (c2 < base || c2 >= PinyinTable5.limit) {
                                key2 = c2;
                            } else {
                                key2 = (char) (PinyinTable5.table[(char) (c2 - base)] + 19968);
                            }
                        } else {
                            key2 = (char) (PinyinTable4.table[(char) (c2 - base)] + 19968);
                        }
                    } else {
                        key2 = (char) (PinyinTable3.table[(char) (c2 - base)] + 19968);
                    }
                } else {
                    key2 = (char) (PinyinTable2.table[(char) (c2 - base)] + 19968);
                }
            } else {
                key2 = (char) (PinyinTable1.table[(char) (c2 - 19968)] + 19968);
            }
            secondNotHan = false;
        }
        boolean firstSymbol = false;
        boolean secondSymbol = false;
        // The symbol test runs only when both characters are non-Han; otherwise both flags stay
        // false and only the Han rule and the key difference apply.
        if (firstNotHan && secondNotHan) {
            firstSymbol = !Character.isDigit(c) && !Character.isLetter(c);
            secondSymbol = !Character.isDigit(c2) && !Character.isLetter(c2);
        }
        // Non-Han before Han returns -1 and Han before non-Han returns 1; a symbol against a
        // letter or digit returns -1 and the reverse returns 1; all other pairs return key1 -
        // key2, so 'a' against 'b' gives 97 - 98 = -1 and two Han characters compare by table key.
        return (!firstNotHan || secondNotHan) ? (firstNotHan || !secondNotHan) ? (!firstSymbol || secondSymbol) ? (firstSymbol || !secondSymbol) ? key1 - key2 : 1 : -1 : 1 : -1;
    }

    // Natural-order comparison: leading runs of digits are compared by their numeric value
    public static int compareNames(String first, String second) {
        // Null and empty names count as empty: two empty names are equal, and an empty name sorts
        // after any non-empty one.
        boolean secondEmpty = true;
        boolean firstEmpty = first == null || first.length() <= 0;
        if (second != null && second.length() > 0) {
            secondEmpty = false;
        }
        if (firstEmpty && secondEmpty) {
            return 0;
        }
        if (secondEmpty) {
            return -1;
        }
        if (firstEmpty) {
            return 1;
        }
        int length = first.length();
        int length2 = second.length();
        int minLength = length < length2 ? length : length2;
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // scanFirst and scanSecond stay true while each name is still inside its leading digit
        // run; sb and sb2 collect those digits without leading zeros, and numbersFound is set only
        // when both names have a digit at the same index.
        boolean scanFirst = true;
        boolean scanSecond = true;
        char c = 0;
        char c2 = 0;
        boolean digit1 = false;
        boolean digit2 = false;
        boolean numbersFound = false;
        // Characters are lower-cased before comparing, so names that differ only in case, such as
        // "A" and "a", compare equal.
        for (int i = 0; i < minLength; i++) {
            char lowerCase = Character.toLowerCase(first.charAt(i));
            char lowerCase2 = Character.toLowerCase(second.charAt(i));
            // keep the first pair of characters that differ
            if (lowerCase != lowerCase2 && c == c2) {
                c2 = lowerCase2;
                c = lowerCase;
            }
            // After both digit runs end, the loop only continues until the first differing pair is
            // found.
            if (!scanFirst && !scanSecond) {
                if (c != c2) {
                    break;
                }
            } else {
                if (scanFirst) {
                    digit1 = Character.isDigit(lowerCase);
                }
                if (scanSecond) {
                    digit2 = Character.isDigit(lowerCase2);
                }
                if (digit1 && digit2) {
                    if (sb.length() != 0 || lowerCase != '0') {
                        sb.append(lowerCase);
                    }
                    if (sb2.length() != 0 || lowerCase2 != '0') {
                        sb2.append(lowerCase2);
                    }
                    numbersFound = true;
                } else if (digit1) {
                    if (sb.length() != 0 || lowerCase != '0') {
                        sb.append(lowerCase);
                    }
                    scanSecond = false;
                } else if (digit2) {
                    if (sb2.length() != 0 || lowerCase2 != '0') {
                        sb2.append(lowerCase2);
                    }
                    scanFirst = false;
                } else {
                    scanSecond = false;
                    scanFirst = false;
                    if (c != c2) {
                        break;
                    }
                }
            }
        }
        // The common prefix may end inside the longer name's leading number, so its remaining
        // digits are read here; for "12" against "1", sb grows to "12" and the result is 1.
        if (scanFirst && length > length2) {
            for (int i = length2; i < length; i++) {
                char lowerCase3 = Character.toLowerCase(first.charAt(i));
                if (!Character.isDigit(lowerCase3)) {
                    break;
                }
                if (sb.length() != 0 || lowerCase3 != '0') {
                    sb.append(lowerCase3);
                }
            }
        }
        if (scanSecond && length < length2) {
            for (int i = length; i < length2; i++) {
                char lowerCase4 = Character.toLowerCase(second.charAt(i));
                if (!Character.isDigit(lowerCase4)) {
                    break;
                }
                if (sb2.length() != 0 || lowerCase4 != '0') {
                    sb2.append(lowerCase4);
                }
            }
        }
        // With leading zeros dropped, a longer digit string is the larger number and equal lengths
        // compare digit by digit; for "2a" against "10a", sb is "2" and sb2 is "10", giving -1.
        if (numbersFound) {
            int length3 = sb.length();
            int length4 = sb2.length();
            if (length3 > length4) {
                return 1;
            }
            if (length3 < length4) {
                return -1;
            }
            for (int i = 0; i < length3; i++) {
                int difference = sb.charAt(i) - sb2.charAt(i);
                if (difference > 0) {
                    return 1;
                }
                if (difference < 0) {
                    return -1;
                }
            }
        }
        // Equal or absent numbers fall back to the first differing character, so "007" against "7"
        // gives compareChars('0', '7') = -7; with no difference the shorter name sorts first.
        return c != c2 ? compareChars(c, c2) : length - length2;
    }

    /**
     * The first URI creates the ClipData with an empty label and no MIME types and the rest are
     * added as items; an empty list yields null, and every element must be a Uri or the cast
     * throws.
     */
    public static ClipData buildClipData(List<Parcelable> list) {
        ClipData clipData = null;
        for (Parcelable parcelable : list) {
            if (clipData == null) {
                clipData = new ClipData("", new String[0], new ClipData.Item((Uri) parcelable));
            } else {
                clipData.addItem(new ClipData.Item((Uri) parcelable));
            }
        }
        return clipData;
    }

    public static void sendMultiFiles(ArrayList<Parcelable> list, Context context, boolean imagesOnly, boolean retainInOnStop) {
        String mimeType;
        // A null context returns silently, while a null or empty list shows the failure toast;
        // lists of 1000 or more items show the limit toast and send nothing.
        if (context != null) {
            if (list != null) {
                if (list.size() > 0) {
                    if (list.size() >= 1000) {
                        showToast(context, R.string.file_exceml_limit_toast_msg);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    if (imagesOnly) {
                        mimeType = "image/*";
                    } else {
                        mimeType = "*/*";
                    }
                    intent.setType(mimeType);
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", list);
                    // The read grant flag covers URIs held in the intent's ClipData, so the list
                    // is mirrored there besides the STREAM extra.
                    intent.setClipData(buildClipData(list));
                    Intent createChooser = Intent.createChooser(intent, context.getString(R.string.share_dialog_text));
                    // Flag 3 combines FLAG_GRANT_READ_URI_PERMISSION (1) and
                    // FLAG_GRANT_WRITE_URI_PERMISSION (2) on the chooser.
                    createChooser.addFlags(3);
                    // Each URI is also passed to a FileUtils2 grant call when the checked package
                    // is installed; any exception there is only logged, so sharing still proceeds.
                    try {
                        if (FileUtils2.isApplicationInstalled(context, "com.vivo.share")) {
                            Iterator<Parcelable> it = list.iterator();
                            while (it.hasNext()) {
                                FileUtils2.grantVivoShareUri(context, createChooser, (Uri) it.next());
                            }
                        }
                    } catch (Exception e) {
                        LogUtil2.logDebug("FileHelper", "=======sendMultiFiles=====" + e.getMessage());
                    }
                    if (retainInOnStop) {
                        createChooser.putExtra("com.android.internal.app.ChooserActivity.EXTRA_PRIVATE_RETAIN_IN_ON_STOP", true);
                    }
                    // Any Throwable from starting the chooser, not only a missing activity,
                    // becomes the failure toast.
                    try {
                        context.startActivity(createChooser);
                        return;
                    } catch (Throwable unused) {
                        showToast(context, R.string.share_failed_toast_text);
                        return;
                    }
                }
            }
            showToast(context, R.string.share_failed_toast_text);
        }
    }

    public static void shareFile(File file, Context context) {
        shareFileWithOptions(file, context, false);
    }

    public static void shareFileWithOptions(File file, Context context, boolean retainInOnStop) {
        String type;
        String mimeType;
        if (file != null && context != null) {
            Intent intent = new Intent();
            String fileExtension = FileUtils2.getFileExtension(file.getName());
            if (fileExtension == null) {
                fileExtension = "";
            }
            if (!TextUtils.isEmpty(fileExtension)) {
                mimeType = MimeTypeHelper.getInstance().getMimeType(fileExtension);
            } else {
                mimeType = null;
            }
            if (TextUtils.isEmpty(mimeType)) {
                // 65535 marks no match; switching on hashCode and then calling equals works like a
                // string switch, with each case confirming the text because different strings can
                // share a hash.
                char typeIndex = 65535;
                switch (fileExtension.hashCode()) {
                    case 99640:
                        if (fileExtension.equals("doc")) {
                            typeIndex = 0;
                            break;
                        }
                        break;
                    case 110834:
                        if (fileExtension.equals("pdf")) {
                            typeIndex = 4;
                            break;
                        }
                        break;
                    case 111220:
                        if (fileExtension.equals("ppt")) {
                            typeIndex = 1;
                            break;
                        }
                        break;
                    case 118783:
                        if (fileExtension.equals("xls")) {
                            typeIndex = 2;
                            break;
                        }
                        break;
                    case 3088960:
                        if (fileExtension.equals("docx")) {
                            typeIndex = 3;
                            break;
                        }
                        break;
                    case 3447940:
                        if (fileExtension.equals("pptx")) {
                            typeIndex = 5;
                            break;
                        }
                        break;
                    case 3682393:
                        if (fileExtension.equals("xlsx")) {
                            typeIndex = 7;
                            break;
                        }
                        break;
                }
                switch (typeIndex) {
                    case 0:
                        type = "application/msword";
                        break;
                    case 1:
                        type = "application/vnd.ms-powerpoint";
                        break;
                    case 2:
                        type = "application/vnd.ms-excel";
                        break;
                    case 3:
                        type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                        break;
                    case 4:
                        type = "application/pdf";
                        break;
                    case 5:
                        type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                        break;
                    case 7:
                        type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                        break;
                    default:
                        type = "application/*";
                        break;
                }
            } else {
                type = mimeType;
            }
            intent.setAction("android.intent.action.SEND");
            intent.setType(type);
            Uri fileUri = FileUtils2.getFileUri(context, file);
            intent.putExtra("android.intent.extra.STREAM", fileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI is set both as the STREAM extra and as raw-URI ClipData so the read grant
            // flag reaches it.
            intent.setClipData(ClipData.newRawUri("", fileUri));
            boolean hasSight = false;
            // The sight_flag extra is added only when the ConfigManager flag is off, the extension
            // is exactly "mp4" and getVideoSight returns 1 or 2.
            if (!ConfigManager.getInstance().isEnabled()) {
                int videoSight;
                if ("mp4".equals(fileExtension)) {
                    videoSight = FileUtils2.getVideoSight(context, file.getAbsolutePath());
                    if (videoSight == 1 || videoSight == 2) {
                        hasSight = true;
                    }
                } else {
                    videoSight = 0;
                }
                if (hasSight) {
                    intent.putExtra("sight_flag", videoSight);
                }
            }
            Intent createChooser = Intent.createChooser(intent, context.getString(R.string.share_dialog_text));
            createChooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser carries the read flag and FileUtils2 also grants the URI through it; the
            // retain extra is added only when requested.
            FileUtils2.grantUriPermissions(context, createChooser, fileUri);
            if (retainInOnStop) {
                createChooser.putExtra("com.android.internal.app.ChooserActivity.EXTRA_PRIVATE_RETAIN_IN_ON_STOP", true);
            }
            try {
                context.startActivity(createChooser);
            } catch (Throwable unused) {
                showToast(context, R.string.share_failed_toast_text);
            }
        }
    }

    /**
     * A null context falls back to the application instance, and with neither nothing is shown.
     */
    public static void showToast(Context context, int resId) {
        if (context == null) {
            context = RemoteControlApplication.getInstance();
        }
        if (context == null) {
            return;
        }
        // The shared toast is built once from the application context with the icon and a duration
        // of 0; later calls only swap the text by resource id, and ToastHelper.prepare runs before
        // every show.
        if (toast == null) {
            toast = ToastController.makeToastWithIconRes(context.getApplicationContext(), R.drawable.toast_icon, context.getString(resId), 0);
        } else {
            toast.setText(resId);
        }
        ToastHelper.prepare(toast);
        toast.show();
    }
}
