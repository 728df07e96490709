/*
 * Wraps an existing view as a refresh header, inheriting all behavior from SimpleComponent and
 * typed as RefreshHeader2.
 */
package com.torviria.widget.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import ui.refresh.RefreshHeader2;

@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader2 {

    public RefreshHeaderWrapper(View wrapperView) {
        super(wrapperView);
    }

}
