/*
 * Feeds a ListView with remote file entries, or with a single placeholder row when the list is
 * empty and the empty view is enabled. getCount and getItemViewType agree on that case, and
 * getView dispatches on the type to build either the placeholder row or a file row. Recycled views
 * are reused through the holder stored in each view's tag. File rows show a name with the search
 * keyword highlighted and a cached icon. Entries of type "file" get a dimmed, untappable
 * date-and-size line; all other entries get an arrow and report the entry to the listener when
 * tapped. The setters only change fields, and rows reflect them the next time getView runs.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.pathselect;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import app.control.ViewUtils;

import app.transfer.SizeFormatter;

import java.util.HashMap;
import java.util.List;

import app.util3.FontIconUtils;
import app.util3.FileUtils2;
import app.util3.DisplayUtils;
import app.util3.NightModeUtil;

/**
 * 路径浏览的适配器
 */
public class PathSelectAdapter extends BaseAdapter {
    /**
     * Maps an entry's path to the icon resource chosen for it. It is filled the first time a path
     * is bound and reused on every later bind of that path, so the icon helper is not called again
     * for it.
     */
    public final HashMap iconCache = new HashMap();
    /**
     * This is the caller's list itself, not a copy, so the caller can change its contents and then
     * refresh the list view to show them.
     */
    public final List fileList;
    public String keyword;
    public OnItemClickListener listener;
    public boolean showEmptyView = false;
    /**
     * Pixels subtracted from the parent's height when sizing the placeholder row; it stays 0
     * unless setListOffset is called.
     */
    public int listOffset = 0;

    public PathSelectAdapter(List fileList) {
        this.fileList = fileList;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns only 0 (placeholder) or 2 (file row), and ListView requires both
        // to be below this count.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // This uses the same condition as getCount, so the placeholder type is used exactly when
        // the adapter reports one row for an empty list.
        if (showEmptyView && fileList.isEmpty()) {
            return 0;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            return getEmptyView(position, convertView, parent);
        }
        return getFileView(position, convertView, parent);
    }

