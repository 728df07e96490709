/*
 * Lists the objects currently selected for sending as removable rows, most recently selected
 * first, and reports changes to a listener. reload rebuilds the list from the selection tree,
 * wrapping each send object in a cart object and sorting by selection time. removeItem and clear
 * change the list, post the matching RecyclerView notification and then call the listener with the
 * selected count from the transfer manager. reload, clear, removeItem and getItem are synchronized
 * on the adapter.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.shoppingcar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.dividerline.VDivider;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.ShoppingCartObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.widget.AppIconView;

import app.control.ViewUtils;

import app.transfer.SizeFormatter;
import app.transfer.TransferManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.util3.FileIconLoader;
import app.util3.FontIconUtils;
import app.util3.LogUtil2;
import app.util3.NightModeUtil;

public class ShoppingCartDetailAdapter extends RecyclerView.Adapter {

    public List items = new ArrayList();
    public Context context;
    public ShoppingCartListener listener;

    /**
     * Orders by selectedTime descending, as second minus first. For times 100 and 250 with first =
     * 100, the result is 150, which is positive, so 250 sorts ahead.
     */
    public Comparator timeComparator = new Comparator() {
        public int compareTimeDesc(ShoppingCartObject first, ShoppingCartObject second) {
            return (int) (second.selectedTime - first.selectedTime);
        }

        @Override
        public int compare(Object first, Object second) {
            return compareTimeDesc((ShoppingCartObject) first, (ShoppingCartObject) second);
        }
    };

    public ShoppingCartDetailAdapter(Context context, ShoppingCartListener listener) {
        this.listener = listener;
        this.context = context;

    }

    /**
     * Static entry point that the row click handler uses to remove a row.
     */
    public static void removeItemAt(ShoppingCartDetailAdapter adapter, int position) {
        adapter.removeItem(position);
    }

    public final synchronized ShoppingCartObject getItem(int position) {
        return (ShoppingCartObject) items.get(position);
    }

    public synchronized void reload() {
        items.clear();
        items = toCartObjects(TreeRoot.getInstance().treeNode2SendObjectListOrderByFILO());
        // Collections.sort is stable, so objects with equal selection times keep the order the
        // tree returned them in.
        Collections.sort(items, timeComparator);
        notifyDataSetChanged();
        // The count comes from the transfer manager, not from the list size.
        if (listener != null) listener.onCountChanged(TransferManager2.getInstance().getSelectedCount2());
    }


    public synchronized void clear() {
        int itemCount = items.size();
        // When the list is already empty nothing is notified, so onCleared fires only when rows
        // were actually removed.
        if (itemCount > 0) {
            items.clear();
            notifyItemRangeRemoved(0, itemCount);
            if (null != listener) {
                listener.onCleared();
                listener.onCountChanged(TransferManager2.getInstance().getSelectedCount2());
            }
        }
    }

    public final synchronized void removeItem(int position) {
        // Out-of-range positions are ignored, including the -1 that getAdapterPosition returns for
        // a holder that is no longer bound.
        if (position >= 0 && position < items.size()) {
            // The object is read before it is removed so it can be passed to onItemRemoved.
            ShoppingCartObject scobj = (ShoppingCartObject) items.get(position);
            items.remove(position);
            notifyItemRemoved(position);
            if (listener != null) {
                listener.onItemRemoved(scobj);
                listener.onCountChanged(TransferManager2.getInstance().getSelectedCount2());
            }
        }
    }

    public final List toCartObjects(List sendObjectList) {
        final List carObjects = new ArrayList();
        // Null or empty input gives an empty list, never null, so reload can always sort it.
        if (sendObjectList == null || sendObjectList.size() == 0) {
            return carObjects;
        }

        final Iterator sendObjectIterator = sendObjectList.iterator();
        while (sendObjectIterator.hasNext()) {
            final SendObject sendObject = (SendObject) sendObjectIterator.next();
            carObjects.add(new ShoppingCartObject(sendObject));
        }
        return carObjects;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final ShoppingCartObject shoppingCarObject = (ShoppingCartObject) getItem(position);
        if (shoppingCarObject == null) {
            LogUtil2.logWarning("ShoppingCartDetailAdapter", "shoppingCarObject is NULL");
            return;
        }
        // The last row hides its divider. Every other row shows it again, because holders are
        // reused.
        if (position == getItemCount()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.title.setTextColor(context.getColor(R.color.white));
        ViewUtils.setTintList(holder.removeButton, ColorStateList.valueOf(context.getColor(R.color.bbk_primary_dark)));

        holder.title.setText(shoppingCarObject.title);
        holder.icon.setEnableAppIcon(false);
        com.torviria.core.utils.DensityUtils.clipToRoundRect(holder.icon, context.getResources().getDimension(R.dimen.view_corner));
        holder.size.setText(SizeFormatter.getInstance().formatSizeCompact(shoppingCarObject.size));
        FileIconLoader.loadFileIcon(holder.icon, shoppingCarObject.mime_type, shoppingCarObject.isDir, shoppingCarObject.local_path);
        FontIconUtils.setToolbarSlideIcon(holder.removeButton, R.drawable.ic_delete_inside);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_shoppingcart_detail_item, viewGroup, false);
        return new ViewHolder(view);
    }


    /**
     * Each callback runs after the list has already been changed and notified. When paired with
     * onItemRemoved or onCleared, onCountChanged comes second.
     */
    public interface ShoppingCartListener {
        public void onCountChanged(int count);

        public void onItemRemoved(ShoppingCartObject scobject);

        public void onCleared();
    }

    /**
     * An inner class, so a click can reach the enclosing adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout container;
        public AppIconView icon;
        public TextView title;
        public TextView size;
        public ImageView removeButton;
        public VDivider divider;

        public ViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.id.item_container);
            icon = (AppIconView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.name);
            size = (TextView) view.findViewById(R.id.size);
            removeButton = (ImageView) view.findViewById(R.id.remove_button);
            divider = view.findViewById(R.id.divider);
            FontIconUtils.setListItemIcon(removeButton, R.drawable.ic_remove_circle);
            removeButton.setOnClickListener(ViewHolder.this);
            NightModeUtil.setViewNightMode(removeButton, 0);
        }

        public void onClick(View view) {
            // The holder's current position is read at click time, so the right row is removed
            // even after earlier removals have shifted it.
            removeItemAt(ShoppingCartDetailAdapter.this, getAdapterPosition());
        }
    }
}
