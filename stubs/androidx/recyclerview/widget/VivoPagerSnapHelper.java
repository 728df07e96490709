/*
 * Stand-in for androidx.recyclerview.widget.VivoPagerSnapHelper, a class that the phone maker's
 * build of recyclerview adds (absent from the served artifact). Only the called members: a
 * PagerSnapHelper that remembers the velocity of the fling it is snapping, until the list stops.
 */
package androidx.recyclerview.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VivoPagerSnapHelper extends PagerSnapHelper implements IVivoHelper {
    private float flingVelocity;

    private final RecyclerView.OnScrollListener idleListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                flingVelocity = 0f;
            }
        }
    };

    private RecyclerView attached;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        if (attached != null) {
            attached.removeOnScrollListener(idleListener);
        }
        super.attachToRecyclerView(recyclerView);
        attached = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(idleListener);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager layoutManager = attached == null ? null : attached.getLayoutManager();
        flingVelocity = layoutManager != null && layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        return super.onFling(velocityX, velocityY);
    }

    @Override
    public float getVPInterpolatorVel() {
        return flingVelocity;
    }
}
