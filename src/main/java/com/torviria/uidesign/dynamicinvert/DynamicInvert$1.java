/*
 * On ON_DESTROY only, logs the key when LogUtils.isDebug is set, releases the
 * DynamicInvertRegistry entry under cleanupKey, then removes the observer held in observers[0]
 * from the owner's lifecycle; any other event does nothing.
 */
package com.torviria.uidesign.dynamicinvert;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.torviria.core.utils.LogUtils;

/**
 * 生命周期销毁时释放注册项，并移除自身观察者。
 */
class DynamicInvert$1 implements LifecycleEventObserver{
 public LifecycleEventObserver[] observers;
 public String cleanupKey;
 @Override
 public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
  if (event == Lifecycle.Event.ON_DESTROY) {
   if (LogUtils.isDebug) {
    LogUtils.debug("DynamicInvert", "lifecycle destroy cleanup: " + cleanupKey);
   }
   DynamicInvertRegistry.release(cleanupKey);
   owner.getLifecycle().removeObserver(observers[0]);
  }
 }
}
