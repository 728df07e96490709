/*
 * Wraps a VProgressBar behind the PopupView interface. createView builds the bar by type: 2 uses a
 * fixed horizontal style, 1 uses the horizontal style resolved from the theme of b, and 0 uses the
 * default constructor with an optional 44 dp indicator. The constructor takes the bar from the
 * inherited field a, and bind applies loading colors read from a theme resource. Every other
 * override is a single call on the bar, made only when the bar exists.
 */
package app.dialog;

import com.torviria.widget.components.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.components.progress.VProgressBar;

public class ProgressBarDelegate extends PopupView {
    public VProgressBar progressBar = null;

    public ProgressBarDelegate(Context context, int type) {
        super(context, type);

        // Java runs the = null initializer only after super(...) returns, so anything stored in
        // progressBar while the super constructor runs is cleared. This cast sets it again, and it
        // throws ClassCastException if a holds another type.
        progressBar = (VProgressBar) a;
    }

    @Override
    public View createView(Context context, int type) {
        if (type == 2) {
            progressBar = new VProgressBar(context, null, 0, R.style.TorviRia_VProgressBar_Horizontal_Rom13_5);
            progressBar.setProgress(0);
        } else if (type == 1) {
            // For type 1 a bar is built only if the theme of b defines progressBarStyleHorizontal.
            // When resourceId is 0, nothing is created and progressBar is returned as it stands;
            // any type other than 0, 1 or 2 also returns it unchanged, possibly null.
            TypedValue styleValue = new TypedValue();
            b.getTheme().resolveAttribute(android.R.attr.progressBarStyleHorizontal, styleValue, true);
            if (styleValue.resourceId != 0) {
                progressBar = new VProgressBar(context, null, 0, styleValue.resourceId);
                progressBar.setIndeterminate(false);
                progressBar.setProgress(0);
            }
        } else if (type == 0) {
            progressBar = new VProgressBar(context);
            if (DialogUtils.isExcluded() && !DialogUtils.isVosAtLeast7(b))
                progressBar.setIndicatorSize(ResourceUtils.dpToPxInt(44));
        }
        return progressBar;
    }

    @Override
    public void bind(Context context, int themeResId) {
        // Integer.MIN_VALUE marks a color attribute missing from the style. Each missing color
        // falls back to the same point color resource, and both then go to setLoadingColor, circle
        // first and point second.
        if (progressBar != null && themeResId != 0) {
            TypedArray a = context.obtainStyledAttributes(themeResId, R.styleable.VProgressBar_SvgColor);
            int pointColor = a.getColor(R.styleable.VProgressBar_SvgColor_VProgressBar_Point, Integer.MIN_VALUE);
            int circleColor = a.getColor(R.styleable.VProgressBar_SvgColor_VProgressBar_Circle, Integer.MIN_VALUE);
            if (pointColor == Integer.MIN_VALUE) {
                pointColor = b.getResources().getColor(R.color.torviria_progressbar_point_color_rom14_0);
            }
            if (circleColor == Integer.MIN_VALUE) {
                circleColor = b.getResources().getColor(R.color.torviria_progressbar_point_color_rom14_0);
            }
            a.recycle();

            progressBar.setLoadingColor(circleColor, pointColor);
        }
    }

    @Override
    public void setCancelable(boolean enable) {
        if (progressBar != null)
            progressBar.setAdaptNightMode(enable);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean enable) {
        if (progressBar != null)
            progressBar.setIndeterminate(enable);
    }

    @Override
    public void setSize(int size0, int size1) {
        if (progressBar != null) {
            progressBar.setLoadingColor(size0, size1);
        }
    }

    @Override
    public void dismiss() {
        if (progressBar != null) {
            progressBar.setProgressDrawableAlternative();
        }
    }
}
