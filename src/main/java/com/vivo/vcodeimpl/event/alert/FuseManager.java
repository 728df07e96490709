/*
 * Keeps per-module switches that halt reporting for the rest of the day, one general and one for
 * files, with the general switch implying the file one. States live in two concurrent maps that
 * init fills from CipherPrefs records, and a stored record only counts while its day id equals
 * DayChangeManager's today. startFusing and startFileFusing raise a switch and persist it with
 * today's id. The registered onAnotherDay callback clears both switches for every active module.
 * The maps are created only in init, so init must run before any query or start call.
 */
package com.vivo.vcodeimpl.event.alert;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.params.ParamsCodec;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import prefs.CipherPrefs;
import daychange.DayChangeManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class FuseManager implements AnotherDayListener {

  private static final String TAG = RuleUtil.genTag(FuseManager.class);

  private Map<String, Boolean> mIsFusingMap;
  private Map<String, Boolean> mIsFileFusingMap;

  /**
   * With no legal active module id the caller is treated as fused, so reporting stays blocked.
   */
  public boolean isFusing() {
    String moduleId = ModuleIdManager.getActiveModuleId();
    if (RuleUtil.isLegalModuleId(moduleId)) {
      return isFusing(moduleId);
    }
    return true;
  }

  private FuseManager() {
  }

  /**
   * When the own module id is known and differs from the given one, a fuse on the own module also
   * fuses the given module.
   */
  public boolean isFusing(String moduleId) {
    String selfId = ModuleIdManager.getSelfModuleId();
    if (selfId != null && !selfId.equals(moduleId)) {
      return ParamsCodec.getOrDefault(mIsFusingMap, selfId, false) || ParamsCodec.getOrDefault(mIsFusingMap, moduleId, false);
    }
    return ParamsCodec.getOrDefault(mIsFusingMap, moduleId, false);
  }

  public static class SingletonHolder {
    private static final FuseManager instance = new FuseManager();
  }

  public static FuseManager getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * A record written with yesterday's id reads as not fused today, even before onAnotherDay has
   * reset it.
   */
  private boolean isFileFusingInternal(String moduleId) {
    String id = CipherPrefs.prefs.readFileFuse(moduleId);
    if (!TextUtils.isEmpty(id)) {
      // 记录的标识与当前标识一致时熔断才有效
      return id.equals(DayChangeManager.getInstance().getToday());
    }
    return false;
  }

  private boolean isFusingInternal(String moduleId) {
    String id = CipherPrefs.prefs.readFuse(moduleId);
    if (!TextUtils.isEmpty(id)) {
      // 记录的标识与当前标识一致时熔断才有效
      return id.equals(DayChangeManager.getInstance().getToday());
    }
    return false;
  }

  /**
   * Writes only when the cached state differs from the requested one, and the persisted record
   * carries today's id.
   */
  private void setFileFusingInternal(String moduleId, boolean state) {
    if (ParamsCodec.getOrDefault(mIsFileFusingMap, moduleId, false) != state) {
      LogUtil.i(TAG, "set file fuse state: " + state);
      mIsFileFusingMap.put(moduleId, state);
      CipherPrefs.prefs.writeFileFuse(moduleId, DayChangeManager.getInstance().getToday(), state);
    }
  }

  private void setFusingInternal(String moduleId, boolean state) {
    if (ParamsCodec.getOrDefault(mIsFusingMap, moduleId, false) != state) {
      LogUtil.i(TAG, "set fuse state: " + state);
      mIsFusingMap.put(moduleId, state);
      CipherPrefs.prefs.writeFuse(moduleId, DayChangeManager.getInstance().getToday(), state);
    }
  }

  public void init() {
    DayChangeManager.getInstance().register(this);
    mIsFusingMap = new ConcurrentHashMap<>();
    mIsFileFusingMap = new ConcurrentHashMap<>();
    List<String> moduleIds = ModuleIdManager.getActiveModuleIds();
    if (moduleIds == null || moduleIds.isEmpty()) {
      return;
    }
    for (String id : moduleIds) {
      // Illegal module ids get no entry and read as not fused.
      if (!RuleUtil.isLegalModuleId(id)) {
        continue;
      }
      boolean isFusing = isFusingInternal(id);
      mIsFusingMap.put(id, isFusing);
      // A general fuse marks the file fuse as on without reading the file record.
      if (isFusing) {
        mIsFileFusingMap.put(id, true);
      } else {
        mIsFileFusingMap.put(id, isFileFusingInternal(id));
      }
    }
    LogUtil.d(TAG, "FuseManager init end");
  }

  /**
   * File reporting is blocked by either switch.
   */
  public boolean isFileFusing(String moduleId) {
    return isFusing(moduleId) || ParamsCodec.getOrDefault(mIsFileFusingMap, moduleId, false);
  }

  /**
   * 新的一天可以重新上报
   */
  @Override
  public void onAnotherDay(String date) {
    LogUtil.i(TAG, "stop fusing on " + date);
    List<String> moduleIds = ModuleIdManager.getActiveModuleIds();
    if (moduleIds == null || moduleIds.isEmpty()) {
      return;
    }
    // Both switches are cleared for every active module id without a legality check; each clear
    // writes only if the cached state was true.
    for (String id : moduleIds) {
      setFusingInternal(id, false);
      setFileFusingInternal(id, false);
    }
  }

  public void startFileFusing(String moduleId) {
    // Checks the stored record rather than the map, so a record from a previous day does not
    // count; setFileFusingInternal still skips the write if the map already holds true.
    if (!isFileFusingInternal(moduleId)) {
      setFileFusingInternal(moduleId, true);
      LogUtil.w(TAG, "start file fusing " + moduleId);
    } else {
      LogUtil.w(TAG, moduleId + " file fusing has triggered");
    }
  }

  public void startFusing(String moduleId) {
    // Same flow as startFileFusing, on the general switch.
    if (!isFusingInternal(moduleId)) {
      setFusingInternal(moduleId, true);
      LogUtil.w(TAG, "start fusing " + moduleId);
    } else {
      LogUtil.w(TAG, moduleId + " fusing has triggered");
    }
  }
}
