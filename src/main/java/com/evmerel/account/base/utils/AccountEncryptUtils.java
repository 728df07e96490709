/*
 * Masks emails and phone numbers for display by replacing middle characters with asterisks. The
 * input is returned unchanged when it is empty, the wrong kind or too short to mask.
 */
package com.evmerel.account.base.utils;

import android.text.TextUtils;

public class AccountEncryptUtils {
	public static final int LENGTH_MARK = 4;
	public static String getSecretEmail(String source) {
		if (!TextUtils.isEmpty(source) && source.contains("@")) {
			try {
				String[] split = source.split("@");
				int first = split[0].length();
				if (first > 3) {
					int mark = Math.min(first - 3, LENGTH_MARK);
					return split[0].substring(0, mark) + "**" +
							split[0].substring(split[0].length() - 1) + "@" + split[1];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return source;
	}

	public static String getSecretPhone(String source) {
		if (!TextUtils.isEmpty(source) && !source.contains("@")) {
			try {
				int length = source.length();
				// Example: "13812345678" has length 11, mark 4 and pre 3, giving "138****5678";
				// length 1 gives mark 0 and returns the string unchanged.
				int mark = Math.min(length / 2, LENGTH_MARK);
				if (length >= mark + 1) {
					int pre = (length - mark) / 2;
					StringBuilder result = new StringBuilder();
					result.append(source.substring(0, pre));
					for (int i = 0; i < mark; i++) {
						result.append("*");
					}
					result.append(source.substring(pre + mark));
					return result.toString();
				}
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				return source;
			}
		}
		return source;
	}
}
