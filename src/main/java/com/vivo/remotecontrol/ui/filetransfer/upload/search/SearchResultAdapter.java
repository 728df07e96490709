/*
 * Turns grouped search results into a RecyclerView list of group header rows and child rows, with
 * one placeholder row when there are no results. items maps a group key to a SearchGroup.
 * groupPositions maps each header's adapter position to that key, and getItemViewType,
 * onBindViewHolder and the position helpers all read it to tell headers from children and to find
 * the header above a row. Static members hold shared tree roots for two storage paths and for
 * apps, and route send objects to the root whose path contains them.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.AppTreeNode;
import com.vivo.remotecontrol.entiy.file.FileTreeNode;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.widget.AppIconView;
import com.vivo.remotecontrol.widget.SelectorImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.search.SearchChild;
import app.search.SearchGroup;
import app.util3.FileUtils2;
import app.util3.NightModeUtil;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These prefixes decide which file root a send object belongs to. They and the roots are
     * static, so every adapter instance shares them.
     */
    public static String primaryRootPath;
    public static String secondaryRootPath;
    public static FileTreeNode primaryRoot;
    public static FileTreeNode secondaryRoot;
    public static AppTreeNode appRoot;
    /**
     * Keys are cast to Integer and values to SearchGroup wherever this class reads the map.
     */
    public Map items;
    public Context context;
    public LayoutInflater inflater;
    public int itemViewType;
    public int groupViewType;
    public int emptyViewType;
    /**
     * Header adapter position to group key in items. It is cleared at the start of every rebuild.
     */
    public HashMap groupPositions;

    /**
     * appRoot must already be assigned, because the call is made on it directly.
     */
    public static void addAppNode(AppTreeNode node) {
        appRoot.addChildNode(node);
    }

    public static void addObject(SendObject sendObject) {
        addObjectToRoot(sendObject, true);
    }


    /**
     * Matching is case-insensitive. The primary root is tested first, so a path under both
     * prefixes goes only to the primary root, and a path under neither is not stored.
     */
    public static void addObjectToRoot(SendObject sendObject, boolean notifyChange) {
        if (FileUtils2.isChildPathIgnoreCase(primaryRootPath, sendObject.local_path)) {
            primaryRoot.addChildNode(sendObject);
        } else if (FileUtils2.isChildPathIgnoreCase(secondaryRootPath, sendObject.local_path)) {
            secondaryRoot.addChildNode(sendObject);
        }
    }

    public static void removeAppNode(AppTreeNode node) {
        appRoot.removeChildNode(node);
    }

    /**
     * Removal is keyed by the local path rather than the object, and uses the same primary-first
     * routing as adding.
     */
    public static void removeObjectFromRoot(SendObject sendObject, boolean notifyChange) {
        String localPath = sendObject.local_path;
        if (FileUtils2.isChildPathIgnoreCase(primaryRootPath, localPath)) {
            primaryRoot.removeChildNode(localPath);
        } else if (FileUtils2.isChildPathIgnoreCase(secondaryRootPath, localPath)) {
            secondaryRoot.removeChildNode(localPath);
        }
    }

    @Override
    public int getItemCount() {
        // An empty map still reports one row, so the empty-state view has a slot.
        if (items.size() == 0) return 1;
        return rebuildGroups();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.size() == 0) return emptyViewType;
        // Positions that are keys of groupPositions are headers, and every other position is a
        // child row.
        if (groupPositions.keySet().contains(position)) {
            return groupViewType;
        }
        return itemViewType;
    }

    /**
     * A header row resolves to its own key, and a child row resolves to the key of the nearest
     * header before it.
     */
    public int getGroupKey(int position) {
        int topPosition = findGroupStart(position);
        return (int) groupPositions.get(topPosition);
    }

    public SearchGroup findGroupHolder(int position) {
        // A strict comparison is used, so a header row resolves to the previous header. With
        // headers at 0 and 5, position 5 gives 0 here but 5 in findGroupStart. If no header lies
        // below, it falls back to 0.
        int topPosition = 0;
        // Takes the largest header start below the position, whatever order the keys come out in.
        for (Integer start : (Set<Integer>) groupPositions.keySet()) {
            if (start < position) topPosition = Math.max(topPosition, start);
        }

        final int group = (Integer) groupPositions.get(topPosition);
        final SearchGroup searchGroup = (SearchGroup) items.get(group);
        throw new NullPointerException();
    }


    /**
     * Gives the largest header start at or before the position, whatever order the keys come out in.
     */
    public int findGroupStart(int position) {
        // Starting at 0 means a position before every header falls back to 0. With headers at 0, 4
        // and 9, position 7 gives 4 and position 9 gives 9.
        int topGroup = 0;
        for (Integer start : (Set<Integer>) groupPositions.keySet()) {
            if (start <= position) topGroup = Math.max(topGroup, start);
        }
        return topGroup;
    }

    public SearchChild findChildHolder(int position) {
        final int groupStart = getGroupKey(position);
        final SearchGroup group = (SearchGroup) items.get(groupStart);
        return null;
    }

    public final int rebuildGroups() {
        // Old header positions are dropped first so they can't outlive a changed item set. An
        // empty map leaves no headers and counts 0 rows.
        groupPositions.clear();
        Iterator<Map.Entry> iterator = items.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            SearchGroup group = (SearchGroup) entry.getValue();
            Integer groupId = (Integer) entry.getKey();
            throw new NullPointerException();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because getItemViewType returned emptyViewType under the same empty-map
        // test.
        if (items.size() == 0) {
            ((EmptyViewHolder) viewHolder).title.setText(context.getString(R.string.no_file_found));
            return;
        }
        // The holder cast depends on this test matching the one in getItemViewType.
        if (groupPositions.keySet().contains(position)) {
            GroupHolder holder = (GroupHolder) viewHolder;
            int key = (Integer) groupPositions.get(position);
            final SearchGroup group = (SearchGroup) items.get(key);
        } else {
            AppViewHolder holder = (AppViewHolder) viewHolder;
            final SearchGroup group = findGroupHolder(position);
            findChildHolder(position);
            throw new NullPointerException();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == emptyViewType) {
            View view = inflater.inflate(R.layout.layout_empty, viewGroup, false);
            // The empty view is stretched to at least the parent's measured size so the message
            // fills the list area.
            view.setMinimumWidth(viewGroup.getMeasuredWidth());
            view.setMinimumHeight(viewGroup.getMeasuredHeight());
            NightModeUtil.setViewNightMode(view.findViewById(R.id.layout), 0);
            return new EmptyViewHolder(view);
        } else if (viewType == groupViewType) {
            // The layout is inflated with no parent, so the root's own layout_ attributes are not
            // applied.
            View groupView = inflater.inflate(R.layout.layout_directory_chose_list_item, null);
            ImageView mImageView1 = (ImageView) groupView.findViewById(R.id.image_view);
            SelectorImageView mImageView = (SelectorImageView) groupView.findViewById(R.id.check_box);
            // Both images are made non-focusable so they don't take focus away from the row.
            mImageView1.setFocusable(false);
            mImageView.setFocusable(false);
            return new GroupHolder(groupView);

        } else {
            View view = inflater.inflate(R.layout.layout_app_item, null);
            // Child rows are also inflated with no parent, so full width and content height are
            // set here explicitly.
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AppViewHolder(view);
        }
    }


    /**
     * Holds the message text of the single empty-state row.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public EmptyViewHolder(View container) {
            super(container);
            title = (TextView) container.findViewById(R.id.empty_text);
        }

    }

    /**
     * Caches a header row's views. The checkbox gets its night-mode selector icon once, at
     * creation.
     */
    public static class GroupHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public SelectorImageView checkBox;
        public TextView title;
        public View rootView;

        public GroupHolder(View container) {
            super(container);
            title = (TextView) container.findViewById(R.id.title);
            icon = (ImageView) container.findViewById(R.id.image_view);
            checkBox = (SelectorImageView) container.findViewById(R.id.check_box);
            rootView = container;
            NightModeUtil.setSelectorNightIcon(checkBox);
        }

    }

    /**
     * Caches a child row's views and applies the night-mode selector to its checkbox once.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView size;
        public SelectorImageView checkBox;
        public AppIconView icon;

        public AppViewHolder(View container) {
            super(container);
            name = (TextView) container.findViewById(R.id.name);
            size = (TextView) container.findViewById(R.id.size);
            checkBox = (SelectorImageView) container.findViewById(R.id.app_check);
            icon = (AppIconView) container.findViewById(R.id.icon);
            NightModeUtil.setSelectorNightIcon(checkBox);
        }
    }

}
