package app.widget;

import android.widget.BaseAdapter;

/**
 * The adapter type of the spinner's older item API (VSpinner.setAdapter, setItems); the spinner
 * now keeps its items itself.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
