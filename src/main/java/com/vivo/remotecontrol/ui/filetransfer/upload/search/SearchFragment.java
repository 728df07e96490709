/*
 * Runs the search page of the file transfer screen: it turns typed text into a file search, shows
 * the results or an empty or no-match state, and adds or removes the chosen files in
 * TransferManager. QueryTextWatcher feeds startSearch, which starts a SearchTaskHelper search;
 * searchCallback builds the SearchResultAdapter and, if newer text arrived while the search ran,
 * starts a new search. Taps on rows or on the header's select-all go through startItemTask to
 * SearchTask, which changes TransferManager off the main thread and then updates the header
 * checkbox and the activity's selection listener. searchState, guarded by stateLock, decides
 * whether the no-match text may appear while it fades in. Loader callbacks separately fill
 * resultMap from a cursor.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.search;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferTabFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferListener;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferManager;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.TransferSelectionListener;
import com.vivo.remotecontrol.utils.InterpolatorUtils;
import com.vivo.remotecontrol.utils.SearchTaskHelper;
import com.vivo.remotecontrol.utils.TextColorUtils;
import com.vivo.remotecontrol.widget.AnimatedVectorImageView;
import com.vivo.remotecontrol.widget.SelectorImageView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends TransferTabFragment implements
        LoaderManager.LoaderCallbacks, TransferListener,
        MainTransferActivity.TransferPageListener, MainTransferActivity.TabSelectListener {
    private static String logTag = "SearchFragment";
    private EditText searchEdit;
    private ImageView searchIcon;
    private RelativeLayout clearContainer;
    private View searchLine;
    private ImageView clearButton;
    private RecyclerView resultList;
    private ViewGroup resultHeader;
    private ImageView resultArrow;
    private TextView resultHeaderText;
    private SelectorImageView selectAllView;
    private ImageView emptyImage;
    private View loadingContainer;
    private View resultContainer;
    private View emptyView;
    private TextView emptyText;
    private View backButton;
    LinearLayoutManager layoutManager;
    /**
     * Latest text from the watcher; searchCallback reruns the search with it when searchPending is
     * set, and onActivityResult searches it again.
     */
    private String searchText = "";
    /**
     * Set when the text changes while a search is still running; searchCallback clears it on state
     * 0 and, if it is still set, calls startSearch with the current searchText.
     */
    private boolean searchPending = false;
    /**
     * Keyed by the file path from the "_data" column, so a path that appears twice keeps only its
     * last row's ids.
     */
    private Map<String, FileEntry> resultMap = new HashMap();
    private SearchResultAdapter resultAdapter;
    /**
     * Non-null from the start of a search until searchCallback runs, which the watcher uses to
     * tell that a search is still running.
     */
    private SearchTaskHelper.SearchHandle searchHandle;
    private AnimatedVectorImageView loadingView;
    private TransferSelectionListener selectionListener;
    /**
     * IDLE is set at the start of every search, EMPTY for blank text, and LOADING only in the
     * no-match branch; onFadeUpdate shows the no-match text only in LOADING.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_EMPTY = 1;
    private final int STATE_LOADING = 2;
    /**
     * Guards searchState; Java monitors are reentrant, so onFadeUpdate can call getState while
     * already holding this lock.
     */
    private Object stateLock = new Object();
    private int searchState = STATE_IDLE;

    private void setState(int state) {
        synchronized (stateLock) {
            searchState = state;
        }
    }

    private int getState() {
        synchronized (stateLock) {
            return searchState;
        }
    }

    /**
     * Holds the two ids read from one cursor row in onCursorLoaded.
     */
    private class FileEntry {
        private long fileId;
        private long bucketId;

        public FileEntry(long fileId, long bucketId) {
            this.fileId = fileId;
            this.bucketId = bucketId;
        }
    }

    /**
     * Adds (isCopy true) or removes (false) send objects in TransferManager; taskMode 1 acts on
     * the whole group at position, any other mode on the single child row at position.
     */
    private class SearchTask extends AsyncTask<Integer, Void, Integer> {
        private int taskMode;
        private boolean isCopy;
        private int position;
        private WeakReference<Fragment> fragmentRef;

        private SearchTask(Fragment fragment, int mode, int pos, boolean copy) {
            fragmentRef = new WeakReference<>(fragment);
            taskMode = mode;
            position = pos;
            isCopy = copy;
        }

        /**
         * Runs on the main thread before the work starts; the search field and clear button stay
         * disabled until onPostExecute re-enables them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
            searchEdit.setEnabled(false);
            clearContainer.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Integer... ints) {
            if (taskMode == 1) {
                SearchResultGroup group = resultAdapter.getGroup(position);
                if (group == null) {
                    // -1 tells onPostExecute to skip the UI updates other than re-enabling the
                    // search field and clear button disabled in onPreExecute.
                    return -1;
                }
                List<SearchResultItem> items = group.getItems();
                if (items == null) {
                    return -1;
                }
                // The group's category is mapped once and written into every item's send_category
                // before it is added or removed.
                int category = group.getCategory();
                int filetransferCategory = mapCategory(category);
                for (SearchResultItem item : items) {
                    SendObject sendObj = item.getSendObject();
                    if (sendObj == null) {
                        continue;
                    }
                    // Stops partway if the page is gone but still returns the real category, so
                    // onPostExecute takes its normal path for the items already handled.
                    if (isPageDestroyed() || getContext() == null) {
                        return category;
                    }
                    sendObj.send_category = filetransferCategory;
                    if (isCopy) {
                        TransferManager.getInstance().addObject(sendObj);
                    } else {
                        TransferManager.getInstance().removeObject(sendObj);
                    }
                }
                return category;
            } else {
                // Child mode: both missing adapter and missing row give -1, so onPostExecute only
                // re-enables input.
                if (resultAdapter == null) {
                    return -1;
                }
                SearchResultItem item = resultAdapter.getChildItem(position);
                if (item == null) {
                    return -1;
                }
                // The category comes from the adapter for the row position, not from the item, and
                // is mapped the same way as in group mode.
                int category = resultAdapter.getItemCategory(position);
                SendObject sendObj = item.getSendObject();
                int filetransferCategory = mapCategory(category);
                if (sendObj != null) {
                    sendObj.send_category = filetransferCategory;
                    if (isCopy) {
                        TransferManager.getInstance().addObject(sendObj);
                    } else {
                        TransferManager.getInstance().removeObject(sendObj);
                    }
                }
                return category;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideLoading();
            // Search input stays disabled only when the fragment has been collected; a -1 result
            // skips the other UI updates. Loading is hidden either way.
            if (fragmentRef.get() != null) {
                searchEdit.setEnabled(true);
                clearContainer.setEnabled(true);
                // Loading and input are restored first, so a -1 result still leaves the page
                // usable.
                if (result.intValue() == -1) {
                    return;
                }
                // Group mode: the header checkbox follows isCopy only when its tagged group has
                // the same category as the result, then only that category's rows are refreshed.
                if (taskMode == 1) {
                    if (selectionListener != null) {
                        selectionListener.setBottomBarVisibility(8);
                        selectionListener.onSelectionChanged(isCopy, mapCategory(result.intValue()));
                    }
                    Object tag = selectAllView.getTag();
                    if (tag instanceof SearchResultGroup && ((SearchResultGroup) tag).getCategory() == result
                            .intValue()) {
                        selectAllView.updateChecked(isCopy, true);
                    }
                    resultAdapter.refreshCategory(result.intValue());
                    return;
                } else {
                    if (selectionListener != null) {
                        selectionListener.setBottomBarVisibility(8);
                        selectionListener.onSelectionChanged(isCopy, mapCategory(result.intValue()));
                    }
                    // Child mode: the header checkbox copies the group's own checked state, which
                    // the adapter may have changed, and only the group's header row is redrawn.
                    SearchResultGroup group = resultAdapter.getGroup(position);
                    SearchResultGroup selectAllGroup = (SearchResultGroup) selectAllView.getTag();
                    int viewPos = resultAdapter.getHeaderPosition(position);
                    if (group != null && group.getCategory() == selectAllGroup.getCategory()) {
                        selectAllView.updateChecked(group.isChecked(), true);
                    }
                    resultAdapter.notifyItemChanged(viewPos);
                    return;
                }
            }
        }
    }

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On recreation from saved state the activity's title bar is put back into its search-page
     * form.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (getActivity() instanceof MainTransferActivity) {
                ((MainTransferActivity) getActivity()).updateTitleBar(true, false);
            }
        }
    }

    /**
     * The host activity must implement TransferSelectionListener; otherwise a ClassCastException
     * is rethrown with a clearer message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectionListener = (TransferSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnObjectSelectedListener");
        }
    }

    /**
     * Dropping the listener and the header tag means a SearchTask that finishes after detach skips
     * the selection-listener calls.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        selectionListener = null;
        if (selectAllView != null) {
            selectAllView.setTag(null);
        }
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                enter ? R.anim.slide_in_up : R.anim.slide_out_up);
        animation.setInterpolator(new PathInterpolator(0.2f, 0.15f, 0.0f, 1.f));
        return animation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Any touch on empty space clears the field's focus, which hides the keyboard; returning
        // false lets the touch continue.
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearSearchFocus();
                return false;
            }
        });
        return rootView;
    }

    /**
     * Focus and the keyboard are requested only while the field is blank or whitespace, so
     * returning to a page that already has a query does not pop the keyboard.
     */
    public void showSoftInput() {
        if (searchEdit.getText().toString().trim().isEmpty()) {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            searchEdit.requestFocusFromTouch();
            Context context = searchEdit.getContext();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(searchEdit, 0);
            }
        }
    }

    public void clearSearchFocus() {
        if (searchEdit != null && searchEdit.isFocused()) {
            searchEdit.clearFocus();
        }
    }

    /**
     * Hides the keyboard using the field's window token; nothing happens before the views exist.
     */
    public void hideSoftInput(Context context) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        if (searchEdit != null) {
            inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        searchEdit = (EditText) view.findViewById(R.id.et_file_key);
        clearContainer = (RelativeLayout) view.findViewById(R.id.rl_clear);
        clearButton = (ImageView) view.findViewById(R.id.bt_clear);
        backButton = view.findViewById(R.id.backbn);
        TextColorUtils.applyNightMode(clearButton, 0);
        TextColorUtils.setBackgroundRes((View) clearButton, R.drawable.search_edit_clear, R.drawable.search_edit_clear_dark);
        searchLine = view.findViewById(R.id.search_line);
        TextColorUtils.applyNightMode(searchLine, 0);
        TextColorUtils.setBackgroundRes(searchLine, R.color.search_edit_bottom_line, R.color.transfer_search_night_bg);
        emptyView = view.findViewById(R.id.rl_empty);
        TextColorUtils.applyNightMode(emptyView, 1);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) view.findViewById(R.id.image_empty);
        TextColorUtils.applyNightMode(emptyImage, 0);
        TextColorUtils.setImageRes(emptyImage, R.drawable.no_search_result_normal, R.drawable.no_search_result_night);
        clearContainer.setVisibility(View.GONE);
        searchIcon = (ImageView) view.findViewById(R.id.iv_search_icon);
        loadingView = (AnimatedVectorImageView) view.findViewById(R.id.loading);
        loadingContainer = view.findViewById(R.id.search_loading);
        resultContainer = view.findViewById(R.id.result_view_container);
        resultList = (RecyclerView) view.findViewById(R.id.resultlistview);
        layoutManager = new LinearLayoutManager(getActivity());
        resultList.setLayoutManager(layoutManager);
        // With change animations off, notifyItemChanged calls from selection updates redraw rows
        // in place instead of cross-fading them.
        DefaultItemAnimator animator = (DefaultItemAnimator) resultList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearSearchFocus();
                return false;
            }
        });
        // Every touch inside the list, including touches on child rows, clears focus first;
        // returning false never steals the gesture from the rows.
        resultList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                clearSearchFocus();
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
        // Tapping the empty area behaves like the back key; startSearch and searchCallback turn
        // this clickability on and off.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEdit.hasFocus()) {
                    searchEdit.clearFocus();
                }
                getActivity().onBackPressed();
            }
        });

        // Created in onViewCreated, so it posts to the main thread's looper.
        Handler handler = new Handler();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchEdit.hasFocus()) {
                    searchEdit.clearFocus();
                }
                // Removal is posted 50 ms later rather than run inside the click.
                handler.postDelayed(() -> removeSelf(), 50);
            }

            // commitAllowingStateLoss lets the removal go through even after the activity saved
            // its state; any exception is only printed, and the title bar is still restored.
            private void removeSelf() {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                try {
                    fragmentTransaction.remove(SearchFragment.this);
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (activity instanceof MainTransferActivity) {
                    ((MainTransferActivity) activity).updateTitleBar(false, true);
                }
            }
        });
        resultHeader = (ViewGroup) view.findViewById(R.id.searchresult_header);
        selectAllView = (SelectorImageView) view.findViewById(R.id.iv_head_select);
        resultHeaderText = (TextView) view.findViewById(R.id.search_result_header_tv);
        resultArrow = (ImageView) view.findViewById(R.id.search_result_arrow);
        // Toggles the header's group, starts a group SearchTask, then redraws the group's header
        // row and each child row after it; a group at position 3 with two items redraws rows 4 and
        // 5, then 3.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultGroup group = (SearchResultGroup) selectAllView.getTag();
                if (group != null) {
                    boolean isSelected = group.isChecked();
                    selectAllView.updateChecked(!isSelected, true);
                    group.setChecked(!isSelected);
                    int groupPos = resultAdapter.getGroupPosition(group.getCategory());
                    startItemTask(1, groupPos, !isSelected);
                    for (int i = 1; i <= group.getItems().size(); i++) {
                        resultAdapter.notifyItemChanged(groupPos + i);
                    }
                    resultAdapter.notifyItemChanged(groupPos);
                }
            }
        });
        resultHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        TextColorUtils.applyNightMode(searchIcon, 0);
        TextColorUtils.setBackgroundRes((View) searchIcon, R.drawable.search_edit_icon, R.drawable.search_edit_icon_dark);
        TextColorUtils.applyNightMode(searchEdit, 0);
        TextColorUtils.setBackgroundRes((View) searchEdit, R.drawable.search_edittext, R.drawable.search_night_edittext);
        TextColorUtils.setTextColorRes((TextView) searchEdit, R.color.black, R.color.gray_light);
        TextColorUtils.setHintColorRes(searchEdit, R.color.black_light_40pct, R.color.black_light_40pct);
        // All search starts come from this watcher, including those triggered by setText calls in
        // this class.
        searchEdit.addTextChangedListener(new QueryTextWatcher());
        // Losing focus always hides the keyboard, using the application context so it does not
        // depend on the activity.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput(RemoteControlApplication.getAppContext());
                }
            }
        });
        // Clearing the text fires the watcher with an empty query, which reaches startSearch's
        // blank branch unless a search is still running.
        clearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearContainer.setVisibility(View.GONE);
                emptyView.setClickable(true);
                selectAllView.setTag(null);
                searchEdit.setText("");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the keyboard 280 ms after the activity is created, through startSearch's sibling
        // showSoftInput, so only a blank field gets it.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 280);
    }

    /**
     * Only loader id -16 makes a loader, and its args must carry "extra_search_text"; every other
     * id returns null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == -16) {
            String searchText = args.getString("extra_search_text");
            return new FileSearchLoader(getActivity(), searchText);
        }
        return null;
    }

    /**
     * Ignored once the fragment is not added; a null, closed or empty cursor clears resultMap,
     * otherwise the map is cleared and rebuilt from every row.
     */
    public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (!isAdded()) {
            return;
        }
        if (cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
            onLoaderReset(cursorLoader);
        } else {
            resultMap.clear();
            while (cursor.moveToNext()) {
                long fileId = cursor.getLong(cursor.getColumnIndex("_id"));
                String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                FileEntry entry = new FileEntry(fileId, bucketId);
                resultMap.put(filePath, entry);
            }
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCursorLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        resultMap.clear();
    }

    @Override
    public boolean isSearchPage() {
        return true;
    }

    /**
     * Each call starts a new task, so quick taps can run several tasks at once.
     */
    @Override
    public void startItemTask(int taskMode, int position, boolean isCopy) {
        new SearchTask(this, taskMode, position, isCopy).execute(0);
    }

    /**
     * Returning false leaves both tap actions to the default handling.
     */
    @Override
    public boolean consumeAction(int position) {
        return false;
    }

    @Override
    public boolean consumeSecondaryAction(int position) {
        return false;
    }

    public void refreshResults() {
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void stopLoadingAnimation() {
        loadingView.startLoading();
    }

    /**
     * Keeps the last accepted query so over-long input can be put back and repeated callbacks with
     * unchanged text are ignored.
     */
    private class QueryTextWatcher implements TextWatcher {
        String lastQuery = "";

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchText = editable.toString();
            // The limit is in UTF-8 bytes, not characters: 85 three-byte characters make 255 bytes
            // and pass, 86 make 258 and are rejected; the restoring setText re-enters this method
            // with text equal to lastQuery, so nothing more runs.
            if (searchText.getBytes(StandardCharsets.UTF_8).length > 255) {
                searchEdit.setText(lastQuery);
                searchEdit.requestFocus();
                searchEdit.setSelection(lastQuery.length());
                Toast.makeText(getActivity(), R.string.feedback_reach_max_input, Toast.LENGTH_SHORT).show();
                return;
            } else if (!lastQuery.equals(searchText)) {
                lastQuery = searchText;
                // A running search is cancelled and marked pending, and startSearch is skipped
                // here; the new search then depends on searchCallback seeing searchPending.
                if (searchHandle != null) {
                    searchHandle.cancel();
                    searchPending = true;
                }
                // While a search is pending, further edits only update lastQuery and searchText,
                // so the rerun uses the newest text.
                if (!searchPending) {
                    startSearch(searchText);
                }
            }
        }
    }

    private void startSearch(String searchText) {
        stopLoadingAnimation();
        setState(STATE_IDLE);
        // Whitespace-only text counts as blank: no search starts and the page shows its empty
        // state with the activity's mask color.
        if (!TextUtils.isEmpty(searchText.trim())) {
            clearContainer.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            emptyView.setClickable(false);
            searchHandle = SearchTaskHelper.search(this, searchText, searchCallback);
        } else {
            setState(STATE_EMPTY);
            loadingView.stopLoading();
            loadingView.clearAnimation();
            loadingContainer.setVisibility(View.GONE);
            clearContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setClickable(true);
            if (getActivity() instanceof MainTransferActivity) {
                ((MainTransferActivity) getActivity()).setMaskColor(R.color.mask_bg);
                ((MainTransferActivity) getActivity()).updateTitleBar(true, false);
            }
            emptyText.setText(getString(R.string.search_empty));// 检索为空
            emptyText.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            // Clears any pending rerun, since a blank query needs no search.
            searchPending = false;
        }
    }

    /**
     * Handles a finished search: state 0 with a non-empty map shows results, any other outcome
     * shows the no-match state, and a pending rerun starts last.
     */
    private SearchTaskHelper.TransferSearchCallback<Map<Integer, SearchResultGroup>> searchCallback = new SearchTaskHelper.TransferSearchCallback<Map<Integer, SearchResultGroup>>() {
        @Override
        public void onSearchResult(int state, String searchText, Map<Integer, SearchResultGroup> mapResult) {
            searchHandle = null;
            // Only state 0 clears the pending flag, so other states leave a pending rerun in
            // place.
            if (state == 0) {
                searchPending = false;
            }
            if (state == 0 && mapResult != null && mapResult.size() != 0) {
                // 显示检索结果，隐藏提示文字
                emptyView.setClickable(true);
                resultAdapter = new SearchResultAdapter(mapResult, searchText);
                resultAdapter.setTransferListener(SearchFragment.this);
                resultList.setAdapter(resultAdapter);
                loadingView.stopLoading();
                loadingView.clearAnimation();
                emptyView.setVisibility(View.GONE);
                if (getActivity() instanceof MainTransferActivity) {
                    ((MainTransferActivity) getActivity()).updateTitleBar(false, false);
                }
                loadingContainer.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                // 默认显示第一个Group，设置header
                resultHeaderText.setText(resultAdapter.getGroupTitle(0));
                SearchResultGroup firstGroup = resultAdapter.getGroup(0);
                selectAllView.setChecked(firstGroup.isChecked());
                selectAllView.setTag(firstGroup);
                resultArrow.setRotation(90);
            } else {// 显示无匹配文字状态
                // LOADING here is what allows onFadeUpdate to reveal the no-match text.
                setState(STATE_LOADING);
                emptyView.setClickable(false);
                loadingView.stopLoading();
                loadingView.clearAnimation();
                loadingContainer.setVisibility(View.GONE);
                resultContainer.setVisibility(View.GONE);
                emptyText.setText(getString(R.string.search_no_file));// 无匹配项
                // 淡入
                ValueAnimator va = ValueAnimator.ofFloat(0.0f, 1.0f);
                Interpolator interpolator = InterpolatorUtils.createPathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
                va.setDuration(250);
                va.setInterpolator(interpolator);
                va.addUpdateListener(value -> {
                    onFadeUpdate(value);
                });
                va.start();
                emptyImage.setVisibility(View.VISIBLE);
                Drawable drawable = emptyImage.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                emptyView.setVisibility(View.VISIBLE);
                if (getActivity() instanceof MainTransferActivity) {
                    ((MainTransferActivity) getActivity()).setMaskColor(R.color.white);
                }
            }
            // Runs after the UI update, so the newest text replaces whatever was just shown.
            if (searchPending) {
                startSearch(SearchFragment.this.searchText);
            }
        }

        // The text becomes visible on the first frame with nonzero alpha, but only if the state is
        // still LOADING; a startSearch that runs meanwhile sets IDLE or EMPTY and keeps it hidden.
        private void onFadeUpdate(ValueAnimator value) {
            Float currentAlpha = (Float) value.getAnimatedValue();
            emptyText.setAlpha(currentAlpha);
            if (currentAlpha != 0.0f) {
                synchronized (stateLock) {
                    if (getState() == STATE_LOADING) {
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Unchecks the header without waiting for a task and clears every selection in the adapter.
     */
    @Override
    public void clearSelection() {
        if (selectAllView != null) {
            selectAllView.updateChecked(false, true);
        }
        if (resultAdapter != null) {
            resultAdapter.clearAllSelection();
        }
    }

    /**
     * Deselects the object; category 9 resets the adapter's whole selection, other categories
     * unselect just that object, and the header is unchecked when its group matches the object's
     * category converted by toSearchCategory.
     */
    @Override
    public boolean onObjectSelected(SendObject object) {
        object.setSelected(false);
        if (object.send_category == 9) {
            if (resultAdapter != null) {
                resultAdapter.resetSelection();
            }
        } else {
            if (resultAdapter != null) {
                resultAdapter.unselectObject(object);
            }
        }
        Object tag = selectAllView.getTag();
        if (tag != null) {
            SearchResultGroup group = (SearchResultGroup) tag;
            if (SearchTaskHelper.toSearchCategory(object.send_category) == group.getCategory()) {
                selectAllView.updateChecked(false, true);
            }
        }
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Any returning activity result reruns the search with the current text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        startSearch(searchText);
    }

    /**
     * Turns a search group category into the send_category stored on SendObject: 2 gives 3, 1 and
     * 64 both give 7, and any unlisted value such as 32 gives 0.
     */
    private int mapCategory(int category) {
        switch (category) {
            case 1:
                return 7;
            case 2:
                return 3;
            case 4:
                return 4;
            case 8:
                return 5;
            case 16:
                return 1;
            case 64:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Does nothing on refresh.
     */
    @Override
    public void onPageRefresh() {

    }
}