    public View getEmptyView(int position, View convertView, ViewGroup parent) {
        EmptyTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_adapter_007c, parent, false);
            // Makes the placeholder fill the space left below the offset; for example, a 1200 px
            // tall parent with listOffset 200 gives a 1000 px minimum. It is set only when the
            // view is first inflated, so a recycled placeholder keeps its earlier height.
            convertView.setMinimumHeight(parent.getMeasuredHeight() - listOffset);
            holder = new EmptyTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // ListView hands back recycled views of the same view type only, so the tag here holds
            // an EmptyTypeViewHolder.
            holder = (EmptyTypeViewHolder) convertView.getTag();
        }
        ViewUtils.setVisibility(convertView, showEmptyView ? View.VISIBLE : View.INVISIBLE);
        NightModeUtil.setNightMode(holder.mEmptyIv, 0);
        NightModeUtil.setNightImageResource(holder.mEmptyIv, R.drawable.no_file_normal, R.drawable.no_file_night);
        holder.mEmptyTv.setText(R.string.no_file);

        // Runs after the image resource is set, so it starts whichever drawable is now shown, if
        // that drawable is animatable.
        startEmptyAnimation(holder);
        //点击无作用
        holder.itemView.setOnClickListener(null);
        return convertView;
    }

    public View getFileView(int position, View convertView, ViewGroup parent) {
        FileTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.path_select_adapter_0081, parent, false);
            holder = new FileTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FileTypeViewHolder) convertView.getTag();
        }
        bindFileItem(holder, position);
        return convertView;
    }

    public final void notifyItemClick(RemoteFileListResponseValue.RemoteFileBean fileBean, View view) {
        if (listener != null) {
            listener.onItemClick(fileBean);
        }
    }

    public void bindFileItem(FileTypeViewHolder holder, int position) {
        // Out-of-range positions, such as the placeholder position when the list is empty, leave
        // the row as it was.
        if (position < 0 || position >= fileList.size()) {
            return;
        }
        RemoteFileListResponseValue.RemoteFileBean fileBean = (RemoteFileListResponseValue.RemoteFileBean) fileList.get(position);
        if (fileBean == null) {
            return;
        }
        //统一显示中文名称
        String name = fileBean.getChineseName();
        // Falls back to the plain name when the Chinese name is null or empty.
        if (TextUtils.isEmpty(name)) {
            name = fileBean.getName();
        }
        if (TextUtils.isEmpty(keyword)) {
            holder.mNameTv.setText(name);
        } else {
            SpannableStringBuilder style = new SpannableStringBuilder(name);
            // Highlighting is applied to a SpannableStringBuilder copy of the name; the plain name
            // is shown whenever keyword is null or empty.
            ViewUtils.highlightText(style, keyword, Color.parseColor("#FF4695FF"), 0, true);
            holder.mNameTv.setText(style);
        }
        //图标资源获取
        Integer iconRes = (Integer) iconCache.get(fileBean.getPath());
        if (iconRes == null) {
            iconRes = FileUtils2.getFileIconResThemed(fileBean.getType(), fileBean.getExt());
            iconCache.put(fileBean.getPath(), iconRes);
        }
        holder.mIconIv.setImageResource(iconRes);
        // Both branches set alpha, text colour, visibility, click listener and accessibility. A
        // recycled row may have been bound to an entry of the other kind and would otherwise keep
        // those settings.
        if (!"file".equals(fileBean.getType())) {
            holder.mIconIv.setImageAlpha(255);
            holder.mNameTv.setAlpha(1.0f);
            holder.mSizeTv.setAlpha(1.0f);
            NightModeUtil.setNightTextColor(holder.mNameTv, R.color.color_00f7, R.color.color_00f7);
            NightModeUtil.setNightTextColor(holder.mSizeTv, R.color.color_00f5, R.color.color_00f5);

            holder.mSizeTv.setVisibility(View.GONE);
            holder.mArrowsIv.setVisibility(View.VISIBLE);
            holder.mArrowsIv.setImageDrawable(FontIconUtils.getTabSubtitleIcon(holder.mArrowsIv.getContext(), R.drawable.item_arrows_right_os6, R.color.color_02e1));
            NightModeUtil.setViewNightMode(holder.mArrowsIv, 0);
            // In right-to-left layouts the arrow is turned 180 degrees, so it points the other way
            // to match the mirrored layout.
            holder.mArrowsIv.setRotation(DisplayUtils.isRtlLayout() ? 180.0f : 0.0f);
            holder.mListItemLl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            // The lambda captures this row's entry, so rebinding the row to another position
            // replaces the listener with one for the new entry.
            View.OnClickListener clickListener = view1 -> notifyItemClick(fileBean, view1);

            holder.mListItemLl.setOnClickListener(clickListener);
        } else {
            // 76 of 255 is about 30 percent, which matches the 0.3 alpha of the texts, so entries
            // of type "file" look disabled.
            holder.mIconIv.setImageAlpha(76);
            holder.mNameTv.setAlpha(0.3f);
            holder.mSizeTv.setAlpha(0.3f);
            NightModeUtil.setNightTextColor(holder.mNameTv, R.color.color_00f7, R.color.color_00f7);
            NightModeUtil.setNightTextColor(holder.mSizeTv, R.color.color_00f5, R.color.color_00f5);
            String dateSize;
            holder.mSizeTv.setVisibility(View.VISIBLE);
            // Joins date and size with one space into a single line.
            dateSize = FileUtils2.formatDate(holder.mSizeTv.getContext(), fileBean.getTime()) + " " + SizeFormatter.getInstance().formatSize(fileBean.getSize());
            holder.mSizeTv.setText(dateSize);
            holder.mArrowsIv.setVisibility(View.INVISIBLE);
            // Clearing the listener and hiding the row from accessibility keeps these entries from
            // being opened by tap or by accessibility services.
            holder.mListItemLl.setOnClickListener(null);
            holder.mListItemLl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        // Hides the divider under the last row only; with 5 entries, only position 4 has no
        // divider.
        holder.vDivider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int position) {
        if (fileList.isEmpty()) {
            // Returned for the placeholder row, which has no entry behind it.
            return new Object();
        }
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Reports one row for the placeholder. With showEmptyView false, an empty list gives zero
        // rows.
        if (showEmptyView && fileList.isEmpty()) {
            return 1;
        }
        return fileList.size();
    }

    public void setListOffset(int listOffset) {
        this.listOffset = listOffset;
    }

    /**
     * Takes effect for rows bound after this call; rows already on screen keep their old highlight
     * until the list is redrawn.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public interface OnItemClickListener {
        void onItemClick(RemoteFileListResponseValue.RemoteFileBean bean);
    }

    public class FileTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.list_item_ll)
        LinearLayout mListItemLl;
        @BindView(R.id.content_cl)
        ConstraintLayout mContentCl;
        @BindView(R.id.icon_iv)
        ImageView mIconIv;
        @BindView(R.id.name_tv)
        TextView mNameTv;
        @BindView(R.id.size_tv)
        TextView mSizeTv;
        @BindView(R.id.arrows_iv)
        ImageView mArrowsIv;
        @BindView(R.id.v_divider)
        View vDivider;

        /**
         * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class,
         * which throws if the row layout lacks any of them.
         */
        public FileTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class EmptyTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_iv)
        ImageView mEmptyIv;
        @BindView(R.id.empty_tv)
        TextView mEmptyTv;

        /**
         * Only itemView from RecyclerView.ViewHolder is used, by getEmptyView to clear the click
         * listener.
         */
        public EmptyTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Does nothing for a null holder or for a drawable that cannot animate.
     */
    public final void startEmptyAnimation(EmptyTypeViewHolder holder) {
        if (holder != null) {
            Drawable drawable = holder.mEmptyIv.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }
}
