/*
 * Applies the desensitization rules configured for an event to its sensitive parameters. The
 * public entry looks up the event's configuration. For each parameter whose key starts with "_s_"
 * and has a non-empty value, it parses the JSON rule configuration into scan rules through
 * EntityFactory. Each rule then scans a DesenContent built from the value, and the replaced text
 * is rendered. A failure along the way leaves the value as it was instead of dropping it.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.scan.ScanRule;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import log.TaggedLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class DesenManager {
  public static final String TAG = RuleUtil.genTag("DesenManager");

  private DesenManager() {
  }

  public static class SingletonHolder {
    private static final DesenManager instance = new DesenManager();
  }

  public static DesenManager getInstance() {
    return SingletonHolder.instance;
  }


  /**
   * 根据指定模块指定事件的配置信息对事件中的上报数据进行脱敏处理
   *
   * @param event 上报事件
   */
  public void deSensitization(SingleEvent event) {
    Map<String, String> params = event.getParams();
    if (params == null) {
      return;
    }
    String moduleId = event.getModuleId();
    String eventId = event.getEventId();
    ModuleConfig.EventConfig evtConfig = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
    // Events without a configured desen rule set are left untouched, including their params map.
    if (evtConfig == null || TextUtils.isEmpty(evtConfig.getDesenConfig())) {
      return;
    }

    LogUtil.d(TAG, "do desen");
    // Work on a copy and hand it back through setParams; put only replaces values of keys already
    // present, so the loop never structurally changes the map it iterates.
    Map<String, String> newSingleEventMap = new HashMap<>(params);
    for (String key : newSingleEventMap.keySet()) {
      if (key != null && key.startsWith("_s_") && !TextUtils.isEmpty(newSingleEventMap.get(key))) {
        String value = newSingleEventMap.get(key);
        TaggedLog.debug(TAG, key + " , before desen");
        // The configuration string is parsed again for every matching parameter.
        value = DesenManager.getInstance().deSensitization(value, evtConfig.getDesenConfig());
        TaggedLog.debug(TAG, key + " , after desen = " + value);
        newSingleEventMap.put(key, value);
      }
    }
    event.setParams(newSingleEventMap);
  }

  /**
   * 根据脱敏作用域配置信息对事件中的上报数据进行脱敏处理
   *
   * @param raw 事件明文数据
   * @param desenConfig 脱敏作用域配置信息
   * @return 脱敏后的数据
   */
  private String deSensitization(String raw, String desenConfig) {
    LogUtil.d(TAG, "deSensitization");
    // Wall-clock time around parsing and scanning, logged as the cost of one value.
    long start = System.currentTimeMillis();
    List<ScanRule> rules = parseEntitiesByConfig(desenConfig);
    String result = deSensitization(raw, rules);
    LogUtil.i(TAG, "desen cost time = " + (System.currentTimeMillis() - start) + " ms");
    return result;
  }

  private String deSensitization(String raw, List<ScanRule> rules) {
    // A null rule list comes from a missing or unparsable configuration and, like an empty one,
    // returns the value untouched.
    if (TextUtils.isEmpty(raw) || rules == null || rules.size() == 0) {
      return raw;
    }
    String result;
    // Rules scan in list order, highest priority first, all into the same content before a single
    // render; an exception from a rule or from DesenContent, such as whitespace-only input, falls
    // back to the raw value.
    try {
      DesenContent desenContent = new DesenContent(raw);
      for (ScanRule rule : rules) {
        rule.scanInto(desenContent);
      }
      result = desenContent.render();
    } catch (Exception e) {
      LogUtil.e(TAG, "desen error", e);
      return raw;
    }

    return result;
  }

  private List<ScanRule> parseEntitiesByConfig(String config) {
    LogUtil.d(TAG, "parseEntitiesByConfig");
    if (TextUtils.isEmpty(config)) {
      return null;
    }
    List<ScanRule> entities;
    try {
      // Each JSON key names an entity and its string value names a processor, e.g.
      // {"phoneNum":"mask","email":""} gives a phone rule with MaskProcessor and an email rule
      // with RemoveProcessor; unknown entity names come back null and are skipped.
      JSONObject obj = new JSONObject(config);
      entities = new ArrayList<>();
      Iterator<String> iterator = obj.keys();
      while (iterator.hasNext()) {
        String entityName = iterator.next();
        if (!TextUtils.isEmpty(entityName)) {
          String processName = obj.optString(entityName);
          ScanRule entity = EntityFactory.getInstance().createEntity(entityName, processName);
          if (entity != null) {
            entities.add(entity);
          }
        }
      }

      // 按优先级从高到低排序，空元素排在最后
      Collections.sort(entities, new Comparator<ScanRule>() {
        @Override
        public int compare(ScanRule o1, ScanRule o2) {
          if (o1 != null && o2 != null) {
            if (o1.getPriority() > o2.getPriority()) {
              return -1;
            } else {
              return 1;
            }
          } else if (o1 == null) {
            return 1;
          } else {
            return -1;
          }
        }
      });
    } catch (Exception e) {
      // Malformed JSON returns null, so the caller leaves the value as it is.
      LogUtil.e(TAG, "parseEntitiesByConfig error", e);
      return null;
    }

    return entities;
  }
}
