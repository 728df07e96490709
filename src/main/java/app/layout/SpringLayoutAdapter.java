package app.layout;

import android.content.Context;

import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;

import grid.GridLayoutInfo;
import grid3.BreakPoint;

public class SpringLayoutAdapter implements LayoutAdapter {

    public Context context;

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public GridLayoutInfo createLayout(int containerWidth, BreakPoint breakPoint) {
        int windowWidth;
        // Without an attached Context the window width comes from the context-free DensityUtils2.dip2px,
        // otherwise from DensityUtils2.dp2pxBySystem with the Context.
        if (context == null) {
            windowWidth = DensityUtils2.dip2px(containerWidth);
        } else {
            windowWidth = DensityUtils2.dp2pxBySystem(context, containerWidth);
        }

        if (LogUtils.DEBUG_LOG) {
            // Only builds the log string when LogUtils.DEBUG_LOG is true; breakPoint must be non-null here and
            // in the return below.
            LogUtils.logD("SpringLayoutAdapter",
                    "value=" + containerWidth
                            + ",windowWidth" + windowWidth
                            + ",level=" + breakPoint.getLevel()
                            + ",maxWindowWidth=" + breakPoint.getValue()
                            + ",column=" + breakPoint.getColumn()
                            + ",gutter=" + breakPoint.getGutter()
                            + ",margin=" + breakPoint.getMargin()
                            + ",cardMargin" + breakPoint.getGutterValue()
            );
        }

        // Width comes from the converted window width, not the raw containerWidth; every other
        // field is copied from the breakpoint.
        return new GridLayoutInfo(
                windowWidth,
                breakPoint.getLevel(),
                breakPoint.getValue(),
                breakPoint.getColumn(),
                breakPoint.getGutter(),
                breakPoint.getMargin(),
                breakPoint.getGutterValue()
        );
    }
}
