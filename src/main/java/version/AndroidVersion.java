/*
 * Each constant stores its level as an int, which getSdkInt returns unchanged.
 */
package version;

/**
 * Android SDK level that a call needs at least; ANDROID_NULL asks for none.
 */
public enum AndroidVersion {
    ANDROID_NULL(0);

    private final int sdkInt;

    AndroidVersion(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public int getSdkInt() {
        return sdkInt;
    }
}
