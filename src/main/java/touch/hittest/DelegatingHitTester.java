/*
 * Answers accept and reject queries through the delegate filter when one is set; otherwise it
 * falls back to DpUtils tests against the anchor point.
 */
package touch.hittest;

import android.graphics.PointF;
import android.view.View;

import app.effect.callback.ViewFilter;

import refresh.DpUtils;

public class DelegatingHitTester implements ViewFilter {
    public ViewFilter delegate;
    /**
     * Used only by the fallback reject test; a delegate ignores it.
     */
    public boolean inclusive = true;
    public PointF anchor;

    @Override
    public boolean accepts(View view) {
        ViewFilter filter = this.delegate;
        return filter != null
            ? filter.accepts(view)
            : DpUtils.acceptsView(view, this.anchor);
    }

    @Override
    public boolean rejects(View view) {
        ViewFilter filter = this.delegate;
        return filter != null
            ? filter.rejects(view)
            : DpUtils.rejectsView(view, this.anchor, this.inclusive);
    }
}
