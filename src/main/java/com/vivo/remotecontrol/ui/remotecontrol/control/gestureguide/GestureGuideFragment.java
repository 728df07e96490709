/*
 * Shows the gesture guide as a card-style vertical list inside a nested scroll layout, below the
 * host activity's blurred toolbar. initData builds the eight guide items and attaches a layout
 * manager, a spacing decoration, the adapter and a fast-scroll thumb. It also forwards
 * nested-scroll velocity to that thumb. On the first onResume the fragment takes the activity's
 * blur container and, once that container is measured, derives headerOffset, pads the list top and
 * adds a scroll listener that updates the blur alpha. The adapter is rebuilt on every
 * configuration change and fillet change, between the listener registration in onAttach and its
 * removal in onDetach.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide;

import app.fastscroll.FastScroller;
import app.fastscroll.FastScrollerBuilder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.entiy.GestureGuideBean;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.control.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import grid.GridIndentListener;

import ui.page.PageView;
import ui.page.PageHost;

import app.scroll.ScrollCallback;

import vivo.app.themeicon.SystemFilletListener;

public class GestureGuideFragment extends BaseFragment<PageView> implements PageHost {

    @BindView(R.id.nested_scroll_layout)
    NestedScrollLayout mNestedScrollLayout;
    @BindView(R.id.gesture_guide_recyclerview)
    VRecyclerView mRecyclerView;
    /**
     * Equals the blur container's measured height plus DensityUtils2.dip2px(12f). Used as the list's top padding
     * and its initial upward scroll.
     */
    public int headerOffset;
    /**
     * Created in initBlur, which runs before the scroll listener that uses it is added.
     */
    public RecyclerViewZalriNix blurHelper;
    /**
     * Applies the top blur alpha to the blur container; bottom blur changes are ignored.
     */
    public BlurCallback2 blurAlphaListener;
    public ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
    /**
     * Holds the builder from the latest createScrollHelper call.
     */
    public FastScrollerBuilder scrollController;
    /**
     * Null until the first onResume; once set it keeps the blur and padding setup from running
     * again for this fragment instance.
     */
    public VBlurLinearLayout blurContainer;
    /**
     * A new adapter is needed here because GestureGuideAdapter reads the fillet level only in its
     * constructor.
     */
    public SystemFilletListener filletListener = new SystemFilletListener() {
        @Override
        public void onSystemFilletChanged(int oldFillet, int newFillet) {
            mRecyclerView.setAdapter(new GestureGuideAdapter(buildGuideItems()));
        }
    };

    /**
     * Called from the activity's title tap and from the first onResume.
     */
    public void scrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gesture_guide;
    }


    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        Context context = getContext();
        // Without a context the list is left without a layout manager, decoration or adapter.
        if (context == null) {
            return;
        }
        mRecyclerView.setGridIndent(true);
        mRecyclerView.setCardStyle(true);
        // When AiosUtils.isRom15OrAbove is false, each grid indent value is applied as equal left
        // and right list padding, keeping the current top and bottom padding.
        if (!AiosUtils.isRom15OrAbove(context)) {
            mRecyclerView.getGridContainer().setGridIndentListener(new GridIndentListener() {
                @Override
                public boolean onGridIndent(int padding, boolean adaptation) {
                    ViewUtils.setPadding(mRecyclerView, padding, mRecyclerView.getPaddingTop(), padding, mRecyclerView.getPaddingBottom());
                    return false;
                }
            });
        }

        List list = buildGuideItems();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.margin_recycleview_item);
        // Adds margin_recycleview_item pixels below each row.
        mRecyclerView.addItemDecoration(new GestureGuideItemDecoration(spacing));
        GestureGuideAdapter adapter = new GestureGuideAdapter(list);
        mRecyclerView.setAdapter(adapter);
        FastScroller scrollHelper = createScrollHelper(mRecyclerView);
        // The default scrollbar is turned off so only the fast-scroll thumb shows.
        mRecyclerView.setVerticalScrollBarEnabled(false);
        scrollHelper.setThumbEnabled(true);
        // Posted so the thumb is laid out again after the list has had a layout pass.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollHelper.setThumbEnabledAndLayout(true);
            }
        });
        mNestedScrollLayout.setNestedListener(new ScrollCallback() {
            @Override
            public void onScrollChanged2(View target, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onVelocityChanged(float velocity) {
                // Nested-scroll velocity drives the thumb's overscroll.
                scrollHelper.setPhysicalOverscroll(velocity);
            }

            @Override
            public void onEdgeReached() {
            }

            @Override
            public void onScrollEnd() {

            }
        });

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        themeIconManager.registerSystemFilletChangeListener(filletListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the list and a new adapter so corner style and radius are chosen again for the
        // new configuration.
        mRecyclerView.setAdapter(new GestureGuideAdapter(buildGuideItems()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        themeIconManager.unregisterSystemFilletChangeListener(filletListener);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (blurContainer == null) {
            // The host must be a GestureGuideActivity; any other activity makes this cast throw.
            blurContainer = ((GestureGuideActivity) getActivity()).getTopBlurViewContainer();
            // Posted so the container's measured height is known. Example: a measured height of
            // 200 px with dip2px(12f) at density 3.0, which is 36 px, gives a headerOffset of 236
            // px.
            blurContainer.post(new Runnable() {
                @Override
                public void run() {
                    headerOffset = blurContainer.getMeasuredHeight() + DensityUtils2.dip2px(12f);
                    // Runs before the scroll listener is added, because onScrolled needs
                    // blurHelper and blurAlphaListener.
                    initBlur();
                    initRecyclerPadding();

                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Each scroll recomputes the blur from the list position with 12 dp
                            // arguments and reports the top alpha through blurAlphaListener.
                            blurHelper.calculateScroll(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), blurContainer,
                                    null, blurAlphaListener);
                        }
                    });

                }
            });
            // Runs right away, before the posted runnable sets the top padding.
            scrollToTop();
        }
    }

    /**
     * Builds a thumb with zero insets and keeps the builder in scrollController.
     */
    public final FastScroller createScrollHelper(RecyclerView recyclerView) {
        scrollController = new FastScrollerBuilder(recyclerView);
        return scrollController.setThumbInsets(0, 0, 0, 0).build();
    }

    @Override
    public PageView createPresenter() {
        return new PageView(this, getContext());
    }

    /**
     * Returns a new list of eight beans on each call. Some right-hand images are shared, for
     * example rows 1 and 2 both use ic_gesture_right_1. The order must match the adapter's
     * position-based descriptions.
     */
    public final List buildGuideItems() {
        List list = new ArrayList();
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_1, R.drawable.ic_gesture_right_1, R.string.des_gesture_left_1, R.string.des_gesture_right_1));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_2, R.drawable.ic_gesture_right_1, R.string.des_gesture_left_2, R.string.des_gesture_right_2));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_3, R.drawable.ic_gesture_right_3, R.string.des_gesture_left_3, R.string.des_gesture_right_3));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_4, R.drawable.ic_gesture_right_3, R.string.des_gesture_left_4, R.string.des_gesture_right_4));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_5, R.drawable.ic_gesture_right_4, R.string.des_gesture_left_5, R.string.des_gesture_right_5));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_6, R.drawable.ic_gesture_right_5, R.string.des_gesture_left_6, R.string.des_gesture_right_6));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_7, R.drawable.ic_gesture_right_6, R.string.des_gesture_left_7, R.string.des_gesture_right_7));
        list.add(new GestureGuideBean(R.drawable.ic_gesture_left_8, R.drawable.ic_gesture_right_6, R.string.des_gesture_left_8, R.string.des_gesture_right_8));
        return list;
    }

    /**
     * Turning off clipToPadding lets rows scroll under the blurred header. The top padding of
     * headerOffset places the first row below it, and the list is then scrolled by -headerOffset
     * toward its start.
     */
    private void initRecyclerPadding() {
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(mRecyclerView.getPaddingStart(), headerOffset, mRecyclerView.getPaddingEnd(), mRecyclerView.getPaddingBottom());
        mRecyclerView.scrollBy(0, -headerOffset);
    }

    private void initBlur() {
        blurHelper = new RecyclerViewZalriNix();
        // The alpha is applied both through BlurUtils and directly on the container.
        blurContainer.setBlurEnabled(true);
        blurAlphaListener = new BlurCallback2() {
            @Override
            public void onTopBlurChanged(float alpha) {
                BlurUtils.applyBlurAlpha(blurContainer, alpha);
                blurContainer.setBlurAlpha(alpha);

            }

            @Override
            public void onBottomBlurChanged(float alpha) {

            }
        };
    }

}
