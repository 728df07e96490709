/*
 * Declares the callback that toolbar code implements to expand or collapse menu-group action views
 * and react to action-view expand and collapse events, re-declaring all four ActionViewCallback
 * methods with unchanged signatures.
 */
package com.torviria.widget.toolbar.listener;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import menu.actionview.ActionViewCallback;

public interface VToolbarExpandedCollapsedActionViewListener extends ActionViewCallback {
  @Override
  boolean expandMenuGroupActionView(ViewGroup expandedContainer, View expandedView, boolean widthFixed);

  @Override
  boolean collapseMenuGroupActionView(ViewGroup expandedContainer, View collapsedView, boolean widthFixed);

  @Override
  void onActionViewExpanded(MenuItem item, View actionView, boolean wasVisibale);

  @Override
  void onActionViewCollapsed(MenuItem item, View actionView, boolean wasVisibale);
}
