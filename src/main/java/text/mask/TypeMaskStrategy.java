/*
 * Masks a string by a rule chosen from the maskType given at construction; null or empty input is
 * returned as is, and an unrecognized type stars every character.
 */
package text.mask;

import android.text.TextUtils;

public class TypeMaskStrategy extends MaskStrategy {

    public final String maskType;

    public TypeMaskStrategy(String maskType) {
        this.maskType = maskType;
    }

    @Override
    public String mask(String originalValue) {
        if (TextUtils.isEmpty(originalValue)) {
            return originalValue;
        }

        // maskType must not be null: switching on a null String throws NullPointerException.
        switch (maskType) {
            case "email":
                return maskEmail(originalValue);

            case "phoneNum":
                return maskPhoneNum(originalValue);

            case "idCard":
                return maskIDCard(originalValue);

            case "creditCard":
                return maskCredit(originalValue);

            default:
                return repeatStars(originalValue.length()); // 默认全屏蔽
        }
    }

    private String maskEmail(String value) {
        int atIndex = value.indexOf("@");
        if (atIndex != -1) {
            return "***" + value.substring(atIndex);
        }
        return value;
    }

    private String maskPhoneNum(String value) {
        // 国际格式处理（"86" 前缀按去掉 "+" 后的值判断）
        String digits = value;
        if (value.startsWith("+")) {
            digits = value.substring(1);
        }
        if (digits.startsWith("86")) {
            digits = digits.substring(2);
        }

        // "+8613812345678" loses + and 86, leaving "13812345678", and becomes "1381********";
        // fewer than four characters after the prefix throw StringIndexOutOfBoundsException.
        return digits.substring(0, 4) + "********";
    }

    private String maskIDCard(String value) {
        if (value.length() == 15) {
            // 15 characters keep the first 12, star two and keep the last; 18 keep 14, star two,
            // keep the 17th and star the 18th. Other lengths return unchanged.
            return value.substring(0, 12) + "**" + value.charAt(14);
        } else if (value.length() == 18) {
            return value.substring(0, 14) + "**" + value.charAt(16) + "*";
        }
        return value;
    }

    private String maskCredit(String value) {
        int length = value.length();
        if (length > 6) {
            // "1234567890" becomes "123456****"; six or fewer characters stay unmasked.
            return value.substring(0, 6) + repeatStars(length - 6);// 保留前6位
        }
        return value;
    }

    public final String repeatStars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append("*");
        }
        return sb.toString();
    }
}
