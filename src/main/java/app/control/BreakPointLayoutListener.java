/*
 * Sets a view's width when the layout grid reports a breakpoint change. The grid passes a
 * GridOperation; its layout value picks a fixed dp width, the width is capped so the dialog
 * margins fit on narrow screens, and the layout params are set again.
 */
package app.control;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.R;

import grid3.GridOperation;
import grid3.ViewBreakPointListener;

public class BreakPointLayoutListener extends ViewBreakPointListener {

    public View view2;

    public BreakPointLayoutListener(View view2) {
        super(view2);

        this.view2 = view2;
    }

   

    @Override
    public void onBreakPointChange(GridOperation gridOperation) {
        // When CanvasUtils.isPad() is true, the width is left unchanged.
        if (CanvasUtils.isPad()) {
            return;
        }

        try {
            // The cast throws ClassCastException if the parent supplied params without margins;
            // the catch below then logs, and the width stays as it was.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view2.getLayoutParams();

            int currentBreakPoint = gridOperation.getListener().layout;
            // Breakpoints 1 and 2 use 264, 4 uses 310, and 8 and 16 use 388, all passed through
            // DensityUtils2.dip2px; any other value keeps the current width.
            switch (currentBreakPoint) {
                case 1:
                case 2:
                    layoutParams.width = DensityUtils2.dip2px(264);
                    break;
                case 4:
                    layoutParams.width = DensityUtils2.dip2px(310);
                    break;
                case 8:
                case 16:
                    layoutParams.width = DensityUtils2.dip2px(388);
                    break;
            }
            int linePaddingStart = view2.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin);
            DisplayMetrics displayMetrics = view2.getContext().getResources().getDisplayMetrics();
            // This check runs after the switch and overrides it. When the screen is too narrow for
            // the smallest 264dp width plus a margin on each side, the view takes the screen width
            // minus both margins. Example: widthPixels 720, dip2px(264f) 660 and margin 48 give 60
            // < 96, so the width becomes 720 - 96 = 624.
            if (displayMetrics != null && displayMetrics.widthPixels - DensityUtils2.dip2px(264f) < linePaddingStart * 2) {
                layoutParams.width = displayMetrics.widthPixels - linePaddingStart * 2;
            }

            // Setting the params again is what makes the view lay out at the new width.
            view2.setLayoutParams(layoutParams);

        } catch (Exception e) {
            LogUtils.logFailure("ViewBreakPointChangeListener", "onBreakPointChange  error：", new Exception());
        }

    }
}
