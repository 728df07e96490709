/*
 * Static helpers for drawing the scroll bar and its popup: dp to pixel conversion, rounded popup
 * backgrounds, a color darkness test, class checks by name, horizontal bitmap mirroring, default
 * popup text styling and a folding-screen display check. Checking a class by name lets other code
 * test for optional widget classes without compiling against them.
 */
package app.fastscroll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.scrollbar.R;

public abstract class ScrollbarUtils {

    /**
     * Logs only when LogUtils.DEBUG_LOG is on; otherwise the message is dropped.
     */
    public static void logDebug(String tag, String msg) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(tag, msg);
        }
    }

    /**
     * The bar is 4dp wide only for LTR when AiosUtils.isLargeFontSize is false, otherwise 2dp, with 10dp corners. A
     * height of -1 leaves it without an intrinsic height. A bias of 1 insets the start edge, any
     * other value the end edge.
     */
    public static LayerDrawable createPopupDrawable(Context context, int bias, int color) {
        boolean isRtl = AiosUtils.isRtl(context);
        // Example: an LTR context with normal font size gets a 4 dp wide bar and no inset; an RTL
        // context with bias 1 gets a 2 dp bar with a 4 dp start inset.
        GradientDrawable roundRectDrawable = createRoundRectDrawable(!isRtl && !AiosUtils.isLargeFontSize(context) ? dpToPx(context, 4) : dpToPx(context, 2), -1, color, dpToPx(context, 10));
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{roundRectDrawable});
        if (isRtl) {
            if (bias == View.LAYOUT_DIRECTION_RTL) {
                layerDrawable.setLayerInsetStart(0, dpToPx(context, 4));
            } else {
                layerDrawable.setLayerInsetEnd(0, dpToPx(context, 4));
            }
        }
        // This runs after the RTL step and writes the same layer's start or end inset, so in RTL
        // with large fonts it replaces the 4 dp value on that side with 4, 3 or 2 dp.
        if (AiosUtils.isLargeFontSize(context)) {
            int i;
            if (AiosUtils.isRom16OrAbove(context)) {
                i = dpToPx(context, 4);
            } else if (isOnSecondaryDisplay(context)) {
                i = dpToPx(context, 3);
            } else {
                i = dpToPx(context, 2);
            }
            if (bias == View.LAYOUT_DIRECTION_RTL) {
                layerDrawable.setLayerInsetStart(0, i);
            } else {
                layerDrawable.setLayerInsetEnd(0, i);
            }
        }
        return layerDrawable;
    }

    /**
     * Width, height and radius are in pixels, as produced by dpToPx.
     */
    public static GradientDrawable createRoundRectDrawable(int width, int height, int color, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setSize(width, height);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static int dpToPx(Context context, int i) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: at density
        // 2.75, 4 dp gives 11.0 + 0.5, so 11, and 10 dp gives 27.5 + 0.5, so 28.
        return (int) ((((float) i) * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static boolean isDarkColor(int color, int threshold) {
        // Each of red, green and blue must be at or below the threshold, and alpha is ignored:
        // with threshold 60, 0x303030 (each channel 48) is dark, while 0x303080 (blue 128) is not.
        return Color.red(color) <= threshold & Color.green(color) <= threshold &  Color.blue(color) <= threshold;
    }

    public static boolean isInstanceOfClass(View view, String className) {
        try {
            // A class missing from the app gives false instead of an exception, and a null view is
            // never an instance, so this returns false.
            return Class.forName(className).isInstance(view);
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    public static BitmapDrawable flipDrawableHorizontally(Context context, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The cast needs a BitmapDrawable; any other drawable type throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Canvas canvas = new Canvas();
        Bitmap createBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(createBitmap);
        Matrix matrix = new Matrix();
        // Scaling x by -1 puts the image at negative x, and translating by the width brings it
        // back, so a column at x lands at width − x: for a 20 px bitmap, x = 0 maps to 20.
        matrix.postScale(-1.0f, 1.0f);
        matrix.postTranslate(bitmap.getWidth(), 0.0f);
        canvas.drawBitmap(bitmap, matrix, null);
        return new BitmapDrawable(context.getResources(), createBitmap);
    }

    /**
     * Default popup styler that FastScrollerBuilder.initDefaults hands to every new builder; it
     * expects a TextView.
     */
    public static Consumer popupStyler = new Consumer<TextView>() {
        @Override
        public void accept(TextView textView) {
            stylePopup(textView);
        }

        private void stylePopup(TextView textView) {
            Resources resources = textView.getResources();
            int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.vfastscroll_popupview_minwidth_size);
            int dimensionPixelOffset = resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_minheight_size_rom13_5);
            textView.setMinimumWidth(dimensionPixelSize);
            textView.setMinimumHeight(dimensionPixelOffset);
            // The cast requires the popup's layout params to be FrameLayout.LayoutParams, or
            // ClassCastException is thrown.
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.setMarginEnd(resources.getDimensionPixelOffset(R.dimen.vfastscroll_popupview_margin_end));
            // Setting the params again makes the new end margin take effect in the next layout.
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
        }
    };

    public static boolean isOnSecondaryDisplay(Context context) {
        Display display = null;
        try {
            // Context.getDisplay throws for a context not tied to a display, such as the
            // application context; that case is logged and counts as not secondary.
            display = context.getDisplay();
        } catch (Exception e) {
            LogUtils.logD("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        // True only when a display was found, the device reports a folding screen, and the display
        // id equals 1.
        return display != null && DeviceUtils.hasFoldingScreen() && display.getDisplayId() == 1;
    }}
