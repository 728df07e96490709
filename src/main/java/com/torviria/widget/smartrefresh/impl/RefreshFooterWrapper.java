/*
 * Wraps an existing view as a refresh component, inheriting all behavior from SimpleComponent and
 * typed as RefreshHeaderExtension.
 */
package com.torviria.widget.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import ui.refresh.RefreshHeaderExtension;

@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends SimpleComponent implements RefreshHeaderExtension {

    public RefreshFooterWrapper(View wrapperView) {
        super(wrapperView);
    }

}
