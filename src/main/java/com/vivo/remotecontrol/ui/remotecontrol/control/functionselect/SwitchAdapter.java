/*
 * Shows a single-choice list of text options, marking the row at selectedPosition with a checked
 * radio button and a highlight color. A click moves selectedPosition to that row, tells the
 * optional listener, and rebinds every row so the previous choice is unchecked. No constructor
 * assigns items or context, so the caller must set both public fields before the list is shown.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control.functionselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.widget.selection.VRadioButton;
import com.vivo.remotecontrol.R;

import java.util.List;

public class SwitchAdapter extends RecyclerView.Adapter<SwitchAdapter.ViewHolder> {
    public List items;
    /**
     * 选中项在列表中的位置，默认为第 0 项
     */
    public int selectedPosition;
    public Context context;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Elements are cast to CharSequence, so items must hold text values such as Strings.
        holder.screenItem.setText((CharSequence) items.get(position));
        //默认选中
        if (position == selectedPosition) {
            holder.selectedTag.setChecked(true);
            holder.screenItem.setTextColor(context.getResources().getColor(R.color.switch_selected_tag));
        } else {
            holder.selectedTag.setChecked(false);
            holder.screenItem.setTextColor(context.getResources().getColor(R.color.switch_item_color));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;
        ViewHolder viewHolder;
        rootView = LayoutInflater.from(context).inflate(R.layout.item_control_switch, parent, false);
        viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.switch_item)
        TextView screenItem;
        @BindView(R.id.selected_tag)
        VRadioButton selectedTag;

        public ViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);
            ButterKnife.bind(this, view);
        }

        @Override
        public void onClick(View v) {
            // selectedPosition is updated before the listener runs, so the listener can read the
            // new choice; notifyDataSetChanged then rebinds every row, which unchecks the old one.
            selectedPosition = getLayoutPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, selectedPosition);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Optional: onClick checks it for null before calling it.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
