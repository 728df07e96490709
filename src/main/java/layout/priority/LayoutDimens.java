/*
 * Converts between dp and px and maps a width in px to a column count through two breakpoints. The
 * breakpoints start out converted without a context and are recomputed with one by init. init also
 * keeps the context weakly, so dpToPx and pxToDp use its density while it is alive and fall back
 * to the context-free conversion once it is gone.
 */
package layout.priority;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;

import grid.GridSystemFactory;

public abstract class LayoutDimens {

  /**
   * Below this width two columns are used.
   */
  public static int compactWidth = GridSystemFactory.dpToPx(GridSystemFactory.PhoneMargins.widthThreshold);
  public static int mediumWidth = GridSystemFactory.dpToPx(920.0F);
  public static int expandedWidth = GridSystemFactory.dpToPx(2400.0F);
  public static WeakReference contextRef;

  public static int dpToPx(float dp) {
    return (contextRef != null && contextRef.get() != null)
        ? GridSystemFactory.dpToPxWithContext(((Context) contextRef.get()), dp)
        : GridSystemFactory.dpToPx(dp);
  }

  /**
   * Widths below compactWidth give 2 columns, widths up to and including mediumWidth give 4, and
   * wider ones give 8; a width exactly equal to mediumWidth still gets 4.
   */
  public static int columnsFor(int width) {
    if (width < compactWidth) {
      return 2;
    } else {
      return width <= mediumWidth ? 4 : 8;
    }
  }

  public static float pxToDp(int px) {
    float metricDensity =
        (contextRef != null && contextRef.get() != null)
            ? GridSystemFactory.getDisplayDensityFor(((Context) contextRef.get()))
            : GridSystemFactory.getDisplayDensity();
    // Density is divided by 160, so 320 px at density 320 is 160 dp; a density that the lookup
    // could not give (below 160) falls back to the system's.
    return px / (metricDensity >= 160 ? metricDensity / 160.0F : Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * Until this runs, the breakpoints and conversions use the context-free density.
   */
  public static void init(Context context) {
    contextRef = new WeakReference(context);
    compactWidth = GridSystemFactory.dpToPxWithContext(context, GridSystemFactory.PhoneMargins.widthThreshold);
    mediumWidth = GridSystemFactory.dpToPxWithContext(context, 920.0F);
    expandedWidth = GridSystemFactory.dpToPxWithContext(context, 2400.0F);
  }
}
