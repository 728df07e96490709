/*
 * RecyclerView adapter that shows a remote file list as rows, or a single full-height empty or
 * network-error row when the list is empty and showEmptyView is set. getItemViewType returns 0 for
 * the empty row and 2 for file rows, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder routes to bindEmptyViewHolder or bindFileItem. bindFileItem sets each row's
 * icon, text, dimming, checkbox state and click handlers. Selection lives in selectedItems, keyed
 * by remote path and shared with whoever passed the map in. A row click goes to handleItemSelect
 * in select mode, to handleNonFileClick for non-file entries, or to an open handler that resumes a
 * paused download, and the owner hears of these through ItemClickListener and FileActionListener.
 * The adapter never calls a notify method itself, so flag and list changes show only after the
 * caller refreshes the list.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import common.DensityUtils;
import prefs.PreferenceStore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.control.ViewUtils;
import app.dragdrop.MobileNetworkUtils;
import app.bralenix.BraleNixManager;
import app.bralenix.DownloadTask;
import app.transfer.SizeFormatter;
import app.util3.AccessibilityUtils;
import app.util3.DimenUtils;
import app.util3.DisplayUtils;
import app.util3.FileUtils2;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.NightModeUtil;
import app.util3.ScreenUtils2;
import app.util3.ToastHelper;
import app.util3.VersionUtils;

import card.style.ClickSelectorDrawable;

import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.EmptyTypeView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.FileTypeView;
import com.vivo.remotecontrol.widget.NetExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import upload.UploadToPcManager;

public class NewRemoteFileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Rows to show, as a raw List that is cast to RemoteFileBean at bind time. The constructor and
     * setItems store the given reference rather than a copy.
     */
    public List items = new ArrayList();
    /**
     * Selected entries keyed by remote path. The constructor stores the caller's map, so both
     * sides see the same contents; the open-file click clears it and leaves only the clicked
     * entry.
     */
    public HashMap selectedItems = new HashMap();
    /**
     * Icon resource per path, filled on an entry's first bind. An entry keeps that icon even if
     * searchMode changes later, because the key is the path alone.
     */
    public HashMap iconCache = new HashMap();
    public boolean selectMode = false;
    /**
     * Holder whose checkbox updateAllSelectCheckBox drives; while it is null, that method does
     * nothing.
     */
    public AllSelectTypeViewHolder allSelectHolder;
    public ItemClickListener clickListener;
    public FileActionListener actionListener;
    public RecyclerView recyclerView;
    public boolean showEmptyView = false;
    /**
     * Any value other than 2 or -1, including the default 1, shows the plain empty text and icon.
     */
    public int emptyType = 1; // 2-网络不佳 -1-显示网页文件提示
    public boolean searchMode;
    public boolean compactMode;
    public boolean defaultFlag = true;
    /**
     * Chooses between checkbox types 1 and 2 while only some entries are selected. It is cleared
     * when everything is selected and set when nothing is.
     */
    public boolean allSelectToggle = false;
    public boolean allSelected = false;
    /**
     * Entries whose size is at or above this value are dimmed and reported as disabled to
     * accessibility. With the default 0, every entry of size 0 or more is dimmed until a threshold
     * is set.
     */
    public long sizeThreshold = 0;
    public VSmartRefreshLayout refreshLayout;
    /**
     * Time of the last open-file click, used for a 1000 ms debounce. Ignored clicks also update
     * it, so taps at 0, 800 and 1700 ms open only once: 800 is 800 ms after 0, and 1700 is 900 ms
     * after 800.
     */
    public long lastClickTime = 0;
    public long lastCheckTime = 0;
    public int headerOffset = 0;
    public boolean rippleEnabled = false;
    /**
     * When true, binding fades and slides the checkbox through animateCheckBox instead of setting
     * it at once. The long-click handler turns this on.
     */
    public boolean useAnimation = false;

    /**
     * Holds one file row's views, looked up by id in the FileTypeView it is given, and applies the
     * row's one-time night-mode and font setup.
     */
    public static class FileTypeViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public LinearLayout itemContainer;
        public RelativeLayout rootLayout;
        public ConstraintLayout constraintContainer;
        public ImageView iconImage;
        public ImageView altIconImage;
        public LinearLayout alphaLayout;
        public VCheckBox checkBox;
        public TextView nameText;
        public LinearLayout contentLayout;
        public TextView infoText;
        public ImageView arrowView;

        public FileTypeViewHolder(View view) {
            super(view);
            this.itemContainer = view.findViewById(R.id.conentLayout);
            this.rootLayout = view.findViewById(R.id.rl);
            this.contentLayout = view.findViewById(R.id.fileListChildContentLayout);
            LayoutTransition layoutTransition = new LayoutTransition();
            if (!layoutTransition.isTransitionTypeEnabled(LayoutTransition.CHANGING)) {
                layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            }
            layoutTransition.setDuration(150L);
            this.alphaLayout = view.findViewById(R.id.alphaLayout);
            this.checkBox = view.findViewById(R.id.filelist_item_checkbox);
            this.iconImage = view.findViewById(R.id.filelist_item_icon);
            this.altIconImage = view.findViewById(R.id.filelist_compact_item_icon);
            this.arrowView = view.findViewById(R.id.filelist_item_arrow);
            this.constraintContainer = view.findViewById(R.id.constraintlayout);
            this.nameText = view.findViewById(R.id.filelist_item_name);
            this.infoText = view.findViewById(R.id.filelist_item_info);
            this.divider = view.findViewById(R.id.divider);

            NightModeUtil.setViewNightMode(this.checkBox, 0);
            NightModeUtil.setViewNightMode(this.iconImage, 0);
            NightModeUtil.setViewNightMode(this.altIconImage, 0);
            // Font-size limiting of the info line applies only on devices that are not pads.
            if (!com.torviria.core.utils.CanvasUtils.isPad()) {
                FontSizeUtils.limitFontSize(this.infoText.getContext(), this.infoText, 5);
            }

            // On a newer ROM with variable-font support, the name uses weight 500 and the info
            // line weight 400. A null variation typeface falls back to DEFAULT_BOLD.
            if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isVariableFontSupported()) {
                Typeface typeface = FontUtils.createVariationTypeface("'wght' 500,'opsz' 16");
                this.nameText.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
                Typeface typeface2 = FontUtils.createVariationTypeface("'wght' 400,'opsz' 11");
                this.infoText.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface2);
            }
        }
    }

    /**
     * Views of the empty row: the normal content with its icon and text, and the network-error
     * layout. Binding shows one and hides the other.
     */
    public static class EmptyTypeViewHolder extends RecyclerView.ViewHolder {
        public NetExceptionLayout netExceptionView;
        public LinearLayout contentLayout;
        public ImageView emptyIcon;
        public TextView emptyText;

        public EmptyTypeViewHolder(View view) {
            super(view);
            this.contentLayout = view.findViewById(R.id.filelist_empty_content);
            this.emptyIcon = view.findViewById(R.id.empty_common_iv);
            this.emptyText = view.findViewById(R.id.filelist_empty_text);
            this.netExceptionView = view.findViewById(R.id.view_net_exception);
        }
    }

    /**
     * Holder for the select-all checkbox that updateAllSelectCheckBox sets.
     */
    public static class AllSelectTypeViewHolder extends RecyclerView.ViewHolder {
        public VCheckBox checkBox;

        protected AllSelectTypeViewHolder() {
            super(null);
        }
    }

    /**
     * Owner callbacks. onItemOpen comes from the delayed non-file click, onSelectChanged carries
     * the requested new state from handleItemSelect, and onRetry comes from the network-error
     * retry button.
     */
    public interface FileActionListener {
        void onItemOpen(RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

        void onSelectChanged(boolean selected, RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

        void onRetry();
    }

    /**
     * UI callbacks. The file click and long click come from the rows. showNetworkConfirm hands
     * over a listener whose button result decides whether a download resumes, and showTip(1) is
     * raised when an opened file has no paused task to resume.
     */
    public interface ItemClickListener {
        void onFileClick(FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

        boolean onFileLongClick(FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

        void showNetworkConfirm(DialogInterface.OnClickListener onClickListener);
        void showTip(int status);
    }

    public void setEmptyType(int emptyType) {
        this.emptyType = emptyType;
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }


    public boolean isSearchMode() {
        return this.searchMode;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public int getEmptyType() {
        return this.emptyType;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setSizeThreshold(long sizeThreshold) {
        this.sizeThreshold = sizeThreshold;
    }

    public List getItems() {
        return this.items;
    }

    public void setActionListener(FileActionListener fileActionListener) {
        this.actionListener = fileActionListener;
    }

    public void setHeaderOffset(int i) {
        this.headerOffset = i;
    }

    public void setRippleEnabled(boolean rippleEnabled) {
        this.rippleEnabled = rippleEnabled;
    }

    public void setRefreshLayout(VSmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * getItemViewType calls this, so pull-to-refresh is turned off while only the empty row is
     * shown and back on otherwise. It does nothing while no refresh layout is set.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Stores the list and map references directly, so selections made here are visible to the
     * caller holding selectedItemsMap, and the reverse.
     */
    public NewRemoteFileListAdapter(Context context, List<RemoteFileListResponseValue.RemoteFileBean> list, HashMap<String, RemoteFileListResponseValue.RemoteFileBean> selectedItemsMap) {
        this.context = context;
        this.items = list;
        this.selectedItems = selectedItemsMap;
    }

    /**
     * Starts the empty icon only when its drawable implements Animatable. A null holder or null
     * drawable is a no-op.
     */
    public void startIconAnimation(EmptyTypeViewHolder viewHolder) {
        Drawable drawable;
        if (viewHolder != null && (drawable = viewHolder.emptyIcon.getDrawable()) != null && (drawable instanceof Animatable)) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Sets the select-all checkbox from allSelected and the size of selectedItems, and only in
     * select mode with a holder present. If allSelected is set, the result is type 0 and checked,
     * and the toggle is cleared. With some entries selected, the type is 1 if the toggle is set
     * and 2 otherwise. With none selected, the result is type 0 and unchecked, and the toggle is
     * set, so the next single selection shows type 1.
     */
    public void updateAllSelectCheckBox(boolean checkSatate) {
        if (this.selectMode && this.allSelectHolder != null) {
            int selectSize = this.selectedItems.size();
            if (this.allSelected) {
                this.allSelectHolder.checkBox.changeCheckBoxType(0);
                this.allSelectHolder.checkBox.setChecked(true);
                this.allSelectToggle = false;
                return;
            }
            if (selectSize > 0) {
                if (this.allSelectToggle) {
                    this.allSelectHolder.checkBox.changeCheckBoxType(1);
                } else {
                    this.allSelectHolder.checkBox.changeCheckBoxType(2);
                }
            } else {
                this.allSelectHolder.checkBox.changeCheckBoxType(0);
                this.allSelectHolder.checkBox.setChecked(false);
                this.allSelectToggle = true;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.items.isEmpty()) {
            return this.showEmptyView ? 1 : 0;
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.showEmptyView && this.items.isEmpty()) {
            setRefreshEnabled(false);
            return 0;
        }
        setRefreshEnabled(true);
        return 2;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof FileTypeViewHolder) {
            bindFileItem((FileTypeViewHolder) viewHolder, i);
        } else if (viewHolder instanceof EmptyTypeViewHolder) {
            bindEmptyViewHolder((EmptyTypeViewHolder) viewHolder);
        }
    }

    /** Binds the empty row: its height, the network-error layout or the empty text and icon. */
    public void bindEmptyViewHolder(EmptyTypeViewHolder emptyTypeViewHolder) {
        {
            // Sizes the row to fill the RecyclerView's inner height, with a floor of 500 px. For
            // example, a measured height of 1800 with padding 100 and 60 gives 1640, while an
            // unmeasured view (0) gives 500. This needs recyclerView to be set, that is, the
            // adapter must be attached.
            LinearLayout contentLayout = emptyTypeViewHolder.itemView.findViewById(R.id.content_layout);
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            int realHeight = this.recyclerView.getMeasuredHeight() - this.recyclerView.getPaddingTop() - this.recyclerView.getPaddingBottom();
            params.height = realHeight <= 500 ? 500 : realHeight;
            contentLayout.setLayoutParams(params);
            // In the network-error case the normal content is hidden and retry is wired to
            // actionListener.onRetry. canRetry returns true whether or not a listener is set.
            if (this.emptyType == 2) {
                ViewUtils.setVisibility(emptyTypeViewHolder.contentLayout, View.GONE);
                emptyTypeViewHolder.netExceptionView.hideContent();
                emptyTypeViewHolder.netExceptionView.setNetExceptionType(NetExceptionLayout.NetExceptionType.NetException, emptyTypeViewHolder.itemView.getContext().getString(R.string.network_failed_tip), false);
                emptyTypeViewHolder.netExceptionView.setVisibility(View.VISIBLE);
                emptyTypeViewHolder.netExceptionView.setOnRetryClickListener(new NetExceptionLayout.RetryClickListener() {
                    @Override
                    public boolean canRetry() {
                        if (NewRemoteFileListAdapter.this.actionListener != null) {
                            NewRemoteFileListAdapter.this.actionListener.onRetry();
                        }
                        return true;
                    }
                });
                return;
            }
            // Shows the normal empty content and hides the error layout, undoing the error state a
            // recycled holder may still carry.
            ViewUtils.setVisibility(emptyTypeViewHolder.netExceptionView, View.GONE);
            ViewUtils.setVisibility(emptyTypeViewHolder.contentLayout, View.VISIBLE);
            // Search mode picks the no-results text. An emptyType of -1 then replaces either text
            // with the web-file hint.
            if (this.searchMode) {
                emptyTypeViewHolder.emptyText.setText(R.string.no_search_content);
            } else {
                emptyTypeViewHolder.emptyText.setText(R.string.no_file_selected);
            }
            if (this.emptyType == -1) {
                emptyTypeViewHolder.emptyText.setText(R.string.empty_web_file_hint);
            }
            // Picks the light or dark image for the current night mode and restarts the icon
            // animation on every bind.
            NightModeUtil.setNightImageResource(emptyTypeViewHolder.emptyIcon, R.drawable.empty_no_file_light, R.drawable.empty_no_file_dark);
            startIconAnimation(emptyTypeViewHolder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only type 0 gives the empty holder; every other type builds a file row.
        if (i == 0) {
            return createEmptyHolder(viewGroup);
        }
        return createFileHolder(viewGroup);
    }

    public RecyclerView.ViewHolder createFileHolder(ViewGroup parent) {
        // Builds the view in code with null attributes, ignoring the parent, and stores the holder
        // as the view's tag.
        FileTypeView originView = new FileTypeView(this.context, null);
        FileTypeViewHolder viewHolder = new FileTypeViewHolder(originView);
        originView.setTag(viewHolder);
        return viewHolder;
    }

    public RecyclerView.ViewHolder createEmptyHolder(ViewGroup parent) {
        EmptyTypeView originView = new EmptyTypeView(this.context, null);
        EmptyTypeViewHolder viewHolder = new EmptyTypeViewHolder(originView);
        originView.setTag(viewHolder);
        // When showEmptyView is false the row is INVISIBLE, which keeps its space, rather than
        // GONE.
        ViewUtils.setVisibility(originView, this.showEmptyView ? View.VISIBLE : View.INVISIBLE);
        // Sets up the same state bindEmptyViewHolder does, minus the height and the web-file hint,
        // so the row looks right before its first bind.
        if (this.emptyType == 2) {
            ViewUtils.setVisibility(viewHolder.contentLayout, View.GONE);
            viewHolder.netExceptionView.hideContent();
            viewHolder.netExceptionView.setNetExceptionType(NetExceptionLayout.NetExceptionType.NetException, viewHolder.itemView.getContext().getString(R.string.network_failed_tip), false);
            viewHolder.netExceptionView.setVisibility(View.VISIBLE);
            viewHolder.netExceptionView.setOnRetryClickListener(new NetExceptionLayout.RetryClickListener() {
                @Override
                public boolean canRetry() {
                    if (NewRemoteFileListAdapter.this.actionListener != null) {
                        NewRemoteFileListAdapter.this.actionListener.onRetry();
                    }
                    return true;
                }
            });
        } else {
            ViewUtils.setVisibility(viewHolder.netExceptionView, View.GONE);
            ViewUtils.setVisibility(viewHolder.contentLayout, View.VISIBLE);
            NightModeUtil.setNightMode(viewHolder.emptyIcon, 0);
            NightModeUtil.setNightImageResource(viewHolder.emptyIcon, R.drawable.empty_no_file_light, R.drawable.empty_no_file_dark);
            if (this.searchMode) {
                viewHolder.emptyText.setText(R.string.no_search_content);
            } else {
                viewHolder.emptyText.setText(R.string.no_file_selected);
            }
            startIconAnimation(viewHolder);
        }

        // Clears any click listener on the empty row.
        viewHolder.itemView.setOnClickListener(null);
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // recyclerView is held only while attached; bindEmptyViewHolder reads it to size the empty
        // row.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Gives the 36 dp slide that makes room for the checkbox. It is negated in RTL, so content
     * moves right in LTR and left in RTL.
     */
    public final int getCheckBoxTranslation() {
        if (DisplayUtils.isRtlLayout()) {
            return -DensityUtils.dpToPx(36.0f);
        }
        return DensityUtils.dpToPx(36.0f);
    }

    /**
     * A scrollTo of 0 shows the checkbox: the end margin is set to 36 dp at once, the checkbox
     * fades from 0 to 1 over 400 ms, and the content slides by getCheckBoxTranslation. Any other
     * value (bind passes 8) resets the margin, fades out over 150 ms and slides back. The slide
     * always takes 400 ms.
     */
    public final void animateCheckBox(FileTypeViewHolder viewHolder, int scrollTo) {
        ObjectAnimator checkBoxAlphaAnimator;
        ObjectAnimator translationAnimator;
        AnimatorSet alphaSet = new AnimatorSet();
        AnimatorSet translateSet = new AnimatorSet();
        int alphaDuration = 150;
        if (scrollTo == 0) {
            ViewUtils.setMarginEnd(viewHolder.contentLayout, DensityUtils.dpToPx(36.0f));
            checkBoxAlphaAnimator = ObjectAnimator.ofFloat(viewHolder.checkBox, "alpha", new float[]{0.0f, 1.0f});
            translationAnimator = ObjectAnimator.ofFloat(viewHolder.contentLayout, "translationX", new float[]{0.0f, (float) getCheckBoxTranslation()});
            alphaDuration = 400;
        } else {
            ViewUtils.setMarginEnd(viewHolder.contentLayout, 0);
            checkBoxAlphaAnimator = ObjectAnimator.ofFloat(viewHolder.checkBox, "alpha", new float[]{1.0f, 0.0f});
            translationAnimator = ObjectAnimator.ofFloat(viewHolder.contentLayout, "translationX", new float[]{(float) getCheckBoxTranslation(), 0.0f});
        }
        alphaSet.setDuration((long) alphaDuration);
        translateSet.setDuration(400);
        PathInterpolator linearInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        PathInterpolator springInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
        alphaSet.playTogether(checkBoxAlphaAnimator);
        translateSet.playTogether(translationAnimator);
        alphaSet.setInterpolator(linearInterpolator);
        translateSet.setInterpolator(springInterpolator);
        // The final state comes from selectMode when the fade ends or is cancelled, not from
        // scrollTo. If the mode flips mid-animation, the checkbox ends visible at full alpha or
        // gone, matching the current mode.
        alphaSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                if (!NewRemoteFileListAdapter.this.selectMode) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                    return;
                }
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!NewRemoteFileListAdapter.this.selectMode) {
                    viewHolder.checkBox.setVisibility(View.GONE);
                    return;
                }
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setAlpha(1.0f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (NewRemoteFileListAdapter.this.selectMode) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
            }
        });
        alphaSet.start();
        translateSet.start();
    }

    public void bindFileItem(final FileTypeViewHolder viewHolder, final int i) {
        // Positions outside items and null entries leave the recycled row as it was.
        if (i >= 0 && i < this.items.size()) {
            final RemoteFileListResponseValue.RemoteFileBean bean = (RemoteFileListResponseValue.RemoteFileBean) this.items.get(i);
            if (bean != null) {
                ViewUtils.applyRipple(this.context, viewHolder.rootLayout, this.rippleEnabled);
                NightModeUtil.setViewNightMode(viewHolder.divider, 0);
                viewHolder.divider.setBackgroundColor(this.context.getColor(R.color.surface_color_list_default_divider));
                // Hides the divider on the row at getItemCount() - 1.
                viewHolder.divider.setVisibility(i == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                viewHolder.itemContainer.setBackground(new ClickSelectorDrawable(this.context));
                // The display name prefers getChineseName and falls back to getName when it is
                // null or empty.
                String chineseName = bean.getChineseName();
                if (TextUtils.isEmpty(chineseName)) {
                    chineseName = bean.getName();
                }
                viewHolder.nameText.setText(chineseName);
                // Turns the arrow 180 degrees in RTL so it points toward the end.
                viewHolder.arrowView.setRotation(DisplayUtils.isRtlLayout() ? 180.0f : 0.0f);
                viewHolder.arrowView.setImageDrawable(FontIconUtils.getTabSubtitleIcon(this.context, R.drawable.item_arrows_right_os6, R.color.surface_color_tab_normal_text_color));
                int fileIconRes = -1;
                // Search mode picks the icon by extension alone, otherwise by type plus extension.
                // The result is cached by path on the first bind.
                Integer fileIconResThemed = (Integer) this.iconCache.get(bean.getPath());
                if (fileIconResThemed == null) {
                    if (this.searchMode) {
                        fileIconRes = FileUtils2.getFileTypeIconRes(bean.getExt());
                    } else {
                        fileIconRes = FileUtils2.getFileIconResThemed(bean.getType(), bean.getExt());
                    }
                    fileIconResThemed = Integer.valueOf(fileIconRes);
                    this.iconCache.put(bean.getPath(), fileIconResThemed);
                }
                LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) viewHolder.divider.getLayoutParams();
                // The full layout (not compact, or any search) shows the large icon with a divider
                // inset of 72 dp. The compact layout shows the alternate icon, uses a 60 dp inset
                // and removes the content layout's transition.
                if (!this.compactMode || this.searchMode) {
                    viewHolder.altIconImage.setVisibility(View.GONE);
                    viewHolder.iconImage.setVisibility(View.VISIBLE);
                    viewHolder.iconImage.setImageResource(fileIconResThemed);

                    dividerParams.leftMargin = (int) DimenUtils.dpToPx(this.context, 72.0f);
                } else {
                    viewHolder.iconImage.setVisibility(View.GONE);
                    viewHolder.altIconImage.setVisibility(View.VISIBLE);
                    viewHolder.altIconImage.setImageResource(fileIconResThemed);
                    viewHolder.contentLayout.setLayoutTransition(null);

                    dividerParams.leftMargin = (int) DimenUtils.dpToPx(this.context, 60.0f);
                }
                viewHolder.divider.setLayoutParams(dividerParams);

                NightModeUtil.applyNightMode(viewHolder.checkBox);
                viewHolder.checkBox.resetDefaultColor(this.context, true, true, true, true);
                // In select mode the checkbox shows, animated if useAnimation is set. It is
                // checked when the path is in selectedItems, and the row's accessibility checked
                // state and description follow.
                if (this.selectMode) {
                    if (useAnimation) {
                        animateCheckBox(viewHolder, 0);
                    } else {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                        viewHolder.checkBox.setAlpha(1.0f);
                        viewHolder.contentLayout.setTranslationX(getCheckBoxTranslation());
                        ViewUtils.setMarginEnd(viewHolder.contentLayout, DensityUtils.dpToPx(36.0f));
                    }

                    boolean isSelected = this.selectedItems.containsKey(bean.getPath());
                    viewHolder.checkBox.setChecked(isSelected);
                    AccessibilityUtils.setChecked(viewHolder.itemContainer, isSelected);
                    String selectContentDes = null;
                    if (isSelected) {
                        selectContentDes = this.context.getResources().getString(R.string.accessibility_selected_status);
                    } else {
                        selectContentDes = this.context.getResources().getString(R.string.accessibility_unselected_status);
                    }
                    AccessibilityUtils.setStateDescription(viewHolder.itemContainer, selectContentDes);
                } else {
                    // Outside select mode the checked state is cleared. Without animation, the
                    // content slides back and the end margin returns to 0.
                    AccessibilityUtils.clearChecked(viewHolder.itemContainer);
                    if (useAnimation) {
                        animateCheckBox(viewHolder, 8);
                    } else {
                        viewHolder.checkBox.setChecked(false);
                        viewHolder.checkBox.setVisibility(View.GONE);
                        viewHolder.contentLayout.setTranslationX(0.0f);
                        ViewUtils.setMarginEnd(viewHolder.contentLayout, DensityUtils.dpToPx(0.0f));
                    }
                }
                // Entries at or above sizeThreshold get 0.6 alpha, grey text and a disabled
                // accessibility node. Smaller entries get full alpha and default colors, and the
                // delegate is cleared so a recycled row does not stay marked disabled.
                if (bean.getSize() >= this.sizeThreshold) {
                    viewHolder.alphaLayout.setAlpha(0.6f);
                    viewHolder.iconImage.setAlpha(this.context.getResources().getInteger(R.integer.new_network_alpha));
                    NightModeUtil.setNightTextColor(viewHolder.nameText, R.color.new_network_font_light, R.color.new_network_font_light);
                    NightModeUtil.setNightTextColor(viewHolder.infoText, R.color.new_network_font_light, R.color.new_network_font_light);
                    viewHolder.contentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                            super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                            accessibilityNodeInfo.setEnabled(false);
                        }
                    });
                } else {
                    viewHolder.alphaLayout.setAlpha(1.0f);
                    viewHolder.iconImage.setAlpha(255);
                    viewHolder.contentLayout.setAccessibilityDelegate(null);
                    NightModeUtil.setNightTextColor(viewHolder.nameText, R.color.surface_color_list_default_title_text_color, R.color.surface_color_list_default_title_text_color);
                    NightModeUtil.setNightTextColor(viewHolder.infoText, R.color.surface_color_list_default_summary_text_color, R.color.surface_color_list_default_summary_text_color);
                }
                // Select-mode click. Non-file rows lose their pressed background first, then
                // handleItemSelect runs as a normal, not long, select.
                final View.OnClickListener selectOnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtil2.logInfo("NewRemoteFileListAdapter", "onClick mIsSelectStatus=" + NewRemoteFileListAdapter.this.selectMode);
                        if (!"file".equals(bean.getType())) {
                            viewHolder.itemContainer.setBackground(null);
                        }
                        NewRemoteFileListAdapter.this.handleItemSelect(viewHolder, bean, false);
                    }
                };
                // Long click notifies clickListener and runs handleItemSelect as a long select
                // only when a listener is set. It always turns on animation and consumes the
                // event.
                View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        LogUtil2.logInfo("NewRemoteFileListAdapter", "onLongClick " + (NewRemoteFileListAdapter.this.clickListener != null));
                        if (NewRemoteFileListAdapter.this.clickListener != null) {
                            NewRemoteFileListAdapter.this.clickListener.onFileLongClick(viewHolder, bean);
                            NewRemoteFileListAdapter.this.handleItemSelect(viewHolder, bean, true);
                        }
                        NewRemoteFileListAdapter.this.setUseAnimation(true);
                        return true;
                    }
                };
                View.OnClickListener openFileOnClickListener = new View.OnClickListener() {
                    // Handles the network dialog result. Negative stops here. Neutral sets the
                    // manager's open-with-mobile-network flag, and positive stores
                    // USE_MOBILE_NETWORK as true. Any result other than negative then starts and
                    // resumes the task.
                    private void handleDownloadChoice(DownloadTask downloadTask, DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            return;
                        }
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            BraleNixManager.getInstance().setOpenWithMobileNetwork(true);
                            ToastHelper.showToast(NewRemoteFileListAdapter.this.context, NewRemoteFileListAdapter.this.context.getString(R.string.downfrompc_opening_next_open));
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            ToastHelper.showToast(NewRemoteFileListAdapter.this.context, NewRemoteFileListAdapter.this.context.getString(R.string.downfrompc_connected_open_never_remind));
                            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                        }
                        downloadTask.start2();
                        BraleNixManager.getInstance().resumeTask(downloadTask);
                    }

                    @Override
                    public void onClick(View view) {
                        LogUtil2.logInfo("NewRemoteFileListAdapter", "openFileOnClickListener onClick");

                        // Clicks within 1000 ms of the previous one are dropped; see
                        // lastClickTime.
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis - NewRemoteFileListAdapter.this.lastClickTime < 1000) {
                            NewRemoteFileListAdapter.this.lastClickTime = currentTimeMillis;
                            return;
                        }
                        NewRemoteFileListAdapter.this.lastClickTime = currentTimeMillis;
                        // Any task in the open queue in state 1, 2 or 3 blocks this click.
                        Vector<DownloadTask> queue = BraleNixManager.getInstance().getOpenQueue();
                        // 已有文件正在打开时不再处理
                        for (DownloadTask task : queue) {
                            LogUtil2.logInfo("NewRemoteFileListAdapter", "has open file");
                            int state = task.getState();
                            if (state == 3 || state == 1 || state == 2) {
                                LogUtil2.logInfo("NewRemoteFileListAdapter", "state : " + state + " downLoadFile : " + task.getDownloadFile());
                                return;
                            }
                        }
                        // Makes the clicked entry the only selection before trying to resume.
                        NewRemoteFileListAdapter.this.selectedItems.clear();
                        NewRemoteFileListAdapter.this.selectedItems.put(bean.getPath(), bean);
                        Set<String> remoteFilePathSet = BraleNixManager.getInstance().getOpenRemotePathSet();
                        // Resumes only when the path is in the open set and a queued task for it
                        // is in state 4. The user is asked first when Wi-Fi is off, upload is not
                        // paused, the manager is not busy and no mobile-network consent is stored.
                        // If clickListener is null in that case, the click ends and nothing
                        // resumes.
                        if (remoteFilePathSet != null && remoteFilePathSet.contains(bean.getPath())) {
                            for (DownloadTask downloadTask : queue) {
                                if (bean.getPath().equals(downloadTask.getDownloadFile().getRemoteFilePath()) && downloadTask.getState() == 4) {
                                    LogUtil2.logInfo("NewRemoteFileListAdapter", "打开文件resume");
                                    if (!NetworkUtils2.isWifiConnected() && !UploadToPcManager.getInstance().isPaused() && !BraleNixManager.getInstance().isBusy() && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                                        if (NewRemoteFileListAdapter.this.clickListener != null) {
                                            NewRemoteFileListAdapter.this.clickListener.showNetworkConfirm((dialog, which) -> {
                                                handleDownloadChoice(downloadTask, dialog, which);
                                            });
                                        }
                                        return;
                                    }
                                    downloadTask.start2();
                                    BraleNixManager.getInstance().resumeTask(downloadTask);
                                    return;
                                }
                            }
                        }
                        // With no matching task in state 4, showTip(1) is raised instead of
                        // opening.
                        if (NewRemoteFileListAdapter.this.clickListener != null) {
                            NewRemoteFileListAdapter.this.clickListener.showTip(1);
                        }
                    }
                };
                // For non-file rows, drivers and compact mode hide the info line and others show
                // the date. The arrow is shown only outside search mode.
                if (!"file".equals(bean.getType())) {
                    viewHolder.infoText.setVisibility(View.GONE);
                    if (TextUtils.equals("driver", bean.getType()) || this.compactMode) {
                        viewHolder.infoText.setVisibility(View.GONE);
                    } else {
                        viewHolder.infoText.setVisibility(View.VISIBLE);
                        String formatDate = FileUtils2.formatDate(viewHolder.infoText.getContext(), bean.getTime());
                        viewHolder.infoText.setText(formatDate);
                    }
                    if (!this.searchMode) {
                        viewHolder.arrowView.setVisibility(View.VISIBLE);
                        NightModeUtil.setViewNightMode(viewHolder.arrowView, 0);
                    }
                } else {
                    // File rows show the date and size separated by three spaces. The content
                    // description repeats this with spaces removed from the size text.
                    viewHolder.infoText.setVisibility(View.VISIBLE);
                    String formatDate2 = FileUtils2.formatDate(viewHolder.infoText.getContext(), bean.getTime()) + "   " + SizeFormatter.getInstance().formatSize(bean.getSize());
                    viewHolder.infoText.setText(formatDate2);
                    viewHolder.arrowView.setVisibility(View.GONE);
                    formatDate2 = FileUtils2.formatDate(viewHolder.infoText.getContext(), bean.getTime()) + "   " + SizeFormatter.getInstance().formatSize(bean.getSize()).replace(" ", "");
                    viewHolder.infoText.setContentDescription(formatDate2);
                }
                // Outside select mode, non-file entries open through handleNonFileClick and files
                // through the open handler. In select mode, folders are dimmed to 0.3, made
                // non-clickable and marked disabled for accessibility, while other entries toggle
                // selection.
                if (!this.selectMode) {
                    viewHolder.itemContainer.setAlpha(1.0f);
                    viewHolder.itemContainer.setClickable(true);
                    if (!"file".equals(bean.getType())) {
                        View.OnClickListener enterClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NewRemoteFileListAdapter.this.handleNonFileClick(viewHolder, bean, view);
                            }
                        };
                        viewHolder.itemContainer.setOnClickListener(enterClickListener);
                    } else {
                        viewHolder.itemContainer.setOnClickListener(openFileOnClickListener);
                    }
                } else if ("folder".equals(bean.getType())) {
                    //选择模式下，文件夹不可点击
                    viewHolder.itemContainer.setOnClickListener(selectOnClickListener);
                    viewHolder.itemContainer.setAlpha(0.3f);
                    viewHolder.itemContainer.setClickable(false);
                    //语音助手判为不可用
                    viewHolder.contentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
                            super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                            accessibilityNodeInfo.setEnabled(false);
                        }
                    });
                } else {
                    //选择模式下，文件可被点击
                    viewHolder.itemContainer.setOnClickListener(selectOnClickListener);
                    viewHolder.itemContainer.setAlpha(1.0f);
                    viewHolder.itemContainer.setClickable(true);
                }

                // Compact rows outside search return here without getting a long-click listener.
                if (this.compactMode && !this.searchMode) {
                    return;
                }
                viewHolder.itemContainer.setOnLongClickListener(onLongClickListener);
            }
        }
    }


    /** The list shows the computer's files (not the phone's recent ones). */
    public boolean remote;
    /** The most files that may be chosen at once. */
    public long maxFileCount;

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setMaxFileCount(long maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public void setItemClickListener(ItemClickListener listener) {
        // Logs the current selectMode when a listener is set.
        LogUtil2.logDebug("NewRemoteFileListAdapter", "setClickListener" + this.selectMode);
        this.clickListener = listener;
    }

    public void setItems(List<RemoteFileListResponseValue.RemoteFileBean> list) {
        // Replaces the list reference without notifying; the caller must refresh the RecyclerView.
        this.items = list;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    /**
     * Only entries of type file react. On mobile network, foldables or tablets, a long press in
     * select mode on an entry that is already selected skips onFileClick; in every other case
     * onFileClick runs when a listener exists. This method does not change selectedItems.
     */
    public void handleItemSelect(FileTypeViewHolder viewHolder, RemoteFileListResponseValue.RemoteFileBean bean, boolean isLongSelect) {
        if ("file".equals(bean.getType())) {
            if (this.clickListener == null) {

            } else if (MobileNetworkUtils.isMobileNetwork(this.context) || ScreenUtils2.isFoldable() || ScreenUtils2.isTablet(this.context)) {
                if (!isLongSelect || !this.selectMode || !this.selectedItems.containsKey(bean.getPath())) {
                    this.clickListener.onFileClick(viewHolder, bean);
                }
            } else {
                this.clickListener.onFileClick(viewHolder, bean);
            }
            // Membership is read before onSelectChanged runs, and the listener is given its
            // inverse as the requested new state. The accessibility state set below uses this
            // earlier value.
            boolean isSelected = this.selectedItems.containsKey(bean.getPath());
            boolean isSelect = !isSelected;
            if (this.actionListener != null) {
                this.actionListener.onSelectChanged(isSelect, bean);
            }
            // Refreshes the select-all checkbox after the listener has had its chance to update
            // the selection.
            updateAllSelectCheckBox(true);
            String selectContentDes = null;
            if (isSelected) {
                selectContentDes = this.context.getResources().getString(R.string.accessibility_selected_status);
            } else {
                selectContentDes = this.context.getResources().getString(R.string.accessibility_unselected_status);
            }
            AccessibilityUtils.setStateDescription(viewHolder.itemContainer, selectContentDes);
            AccessibilityUtils.setChecked(viewHolder.itemContainer, isSelected);
        }
    }

    /**
     * The open is delayed 100 ms and posted on the row view. The row background is cleared first
     * when the refresh layout reports isRefreshing().
     */
    public final void handleNonFileClick(FileTypeViewHolder viewHolder, RemoteFileListResponseValue.RemoteFileBean bean, View v) {
        if (this.refreshLayout != null && this.refreshLayout.isRefreshing()) {
            viewHolder.itemContainer.setBackground((Drawable) null);
        }
        viewHolder.itemContainer.postDelayed(new DelayedItemClick(this, bean), 100);
    }
}
