/*
 * ButterKnife binding for TabActivity. The constructor finds the bottom navigation view, its
 * container and the front page layout in the given view and assigns them to the target's fields,
 * and unbind sets those fields back to null.
 */
package com.vivo.remotecontrol.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torviria.widget.bottombarcontainer.VBottomBarContainer;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.vivo.remotecontrol.R;

public class TabActivity_ViewBinding implements Unbinder {
    public TabActivity target;

    @UiThread
    public TabActivity_ViewBinding(TabActivity target, View view) {
        this.target = target;

        // Each lookup is required and type-checked, and the quoted field name appears in the error
        // when the view is missing or of another type.
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.bottom_navigation,
                "field 'mTabLayout'", VBottomNavigationView.class);
        target.mBottomBarContainer = Utils.findRequiredViewAsType(view, R.id.container_bottom_navigation,
                "field 'mBottomBarContainer'", VBottomBarContainer.class);
        target.mFrontPage = Utils.findRequiredViewAsType(view, R.id.front_page,
                "field 'mFrontPage'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        TabActivity target = this.target;
        if (target == null) {
            // target is cleared on the first unbind, so a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTabLayout = null;
        target.mBottomBarContainer = null;
        target.mFrontPage = null;
    }
}
