/*
 * Sort toolbar for search results. It shows only the first right button, fills the sort spinner
 * from a string array, restores the last chosen position from preferences, and on each selection
 * notifies the toolbar listener and saves the new position. Spinner positions are turned into sort
 * type numbers through sortValueMap, which the constructor fills after initViews.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.spinner.VSpinner;

import java.util.Arrays;
import java.util.HashMap;

import app.util3.PrefsUtil;
import app.util3.LogUtil2;
import app.widget.OnSpinnerItemSelectedListener;
import com.vivo.remotecontrol.R;

public class SearchTopToolBar extends TopToolBar {

    public View sortTriggerView;
    public HashMap<String, String> sortValueMap;

    public SearchTopToolBar(Context context) {
        this(context, null);
    }

    public SearchTopToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The map must exist before initSortMap fills it; the shorter constructors pass a null
     * attribute set and style 0 to this one.
     */
    public SearchTopToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.sortValueMap = new HashMap();
        this.initViews();
        this.initSortMap();
    }

    private void initViews() {
        this.setRightFirstButtonVisible(View.VISIBLE);
        this.setRightSecondButtonVisible(View.GONE);
        this.setSortDataSource(Arrays.asList(this.getResources().getStringArray(R.array.array_0051)), true);
        // The listener does nothing, but setting it makes the view clickable, so taps on it are
        // consumed there.
        this.sortTriggerView = this.mRootView.findViewById(R.id.sort_trigger_view);
        this.sortTriggerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    public void resetSortDataSource() {
        this.setSortDataSource(Arrays.asList(this.getResources().getStringArray(R.array.array_0051)), true);
    }

    @Override
    public void initSortSelected(boolean isPCFile) {
        // Reads back the position saved by the selection listener, so the spinner reopens on the
        // last choice.
        int selected = PrefsUtil.getSearchOrder(this.getContext());
        this.mSortSpinner.setSelectedIndex(selected);
        this.mSortSpinner.setHighlightStyle(2);
    }

    @Override
    public void setupSortSpinner(Activity activity, Context context, boolean isPCFile) {
        super.setupSortSpinner(activity, context, isPCFile);
        // The listener calls onSortPreparing first, then onSortChanged and onSortSelected with the
        // spinner's selected index and its sort type. The index comes from the spinner rather than
        // the position argument, and it is saved even when no listener is set.
        this.mSortSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            public void onItemSelected(VSpinner parent, View view, int position, long id) {
                LogUtil2.logDebug("SearchTopToolBar", "onItemSelected, isPCFile : " + isPCFile);
                // Each listener call checks for null, so nothing is called if no listener is set.
                if (SearchTopToolBar.this.mTopToolbarListener != null) {
                    SearchTopToolBar.this.mTopToolbarListener.onSortPreparing();
                }

                int pos = parent.getSelectedIndex();
                LogUtil2.logInfo("SearchTopToolBar", "onItemSelected, which: " + pos);
                if (SearchTopToolBar.this.mTopToolbarListener != null) {
                    SearchTopToolBar.this.mTopToolbarListener.onSortChanged();
                    SearchTopToolBar.this.mTopToolbarListener.onSortSelected(pos, SearchTopToolBar.this.getSortType(pos));
                }
                PrefsUtil.setSearchOrder(SearchTopToolBar.this.getContext(), pos);
            }
        });
    }

    /**
     * Valid only for positions 0 to 5; for example, position 1 looks up key "1" and returns 5. Any
     * other position gets null, and Integer.parseInt then throws NumberFormatException.
     */
    public int getSortType(int position) {
        return Integer.parseInt((String)this.sortValueMap.get(String.valueOf(position)));
    }

    // Maps a spinner position to the sort type passed to the listener
    public final void initSortMap() {
        this.sortValueMap.put("0", String.valueOf(1));
        this.sortValueMap.put("1", String.valueOf(5));
        this.sortValueMap.put("2", String.valueOf(3));
        this.sortValueMap.put("3", String.valueOf(4));
        this.sortValueMap.put("4", String.valueOf(7));
        this.sortValueMap.put("5", String.valueOf(8));
    }
}
