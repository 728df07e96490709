/*
 * Connects the ten @BindView fields of MyAccountFragment to views in the inflated layout, then
 * releases them. The constructor looks up each view by id and type, and unbind nulls every field,
 * so the fragment's views are usable only between the two calls.
 */
package com.vivo.remotecontrol.ui.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.CircleImageView;

public class MyAccountFragment_ViewBinding implements Unbinder {
   /**
    * Null after unbind; a second unbind call sees this and throws.
    */
   public MyAccountFragment target;

   @UiThread
   public MyAccountFragment_ViewBinding(MyAccountFragment fragment, View source) {
      this.target = fragment;
      fragment.mVCommonLayoutCoordinator = (VCommonLayoutCoordinator) Utils.findRequiredViewAsType(source, R.id.content_coordinator_layout, "field 'mVCommonLayoutCoordinator'", VCommonLayoutCoordinator.class);
      fragment.mScrollView = (NestedScrollView) Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
      fragment.vglContainer = (VGridLinearLayout) Utils.findRequiredViewAsType(source, R.id.vgl_container, "field 'vglContainer'", VGridLinearLayout.class);
      fragment.mAccount = (VListContent) Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", VListContent.class);
      fragment.mGuide = (VListContent) Utils.findRequiredViewAsType(source, R.id.guide, "field 'mGuide'", VListContent.class);
      fragment.mSave = (VListContent) Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", VListContent.class);
      fragment.mSet = (VListContent) Utils.findRequiredViewAsType(source, R.id.set, "field 'mSet'", VListContent.class);
      fragment.overseaAccount = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.oversea_account, "field 'overseaAccount'", LinearLayout.class);
      fragment.overseaAvatar = (CircleImageView) Utils.findRequiredViewAsType(source, R.id.avatar_oversea, "field 'overseaAvatar'", CircleImageView.class);
      fragment.overseaName = (TextView) Utils.findRequiredViewAsType(source, R.id.name_oversea, "field 'overseaName'", TextView.class);
   }

   @Override
   public void unbind() {
      MyAccountFragment fragment = this.target;
      // A second unbind call throws IllegalStateException instead of silently doing nothing.
      if (fragment == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      // target is cleared before the fields, so the guard above trips on any later call.
      this.target = null;
      fragment.mVCommonLayoutCoordinator = null;
      fragment.mScrollView = null;
      fragment.vglContainer = null;
      fragment.mAccount = null;
      fragment.mGuide = null;
      fragment.mSave = null;
      fragment.mSet = null;
      fragment.overseaAccount = null;
      fragment.overseaAvatar = null;
      fragment.overseaName = null;
   }
}
