/*
 * Holds the sizes and colors of the circular refresh indicator, read once in the constructor from
 * RefreshSizes and the color resources; IndicatorRenderer and RefreshIndicatorDrawable read these
 * fields directly at draw time, so later changes to them show on the next draw.
 */
package ui.progress;

import android.content.Context;
import android.util.AttributeSet;

import refresh.RefreshSizes;

import com.torviria.widget.smartrefresh.R;

public class IndicatorConfig {
    public int indicatorColor;
    public int trackColor;
    public int strokeWidth;
    public int inset;
    public int size;
    public int padding;
    public int orientation;


    public IndicatorConfig(Context context, AttributeSet attrs, int defStyleRes, int progressVectorXmlResId) {
        this.strokeWidth = RefreshSizes.getTrackThickness(context);
        this.inset = Math.min(0, strokeWidth / 2);

        this.padding = RefreshSizes.getProgressOffset(context);
        this.size = RefreshSizes.getProgressSize(context);

        indicatorColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_indicator_color_rom15_0);
        trackColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_thickness_color_rom15_0);

        // A value of 0 makes IndicatorRenderer draw clockwise from the top; any other value
        // reverses the direction.
        orientation = 0;
    }
}
