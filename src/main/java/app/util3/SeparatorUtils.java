package app.util3;

import android.text.TextUtils;

public abstract class SeparatorUtils {

	// Strings not longer than interval are returned unchanged; separators go between groups of three characters.
	public static String insertSeparators(String srcString, int interval, String separator, boolean ltrMode) {
		if (TextUtils.isEmpty(srcString) || srcString.length() <= interval || TextUtils.isEmpty(separator)) {
			return srcString;
		}
		StringBuilder builder = new StringBuilder();
		int index = 0;
		int count = 0;
		if (ltrMode) {
			while (index < srcString.length()) {
				if (count == 3) {
					builder.append(separator);
					count = 0;
				}
				builder.append(srcString.charAt(index++));
				count++;
			}
		} else {
			// Walk backwards so the short group lands at the front, then reverse the whole result.
			// Any separator longer than one character also comes out reversed.
			index = srcString.length() - 1;
			while (index >= 0) {
				if (count == 3) {
					builder.append(separator);
					count = 0;
				}
				builder.append(srcString.charAt(index--));
				count++;
			}
			builder.reverse();
		}
		return builder.toString();
	}


	/**
	 * Emits the first character and a space, then groups the rest in threes counted from the left.
	 * For example "A123456" with "-" gives "A 123-456".
	 */
	public static String insertSeparatorsAfterFirst(String srcString, int interval, String separator) {
		if (TextUtils.isEmpty(srcString) || srcString.length() <= interval || TextUtils.isEmpty(separator)) {
			return srcString;
		}
		StringBuilder builder = new StringBuilder();
		int index = 0;
		int count = 0;
		if (srcString.length() > 0) {
			// Append the first character and a space after it
			builder.append(srcString.charAt(0));
			builder.append(" ");
		}

		// substring(1) is rebuilt on every pass, so the cost grows with the square of the length.
		while (index < srcString.substring(1).length()) { // Start from the second character
			if (count == 3) {
				builder.append(separator);
				count = 0;
			}
			builder.append(srcString.substring(1).charAt(index++)); // Skip the first character
			count++;
		}

		return builder.toString();
	}



}
