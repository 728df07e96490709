/*
 * Both default methods return -1 until an implementer overrides them with real available
 * dimensions.
 */
package androidx.appcompat.widget.view.autosize;

public interface IVFontLimitedAutoCallback {
    default int getAvaliableWidthForAutoTextSize() {
        return -1;
    }

    default int getAvaliableHeightForAutoTextSize() {
        return -1;
    }
}
