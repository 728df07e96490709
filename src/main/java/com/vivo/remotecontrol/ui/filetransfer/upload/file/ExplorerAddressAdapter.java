/*
 * Shows the current directory, relative to a root, as a row of clickable path segments. updatePath
 * normalises both paths, cuts the root prefix off the path and splits the rest into mPaths, which
 * getItemCount and onBindViewHolder read. A click on any segment but the last rebuilds the path up
 * to that segment and hands it, with the root, to the PathSelectedListener set through
 * setPathListener.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.file;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;

import app.control.ViewUtils;

import app.util3.NightModeUtil;
import app.util3.VersionUtils;
import app.util3.LogUtil2;

import java.io.File;
import java.util.Arrays;

public class ExplorerAddressAdapter extends RecyclerView.Adapter<ExplorerAddressAdapter.ViewHolder> {
    /**
     * Segments of the path below the root, in order. It is null when the path is the root itself,
     * which gives zero rows.
     */
    public String[] mPaths;
    public String mPath;
    public String mRootPath;
    public PathSelectedListener mListener;

    public String getCurrentPath() {
        return this.mPath;
    }

    public String getRootPath() {
        return this.mRootPath;
    }

    public String[] getPathSegments() {
        return this.mPaths;
    }

    @Override
    public int getItemCount() {
        int count;
        if (this.mPaths == null) {
            count = 0;
        } else {
            count = this.mPaths.length;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Every segment except the first gets the triangle icon in front of its name.
        if (position == 0) {
            ViewUtils.setVisibility(viewHolder.icon, View.GONE);
        } else {
            ViewUtils.setVisibility(viewHolder.icon, View.VISIBLE);
        }
        if (position >= 0) {
            String item = this.mPaths[position];
            viewHolder.nameText.setText(item);
            // The last segment, the current directory, is coloured with color_05ac in both day and
            // night mode; the others use the theme colour.
            if (position == getItemCount() - 1) {
                NightModeUtil.setNightTextColor(viewHolder.nameText, R.color.color_05ac, R.color.color_05ac);
            } else {
                viewHolder.nameText.setTextColor(VersionUtils.getThemeColor());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.explorer_address_adapter_005f, parent, false));
    }

    public void updatePath(String rootPath, String path) {
        // A single replaceAll pass turns each doubled separator into one, so "/a//b" becomes
        // "/a/b" before the prefix test.
        String rootPath2 = rootPath.replaceAll("//", "/");
        String path2 = path.replaceAll("//", "/");
        this.mRootPath = rootPath2;
        this.mPath = path2;
        // When the path is not under the root, the error is logged and mPaths keeps its old value,
        // though mRootPath and mPath are already updated.
        if (path2.startsWith(rootPath2)) {
            String path3 = path2.substring(rootPath2.length());
            // Worked example: root "/storage" and path "/storage/a/b" leave "/a/b"; the leading
            // separator is dropped to give "a/b", which splits into [a, b]. A lone "/" is kept as
            // is.
            if (path3.indexOf(File.separator) == 0 && path3.length() > 1) {
                path3 = path3.substring(1);
            }
            if (path3.trim().isEmpty()) {
                this.mPaths = null;
            } else {
                this.mPaths = path3.split(File.separator);
            }
            notifyDataSetChanged();
            return;
        }
        LogUtil2.logError("ExplorerAddressAdapter", "path: " + path2 + " not start with root_path: " + rootPath2);
    }

    public void setPathListener(PathSelectedListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameText = (TextView) itemView.findViewById(R.id.item_text);
            this.icon = (ImageView) itemView.findViewById(R.id.triangle);
            NightModeUtil.setViewNightMode(this.nameText, 0);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getPosition();
            // Clicking the last segment does nothing. For segments [a, b, c] at position 1, the
            // copied prefix [a, b] joins to "/a/b", and the listener receives the root and root +
            // "/a/b".
            if (position != ExplorerAddressAdapter.this.mPaths.length - 1 && ExplorerAddressAdapter.this.mListener != null) {
                String path = File.separator + TextUtils.join(File.separator, Arrays.copyOf(ExplorerAddressAdapter.this.mPaths, position + 1));
                ExplorerAddressAdapter.this.mListener.onPathSelected(ExplorerAddressAdapter.this.mRootPath, ExplorerAddressAdapter.this.mRootPath + path);
            }
        }
    }

    /**
     * Receives the root and the absolute path of the segment the user picked.
     */
    public interface PathSelectedListener {
        void onPathSelected(String rootPath, String path);
    }
}
