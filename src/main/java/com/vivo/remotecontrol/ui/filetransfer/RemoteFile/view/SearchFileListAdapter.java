/*
 * Adapts the remote file list for search results. It highlights the first match of the keyword in
 * each file name, greys out folders and stops them from being selected, and replaces the empty row
 * with a search-specific message and icon. The keyword, highlight color and result code are read
 * on every bind, so they are set through the setters before the list is bound.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.remotelist.NewRemoteFileListAdapter;

import java.util.HashMap;
import java.util.List;

import app.util3.NightModeUtil;

public class SearchFileListAdapter extends NewRemoteFileListAdapter {

    /**
     * Empty until set; an empty keyword matches at index 0 and yields a zero-length span, so
     * nothing is highlighted.
     */
    public String keyword = "";
    public int highlightColor = -1;
    public int resultCode;
    public Context context;

    public SearchFileListAdapter(Context context, List listData, HashMap listChecks) {
        super(context, listData, listChecks);
        this.context = context;
    }

    @Override
    public void bindEmptyViewHolder(EmptyTypeViewHolder vh) {
        // The base row is bound first, so the search texts and icon below replace its own.
        super.bindEmptyViewHolder(vh);
        // A result code of -1 (no permission to search) selects the no-permission text; any other
        // value selects the no-results message.
        if (this.resultCode == -1) {
            vh.emptyText.setText(R.string.search_nopermission);
        } else {
            vh.emptyText.setText(this.context.getString(R.string.search_no_result));
        }

        NightModeUtil.setViewNightMode(vh.emptyIcon, 0);
        NightModeUtil.setNightImage(vh.emptyIcon, R.drawable.search_no_file, R.drawable.search_no_file_night);
    }

    /** The result code of the last search. */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    @Override
    public void bindFileItem(FileTypeViewHolder vh, int pos) {
        vh.itemContainer.setAccessibilityDelegate(null);
        super.bindFileItem(vh, pos);

        RemoteFileListResponseValue.RemoteFileBean fileInfo = (RemoteFileListResponseValue.RemoteFileBean) this.getItems().get(pos);
        // A null item keeps the base binding without the search changes.
        if (fileInfo == null) return;

        // The Chinese name is preferred, with a fallback to the plain name when it is null or
        // empty.
        String fileName = fileInfo.getChineseName();
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileInfo.getName();
        }

        SpannableString spannableStr = new SpannableString(fileName);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.highlightColor);
        // Only the first, case-sensitive match is highlighted; for example, keyword "port" in
        // "report.txt" gives start 2 and end 6.
        int startIndex = fileName.indexOf(this.keyword);
        int endIndex = startIndex + this.keyword.length();
        if (startIndex != -1) {
            spannableStr.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        vh.nameText.setText(spannableStr);

        // Folders cannot be selected in search results
        if ("folder".equals(fileInfo.getType())) {
            vh.checkBox.setAlpha(0.3F);
            vh.checkBox.setClickable(false);

            // Views are recycled, so this delegate is set for folders and cleared before each
            // bind.
            vh.itemContainer.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(view, info);
                    info.setEnabled(false);
                }
            });
        } else {
            vh.checkBox.setAlpha(1.0F);
            vh.checkBox.setClickable(true);
        }

        // Tapping the row toggles the checkbox only when it is clickable, so folder rows ignore
        // taps. The listener is set again on every bind, so it always acts on the current item's
        // checkbox.
        vh.itemView.setOnClickListener(view -> {
            if (vh.checkBox.isClickable()) {
                vh.checkBox.performClick();
            }
        });
    }
}
