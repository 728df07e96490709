/*
 * Picks the compatibility implementation by platform SDK level: createImpl returns the API 34
 * variant when isSdkAtLeast(34) holds and otherwise defers to the base factory. The level is read
 * once by reflection into a static field, and a failed or non-positive read leaves it null.
 */
package app.compat;

import app.compatapi34.Api34CompatImpl;
import app.compatbase.BaseCompatFactory;
import app.compatimpl.CompatImpl;

public class CompatFactory extends BaseCompatFactory {
    @Override
    public CompatImpl createImpl() {
        // A reported level of 33 fails this check and gets the base factory's implementation; 34
        // or higher, or no readable level, gets the API 34 variant.
        if (isSdkAtLeast(34)) {
            return new Api34CompatImpl();
        }
        return super.createImpl();
    }

    // An unknown SDK level counts as new enough
    public final boolean isSdkAtLeast(int i) {
        Integer sdkLevel = SdkInfo.sdkLevel;
        return sdkLevel == null || sdkLevel >= i;
    }

    public static final class SdkInfo {
        public static final SdkInfo INSTANCE = new SdkInfo();
        public static final Integer sdkLevel = getSdkLevel();

        private static Integer getSdkLevel() {
            Integer result = null;
            try {
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                Object fieldValue = buildClass.getField("SDK_INT").get(null);
                if (fieldValue instanceof Integer) {
                    result = (Integer) fieldValue;
                }
            } catch (Throwable ignored) {
            }
            // Zero or negative values are treated like a failed lookup.
            if (result != null && result > 0) {
                return result;
            }
            return null;
        }
    }
}
