package app.layout;

import android.content.Context;

import com.torviria.core.utils.s_2;
import com.torviria.core.utils.x_2;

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
        // Without an attached Context the window width comes from the context-free x_2.a,
        // otherwise from x_2.b with the Context.
        if (context == null) {
            windowWidth = x_2.a(containerWidth);
        } else {
            windowWidth = x_2.b(context, containerWidth);
        }

        if (s_2.a) {
            // Only builds the log string when s_2.a is true; breakPoint must be non-null here and
            // in the return below.
            s_2.b("SpringLayoutAdapter",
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
