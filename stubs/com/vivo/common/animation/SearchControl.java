/*
 * Stand-in for com.vivo.common.animation.SearchControl of the phone maker's framework (not
 * shipped with apps): switches a search bar between its normal state and searching, showing the
 * result list and hiding the title while searching. Only the members the tree calls; the host's
 * animations are left out.
 */
package com.vivo.common.animation;

import android.view.View;

public class SearchControl {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;
    public static final int IN_CONTENTVIEW = 0;
    public static final int OUT_OF_CONTENTVIEW = 1;

    /**
     * Told when the switch between the states happens; the stand-in has no animation steps.
     */
    public interface AnimationListener {
    }

    private int state = STATE_NORMAL;
    private int searchBarType = IN_CONTENTVIEW;
    private boolean switchWithAnimate = true;
    private int shadowAlpha;
    private AnimationListener animationListener;
    private View searchList;
    private View titleView;
    private View fakeTitleView;
    private View movingContainer;

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setSearchBarType(int type) {
        this.searchBarType = type;
    }

    public void setSearchList(View list) {
        this.searchList = list;
        applyState();
    }

    public void setShadowAlpha(int alpha) {
        this.shadowAlpha = alpha;
    }

    public int getSearchState() {
        return state;
    }

    public void setTitleView(View title) {
        this.titleView = title;
    }

    public void setFakeTitleView(View fakeTitle) {
        this.fakeTitleView = fakeTitle;
    }

    public void setMovingContainer(View container) {
        this.movingContainer = container;
    }

    public void setSwitchWithAnimate(boolean animate) {
        this.switchWithAnimate = animate;
    }

    /**
     * Enters the searching state.
     */
    void switchToSearch() {
        state = STATE_SEARCH;
        applyState();
    }

    public void switchToNormal() {
        state = STATE_NORMAL;
        applyState();
    }

    private void applyState() {
        boolean searching = state == STATE_SEARCH;
        if (searchList != null) {
            searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
        }
        if (titleView != null) {
            titleView.setVisibility(searching ? View.GONE : View.VISIBLE);
        }
        if (fakeTitleView != null) {
            fakeTitleView.setVisibility(View.GONE);
        }
    }
}
