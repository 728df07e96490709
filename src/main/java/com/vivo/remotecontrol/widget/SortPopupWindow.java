/*
 * Inflates the sort layout into a full-width, content-height, focusable popup and runs a
 * SwitchAdapter list inside it under a title. The constructor wires the title and the list once.
 * setData then replaces the entries, the selected index and the click listener together and
 * rebinds the whole list, so until it is called the list shows whatever the adapter held before.
 */
package com.vivo.remotecontrol.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.remotecontrol.control.functionselect.SwitchAdapter;

import java.util.List;

/**
 * Bottom popup that offers the sort orders as a single-choice list under a title; a tap on an
 * entry goes to the listener given with the data.
 */
public class SortPopupWindow extends PopupWindow {
    public final TextView titleView;
    public final SwitchAdapter adapter = new SwitchAdapter();

    public SortPopupWindow(Activity activity) {
        // The final true makes the popup focusable, so it takes key input while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_sort_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // The adapter gets the activity as its context before the list is bound to it.
        adapter.context = activity;
        titleView = getContentView().findViewById(R.id.sort_popup_title);
        RecyclerView list = getContentView().findViewById(R.id.sort_popup_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
    }

    public void setData(List<String> data, int selectedIndex, SwitchAdapter.OnItemClickListener listener) {
        adapter.items = data;
        adapter.selectedPosition = selectedIndex;
        adapter.itemClickListener = listener;
        // Items, selection and listener may all change at once, so every row is rebound.
        adapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
