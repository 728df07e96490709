/*
 * Supplies a list widget with rows for recently saved files. Each row shows a name, a date, a size
 * and a type icon, and a single placeholder row appears instead when the list is empty and
 * showEmpty is set. The caller owns the items list and the selectedFiles map, which is keyed by
 * each file's unique string; every bind reads both, and toggles write the map. A long press
 * switches on selection mode, after which taps toggle a check box instead of opening the file, and
 * OnFileSelectListener reports each change. With selectAnimating set, each rebound row animates
 * into or out of selection mode instead of jumping.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import common.DensityUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.widget.TribleSelectorImageView;

import app.control.ViewUtils;

import app.transfer.SizeFormatter;

import java.util.HashMap;
import java.util.List;

import app.util3.DisplayUtils;
import app.util3.FileUtils2;
import app.util3.NightModeUtil;
import app.util3.ToastHelper;

public class RecentSavedFileAdapter extends BaseAdapter {
    /**
     * Maps a file's unique string to its icon resource id, so the type lookup runs once per file.
     * Nothing here removes entries.
     */
    public final HashMap<String, Integer> fileIconCache = new HashMap<>();
    public final List<DownloadFile> items;
    /**
     * Shared with the caller. A key's presence marks that file as checked, and this adapter adds
     * and removes keys on toggles and long presses.
     */
    public final HashMap<String, DownloadFile> selectedFiles;
    /**
     * When true, rows show the check box and taps toggle selection instead of opening the saved
     * path.
     */
    public boolean selectMode = false;
    public boolean showEmpty = false;
    public int displayMode = 0;
    /**
     * When true, rows bound later animate their mode change. Among these methods only setAnimating
     * can turn it back off.
     */
    public boolean selectAnimating = false;
    public OnFileSelectListener listener;
    /**
     * A non-empty keyword highlights its matches in each name. A null or empty keyword shows the
     * name as is.
     */
    public String keyword;

    public AllSelectTypeViewHolder allSelectHolder;

    public RecentSavedFileAdapter(List<DownloadFile> items, HashMap<String, DownloadFile> selectedFiles) {
        this.items = items;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public int getCount() {
        // Returns a single placeholder row when there are no items and showEmpty is on. An empty
        // list without showEmpty yields zero rows.
        if (showEmpty && this.items.isEmpty()) {
            return 1;
        }
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // An empty list returns a fresh placeholder object, so the lone empty row at position 0
        // never indexes into the list.
        if (items.isEmpty()) {
            return new Object();
        }
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the empty placeholder and 2 for every file row, matching the dispatch in
        // getView.
        if (showEmpty && items.isEmpty()) {
            return 0;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            return getEmptyView(position, convertView, parent);
        } else if (itemViewType == 1) {
            return getAllSelectView(position, convertView, parent);
        }
        return getFileView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Three view types keep a separate recycle pool per row layout, so a convertView handed
        // back matches the layout its type asks for.
        return 3;
    }

    public View getAllSelectView(int position, View convertView, ViewGroup parent) {
        AllSelectTypeViewHolder holder = null;
        // A recycled view is reused only when its tag holds a holder of this kind. Any other tag
        // forces a fresh inflate.
        if (convertView != null) {
            Object object = convertView.getTag();
            if (object instanceof AllSelectTypeViewHolder) {
                holder = (AllSelectTypeViewHolder) object;
            }
        }
        if (holder == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_select, parent, false);
            // The row's minimum height is the parent's last measured height, which is 0 before the
            // parent's first measure.
            int selectViewheight = parent.getMeasuredHeight();
            convertView.setMinimumHeight(selectViewheight);
            holder = new AllSelectTypeViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.itemView.setOnClickListener(null);
        // Keeps the most recently built holder so other code can reach the select-all views.
        allSelectHolder = holder;
        return convertView;
    }

    public View getEmptyView(int position, View convertView, ViewGroup parent) {
        EmptyTypeViewHolder holder = null;
        if (convertView != null) {
            Object object = convertView.getTag();
            if (object instanceof EmptyTypeViewHolder) {
                holder = (EmptyTypeViewHolder) object;
            }
        }
        if (holder == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            holder = new EmptyTypeViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The height is set in a posted task, so the placeholder fills the parent only once the
        // parent has a laid-out size.
        adjustHeight(convertView, parent);
        ViewUtils.setViewVisibility(convertView, showEmpty ? View.VISIBLE : View.INVISIBLE);
        NightModeUtil.setViewNightMode(holder.mEmptyIv, 0);
        NightModeUtil.setNightImage(holder.mEmptyIv, R.drawable.empty_image_half_min_night, R.drawable.empty_image_half_min);
        holder.mEmptyTv.setText(R.string.no_connect);
        startEmptyAnimation(holder);
        holder.itemView.setOnClickListener(null);
        return convertView;
    }

    public View getFileView(int position, View convertView, ViewGroup parent) {
        FileTypeViewHolder holder = null;
        if (convertView != null) {
            Object object = convertView.getTag();
            if (object instanceof FileTypeViewHolder) {
                holder = (FileTypeViewHolder) object;
            }
        }
        if (holder == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
            holder = new FileTypeViewHolder(convertView);
            convertView.setTag(holder);
        }
        bindFileView(holder, position);
        return convertView;
    }

    // Negative in right-to-left layouts so the body slides toward the reading start
    public final int getSlideDistance() {
        // Example: if dpToPx(36) returns 108, rows slide by 108 px in left-to-right layouts and by
        // -108 px in right-to-left ones.
        if (DisplayUtils.isRtlLayout()) {
            return -DensityUtils.dpToPx(CHECKBOX_PADDING_DP);
        }
        return DensityUtils.dpToPx(CHECKBOX_PADDING_DP);
    }

    /**
     * Space in dp reserved at the start of the row body for the check box. It serves as both the
     * start margin and the slide distance.
     */
    private static final float CHECKBOX_PADDING_DP = 36.0f;

    /**
     * Runs two animator sets together. One fades the check box in over 400 ms or out over 150 ms.
     * The other slides the body and divider between 0 and the slide distance over 400 ms. The
     * start margin changes at once, before either set starts. The end and cancel handlers set the
     * final visibility from the current selectMode, not from the visibility argument, so a mode
     * switch during the fade still leaves the box correct.
     */
    public final void animateSelect(FileTypeViewHolder holder, int visibility) {
        AnimatorSet expandSet = new AnimatorSet();
        AnimatorSet collapseSet = new AnimatorSet();
        ObjectAnimator alpha;
        ObjectAnimator bodyTranslation;
        ObjectAnimator dividerTranslation;
        if (visibility == View.VISIBLE) {
            ViewUtils.setStartMargin(holder.mBody, DensityUtils.dpToPx(CHECKBOX_PADDING_DP));
            alpha = ObjectAnimator.ofFloat(holder.mSelectIv, "alpha", 0.0F, 1.0F);
            bodyTranslation = ObjectAnimator.ofFloat(holder.mBody, "translationX", 0.0F, getSlideDistance());
            dividerTranslation = ObjectAnimator.ofFloat(holder.mVDivider, "translationX", 0.0F, getSlideDistance());
            expandSet.setDuration(400L);
        } else {
            ViewUtils.setStartMargin(holder.mBody, 0);
            alpha = ObjectAnimator.ofFloat(holder.mSelectIv, "alpha", 1.0F, 0.0F);
            bodyTranslation = ObjectAnimator.ofFloat(holder.mBody, "translationX", getSlideDistance(), 0.0F);
            dividerTranslation = ObjectAnimator.ofFloat(holder.mVDivider, "translationX", getSlideDistance(), 0.0F);
            expandSet.setDuration(150L);
        }
        collapseSet.setDuration(400L);
        // The fade uses an ease-in-out curve. The slide uses a curve that starts steep and settles
        // at the end.
        PathInterpolator expandInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        PathInterpolator collapseInterpolator = new PathInterpolator(0.28F, 0.4F, 0.2F, 1.0F);
        expandSet.playTogether(alpha);
        collapseSet.playTogether(bodyTranslation, dividerTranslation);
        expandSet.setInterpolator(expandInterpolator);
        collapseSet.setInterpolator(collapseInterpolator);
        expandSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancel follows the same rule as end, so an interrupted fade never leaves the box
                // half transparent in selection mode.
                if (!selectMode) {
                    holder.mSelectIv.setVisibility(View.GONE);
                    return;
                }
                holder.mSelectIv.setVisibility(View.VISIBLE);
                holder.mSelectIv.setAlpha(1.0F);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (!selectMode) {
                    holder.mSelectIv.setVisibility(View.GONE);
                    return;
                }
                holder.mSelectIv.setVisibility(View.VISIBLE);
                holder.mSelectIv.setAlpha(1.0F);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // In selection mode the box becomes visible before the fade-in, so the alpha
                // change can be seen. On fade-out it stays visible until the end handler hides it.
                if (selectMode) {
                    holder.mSelectIv.setVisibility(View.VISIBLE);
                }
            }
        });
        expandSet.start();
        collapseSet.start();
    }

    /**
     * Taps on the check box and taps on the whole row in selection mode both end in
     * toggleSelection, so the map, the box and the listener stay in step.
     */
    public final void onSelectClick(FileTypeViewHolder holder, DownloadFile file, View view) {
        toggleSelection(holder, file);
    }

    public final void onItemClick(FileTypeViewHolder holder, DownloadFile file, View view) {
        toggleSelection(holder, file);
    }

    public void bindFileView(FileTypeViewHolder holder, int position) {
        // Out-of-range positions, such as the empty row's position 0, and null entries leave the
        // recycled row unchanged.
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        DownloadFile file = (DownloadFile) this.items.get(position);
        if (file == null) {
            return;
        }
        // The background and name colour are reset on every bind, because a recycled row may carry
        // styling from the file it showed before.
        holder.rooView.setBackground(holder.itemView.getContext().getDrawable(R.drawable.item_bg));
        holder.mNameTv.setTextColor(holder.itemView.getContext().getColor(R.color.body_main_text));
        if (TextUtils.isEmpty(this.keyword)) {
            holder.mNameTv.setText(file.getName());
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(file.getName());
            ViewUtils.highlightKeyword(builder, this.keyword, Color.parseColor("#FF4695FF"), 0, true);
            holder.mNameTv.setText(builder);
        }
        // The cache is checked first. A miss resolves the icon from the file extension and stores
        // it under the unique string.
        Integer iconResId = fileIconCache.get(file.getUniqueStr());
        if (iconResId == null) {
            iconResId = FileUtils2.getFileTypeIconRes(file.getExt());
            fileIconCache.put(file.getUniqueStr(), iconResId);
        }
        NightModeUtil.setViewNightMode(holder.mIconIv, 0);
        holder.mIconIv.setImageResource(iconResId);
        NightModeUtil.resetCheckBoxColor(holder.mSelectIv);
        // There are four cases: selection mode with or without animation, and normal mode with or
        // without animation. The non-animated cases set the final layout directly.
        if (selectMode) {
            if (selectAnimating) {
                animateSelect(holder, View.VISIBLE);
            } else {
                holder.mSelectIv.setVisibility(View.VISIBLE);
                holder.mSelectIv.setAlpha(1.0F);
                // Without animation the row jumps straight to its selection layout: the box is
                // opaque, the body is shifted by the slide distance, and the start margin is
                // widened by 36 dp.
                holder.mBody.setTranslationX(getSlideDistance());
                ViewUtils.setStartMargin(holder.mBody, DensityUtils.dpToPx(CHECKBOX_PADDING_DP));
            }
        } else if (selectAnimating) {
            animateSelect(holder, View.GONE);
        } else {
            holder.mSelectIv.setVisibility(View.GONE);
            holder.mBody.setTranslationX(0.0F);
            ViewUtils.setStartMargin(holder.mBody, 0);
        }

        // The checked state comes from the shared map on each bind, so a recycled box never shows
        // another file's state.
        boolean isSelected = this.selectedFiles.containsKey(file.getUniqueStr());
        holder.mSelectIv.setChecked(isSelected);
        holder.mSelectIv.setOnClickListener(view -> onSelectClick(holder, file, view));
        holder.mSizeTv.setVisibility(View.VISIBLE);
        String transferTime = FileUtils2.formatDate(holder.mSizeTv.getContext(), file.getTime());
        // The visible text separates the date from the size with three spaces.
        String sizeText = transferTime + "   " + SizeFormatter.getInstance().formatSize(file.getSize());
        holder.mSizeTv.setText(sizeText);
        // The spoken description removes the spaces inside the size text. For example, a size
        // shown as 1.2 MB is read from 1.2MB.
        String contentDesc = FileUtils2.formatDate(holder.mSizeTv.getContext(), file.getTime()) + "   "
                + SizeFormatter.getInstance().formatSize(file.getSize()).replace(" ", "");
        holder.mSizeTv.setContentDescription(contentDesc);
        NightModeUtil.setNightTextColor(holder.mSizeTv, R.color.transparent_color, R.color.transparent_color);
        // Old listeners are cleared first, because recycled views keep the listeners of the row
        // they last showed.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);
        // The divider is hidden on the last row. With 5 rows, position 4 meets 4 >= 5 - 1.
        holder.mVDivider.setVisibility(position >= getCount() - 1 ? View.GONE : View.VISIBLE);
        if (selectMode) {
            holder.itemView.setOnClickListener(view -> onItemClick(holder, file, view));
        } else {
            holder.itemView.setOnClickListener(view -> ToastHelper.openSavePath(view.getContext(), file.getSavePath()));
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press enters selection mode with only this file checked. It drops any
                    // earlier selection, then rebinds every row so all of them switch layout.
                    selectMode = true;
                    selectedFiles.clear();
                    selectedFiles.put(file.getUniqueStr(), file);
                    notifyDataSetChanged();
                    holder.mSelectIv.setChecked(true);
                    if (listener != null) {
                        listener.onSelectionChanged(true, file);
                        listener.onFileSelectionStart(file);
                    }
                    // This is set after notifyDataSetChanged. The rebinding rows read it when the
                    // list lays them out again, so they animate.
                    selectAnimating = true;
                    return true;
                }
            });
        }
    }

    public void setAnimating(boolean animating) {
        this.selectAnimating = animating;
    }

    public void setShowEmpty(boolean show) {
        this.showEmpty = show;
    }

    /**
     * Also requests animation, but does not notify the list. The caller must trigger a rebind for
     * rows to change.
     */
    public void enterSelectMode(boolean enter) {
        this.selectMode = enter;
        this.selectAnimating = true;
    }

    public void setListener(OnFileSelectListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }

    /**
     * Only an animatable drawable is started. A static image is left as it is.
     */
    public final void startEmptyAnimation(EmptyTypeViewHolder holder) {
        if (holder == null) return;
        Drawable drawable = holder.mEmptyIv.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    // Stretch the empty view to the parent's inner height, at least 200px
    public final void adjustHeight(View view, ViewGroup parent) {
        // Example: a parent 1000 px tall with 20 px top padding and 30 px bottom padding gives a
        // 950 px height. A parent 150 px tall gives the 200 px floor.
        view.post(new Runnable() {
            @Override
            public void run() {
                int height = Math.max(200,
                        parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom());
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // A view with no layout params yet gets full-width params with the computed
                // height.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    view.setLayoutParams(layoutParams);
                } else if (layoutParams.height != height) {
                    layoutParams.height = height;
                    view.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Flips whether the file's unique string is in the shared map, updates the box to match, and
     * reports the new state. Files that share a unique string share one checked state.
     */
    public final void toggleSelection(FileTypeViewHolder holder, DownloadFile file) {
        boolean isSelected = !this.selectedFiles.containsKey(file.getUniqueStr());
        if (isSelected) {
            this.selectedFiles.put(file.getUniqueStr(), file);
        } else {
            this.selectedFiles.remove(file.getUniqueStr());
        }
        holder.mSelectIv.setChecked(isSelected);
        if (this.listener != null) {
            this.listener.onSelectionChanged(isSelected, file);
        }
    }

    /**
     * onSelectionChanged fires on every toggle and on a long press. onFileSelectionStart fires
     * only on the long press that enters selection mode, right after onSelectionChanged.
     */
    public interface OnFileSelectListener {
        void onSelectionChanged(boolean selected, DownloadFile file);

        void onFileSelectionStart(DownloadFile file);
    }

    /**
     * Holds the placeholder icon and message. ButterKnife.bind fills both fields from the view's
     * ids when the holder is created.
     */
    public class EmptyTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_item_empty_icon_iv)
        ImageView mEmptyIv;
        @BindView(R.id.app_item_empty_msg_tv)
        TextView mEmptyTv;

        public EmptyTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of one file row. The fields are filled by ButterKnife.bind and then read by
     * bindFileView and animateSelect.
     */
    public class FileTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_item_body_ll)
        LinearLayout mBody;
        @BindView(R.id.file_item_content_cl)
        ConstraintLayout mContentCl;
        @BindView(R.id.file_item_icon_iv)
        ImageView mIconIv;
        @BindView(R.id.file_item_name_tv)
        TextView mNameTv;
        @BindView(R.id.file_item_size_tv)
        TextView mSizeTv;
        @BindView(R.id.app_item_root_view)
        View rooView;
        @BindView(R.id.file_item_select_vcb)
        VCheckBox mSelectIv;
        @BindView(R.id.file_item_divider_vd)
        VDivider mVDivider;

        public FileTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            NightModeUtil.resetCheckBoxColor(this.mSelectIv);
            NightModeUtil.setViewNightMode(this.mSelectIv, 0);
            // The divider's minimum height is the margin dimension plus 42 dp. For example, 84 px
            // plus 126 px gives 210 px.
            int resId = R.dimen.dp_margin_28;
            ViewUtils.setMinHeight(this.mVDivider, this.mVDivider.getResources().getDimensionPixelSize(resId) + DensityUtils.dpToPx(42.0F));
        }
    }

    /**
     * Holds the select-all icon and label, filled from the view by ButterKnife.bind.
     */
    public class AllSelectTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.file_all_select_iv)
        TribleSelectorImageView mAllSelectIv;
        @BindView(R.id.file_all_select_tv)
        TextView mAllSelectTv;

        public AllSelectTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
