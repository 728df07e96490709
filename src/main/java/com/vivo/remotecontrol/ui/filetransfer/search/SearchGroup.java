/*
 * RelativeLayout that inflates layout_search_group into itself and exposes the VSearchView2 with
 * id search_view. Only the two constructors that take attributes call init. After the Context-only
 * constructor nothing is inflated, and getSearchView returns null until init is called.
 */
package com.vivo.remotecontrol.ui.filetransfer.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torviria.widget.search.VSearchView2;
import com.vivo.remotecontrol.R;

public class SearchGroup extends RelativeLayout {

    public VSearchView2 searchView;

    public SearchGroup(Context context) {
        super(context);
        this.searchView = null;
    }

    public SearchGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.searchView = null;
        init(context);
    }

    public SearchGroup(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.searchView = null;
        init(context);
    }

    public void init(Context context) {
        // Passing this as the root attaches the inflated children directly to this group.
        LayoutInflater.from(context).inflate(R.layout.layout_search_group, this);
        // Yields null if the inflated layout has no search_view.
        this.searchView = (VSearchView2) findViewById(R.id.search_view);
    }

    public VSearchView2 getSearchView() {
        return this.searchView;
    }
}
