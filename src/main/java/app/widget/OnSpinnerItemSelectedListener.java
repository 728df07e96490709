/*
 * Declares the single callback a spinner uses to report the picked row's view, position and id.
 */
package app.widget;

import android.view.View;

import com.torviria.widget.spinner.VSpinner;

/**
 * Told when the user picks an item from a spinner's list.
 */
public interface OnSpinnerItemSelectedListener {
    void onItemSelected(VSpinner spinner, View view, int position, long id);
}
