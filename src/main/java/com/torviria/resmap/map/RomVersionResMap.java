/*
 * Maps a resource whose entry name ends in a version suffix to a neighbouring variant chosen by
 * comparing suffixes with the running system version. Names use _rom12_0 style suffixes, or
 * _vos3_0 on VOS; styles use .Rom12_0 or .Vos3_0. Candidates are found by stepping through
 * resource IDs up or down from the original, so variants of one name template must sit on
 * consecutive IDs. Mappings are cached in targetResMap and misses in noTargetResMap.
 * loadIsolateResourceXml can pre-seed misses from an XML list, and setDemesticPattern switches VOS
 * builds to _rom naming. get and getRealVer hold two independent instances with separate caches.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.SparseIntArray;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.resmap.attr.ParserUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统版本低于rom10且非vos时直接使用
 * 否则根据rom和vos后缀寻找大于该rom和vos最接近的rom和vos后缀资源，如：
 * raw\rom12_0_1下不存，去找大于rom12_0_1最近的rom13_0_0;
 * raw\vos3_0下不存，去找大于vos3_0最近的vos4_0;
 *
 */
public class RomVersionResMap implements MapInterface {

    private static final String TAG = "vresmap_7.0.1.10";
    /**
     * Static and set only by get(Context); loadIsolateResourceXml uses it as the package for
     * identifier lookups.
     */
    private static volatile String sPackageName;

    private static volatile RomVersionResMap INSTANCE;

    private static volatile RomVersionResMap INSTANCE_MERGED;

    /**
     * False until setDemesticPattern(true). On VOS, false also lets names with a _rom suffix be
     * accepted alongside _vos ones.
     */
    private boolean mIsDemesticPattern;
    /**
     * romPattern and styleRomPattern are the active suffix patterns and are swapped by
     * setDemesticPattern; the Demestic fields always hold the _rom and .Rom forms.
     */
    private String romPatternStr;
    private Pattern romPattern;
    private String romPatternDemesticStr;
    private Pattern romPatternDemestic;
    private String styleRomPatternStr;
    private Pattern styleRomPattern;
    private String stylePatternDemesticStr;
    private Pattern stylePatternDemestic;

    public RomVersionResMap(float romVer) {
        if (CanvasUtils.isVos()) {
            // Anchored at the end of the name: ROM needs a two-digit major and VOS a one-digit
            // major, each with an optional single-digit minor.
            romPatternStr = "_vos\\d{1}(_\\d)?$";
        } else {
            romPatternStr = "_rom\\d{2}(_\\d)?$";
        }
        romPattern = Pattern.compile(romPatternStr);
        romPatternDemesticStr = "_rom\\d{2}(_\\d)?$";
        romPatternDemestic = Pattern.compile(romPatternDemesticStr);
        if (CanvasUtils.isVos()) {
            styleRomPatternStr = "\\.Vos\\d{1}(_\\d)?$";
        } else {
            styleRomPatternStr = "\\.Rom\\d{2}(_\\d)?$";
        }
        styleRomPattern = Pattern.compile(styleRomPatternStr);
        stylePatternDemesticStr = "\\.Rom\\d{2}(_\\d)?$";
        stylePatternDemestic = Pattern.compile(stylePatternDemesticStr);
        sRomVersion = romVer;
        if (CanvasUtils.isVos() && sRomVersion > 8) {
            sRomVersion = 8;
        }
        // Example: romVer 12.0 on a non-VOS system gives "_rom12_0" and ".Rom12_0". On VOS, 9.0 is
        // capped to 8 and gives "_vos8_0".
        targetSuffix = String.valueOf(sRomVersion);
        targetSuffix = (CanvasUtils.isVos() ? "_vos" : "_rom")
                + targetSuffix.replace('.', '_');
        styleTargetSuffix = String.valueOf(sRomVersion);
        styleTargetSuffix = (CanvasUtils.isVos() ? ".Vos" : ".Rom")
                + styleTargetSuffix.replace('.', '_');
        LogUtils.info(TAG, "RomVersionResMap<>(), romVer:" + targetSuffix);
    }

    /**
     * 记录版本 romVer，不带后缀，如10.5
     */
    private float sRomVersion;
    /**
     * 记录版本 romVer，带后缀，如_rom10_5
     */
    private String targetSuffix;
    /**
     * 记录版本 styleRomVersion，带后缀，如.Rom10_5
     */
    private String styleTargetSuffix;

    /**
     * 寻找更大
     */
    private Boolean findBigger(String romVersion, boolean isStyle) {
        String target = isStyle ? styleTargetSuffix : targetSuffix;
        // Compares strings, not numbers. With target "_rom12_0", "_rom11_5" gives true, "_rom12_0"
        // gives null and "_rom13_0" gives false. A _rom suffix always sorts below a _vos target
        // because 'r' precedes 'v'.
        int compare = target.compareTo(romVersion);
        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "findBigger(), currentSuffix:" + romVersion + ", targetSuffix:" + target + "" +
                    "  compare:" + compare);
        }
        // 当前的小，寻找更大的
        if (compare > 0) {
            return true;
        } else if (compare == 0) {
            return null;
        } else {
            return false;
        }
    }

    public static RomVersionResMap get(Context context) {
        if (INSTANCE_MERGED == null) {
            synchronized (RomVersionResMap.class) {
                if (INSTANCE_MERGED == null) {
                    // The package name is recorded inside the lock before the instance is
                    // published. Contexts passed after creation are ignored.
                    sPackageName = context.getPackageName();
                    INSTANCE_MERGED = new RomVersionResMap(AiosUtils.getRomVersion(context));
                }
            }
        }
        return INSTANCE_MERGED;
    }


    /**
     * Separate singleton built from AiosUtils.getRomVersion(). It never sets sPackageName.
     */
    public static RomVersionResMap getRealVer() {
        if (INSTANCE == null) {
            synchronized (RomVersionResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RomVersionResMap(AiosUtils.getRomVersion());
                }
            }
        }

        return INSTANCE;
    }

    /**
     * @param findBigger true寻找更大($)，false寻找更小(_)
     */
    private int getTarget(Resources resources, int id, String deviceType,
                          Boolean findBigger, boolean isStyle) {
        // Steps one ID at a time from id, upward when findBigger is true and downward otherwise.
        // The walk ends at the first ID with no entry or with a name failing the
        // template-plus-suffix pattern, returning the last accepted candidate, which starts as id
        // itself. A candidate whose suffix equals the target is returned at once.
        Pattern tmpRomPatternGlobal = Pattern
                .compile(deviceType + (isStyle ? styleRomPatternStr : romPatternStr));
        Pattern tmpRomPatternDemestic = Pattern
                .compile(deviceType + (isStyle ? stylePatternDemesticStr : romPatternDemesticStr));

        Pattern tmpRomPattern1 = isStyle ? styleRomPattern : romPattern;
        Pattern tmpRomPattern2 = isStyle ? stylePatternDemestic : romPatternDemestic;
        int minResId = 0;
        int lastResId = id;
        int current;
        for (; ; ) {
            if (findBigger) {
                minResId++;
            } else {
                minResId--;
            }
            current = id + minResId;
            String tmpName; // 目标资源名
            try {
                // 获取资源ID错误, 跳出循环
                tmpName = resources.getResourceEntryName(current);
            } catch (Resources.NotFoundException e) {
                return lastResId;
            }
            // 匹配当前后缀规则的资源才处理; vos且非国内规则时带_rom的资源也处理
            if (tmpRomPatternGlobal.matcher(tmpName).find()
                    || (CanvasUtils.isVos() && !mIsDemesticPattern && tmpRomPatternDemestic.matcher(tmpName).find())) {
                // The active pattern is tried first. On VOS without the domestic rule, a _rom
                // suffix is read with the second pattern instead.
                Matcher matcher = tmpRomPattern1.matcher(tmpName);
                if (!matcher.find()) {
                    if (CanvasUtils.isVos() && !mIsDemesticPattern) {
                        matcher = tmpRomPattern2.matcher(tmpName);
                        if (!matcher.find()) {
                            return lastResId;
                        }
                    } else {
                        return lastResId; // 未匹配到后缀名, 跳出循环
                    }
                }
                String currentSuffix = matcher.group();
                Boolean bigger = findBigger(currentSuffix, isStyle);
                if (LogUtils.isDebug) {
                    LogUtils.info(TAG, "getTarget(), bigger:" + bigger + ", findBigger:" + findBigger + "" +
                            "  current:" + tmpName);
                }

                if (bigger != null && !bigger.equals(findBigger)) {
                    // 根据规则应该寻找更大, 但资源名称romVersion更小, 跳出
                    // 根据规则应该寻找更小, 但资源名称romVersion更大, 跳出
                    // 场景: xx.png,xx.rom12_0.png,xx.rom9_9,xx.rom12 为例romVersion为10.0
                    break;
                }

                if (bigger == null) { // 版本与目标一致, 直接使用
                    return current;
                }

                // 记录上次的ID
                lastResId = current;

            } else {
                return lastResId;
            }
        }
        // After a break, the two directions differ. With target _rom12_0, an upward walk from
        // icon_rom11_0 past icon_rom11_5 to icon_rom13_0 yields icon_rom11_5. A downward walk from
        // icon_rom13_0 past icon_rom12_5 to icon_rom11_0 yields icon_rom11_0.
        return findBigger ? lastResId : current;
    }

    @Override
    public int getMapId(Resources resources, int id) {
        if (LogUtils.isDebug) {
            try {
                LogUtils.debug(TAG, id + "resName=" + resources.getResourceName(id) + "" +
                        ",resId=" + Integer.toHexString(id) + ",mIsDemesticPattern=" + mIsDemesticPattern);
            } catch (Exception e) {
                LogUtils.debug(TAG, "resName error=" + Integer.toHexString(id));
            }
        }
        // Non-VOS systems below version 10 skip mapping and always get id back.
        if (sRomVersion < 10 && !CanvasUtils.isVos()) {
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "sRomVersion=" + sRomVersion);
            }
        } else if (ParserUtil.isValidResId(id) && !noTargetResMap.contains(id)) {
            int resId = 0;
            try {
                // A 0 result means no cached target, so the lookup falls to getMapIdSync; any
                // exception while reading the cache returns id unmapped.
                resId = getTargetResMap(id);
            } catch (Exception e) {
                return id;
            }
            if (resId != 0) {
                return resId;
            } else {
                return getMapIdSync(resources, id);
            }
        }
        return id;
    }

    /**
     * 同步获取目标ResId
     */
    public int getMapIdSync(Resources resources, int id) {
        // Locks the same monitor as the synchronized getTargetResMap and setDemesticPattern, so
        // the patterns are not swapped and targetResMap is not read while a lookup runs.
        synchronized (this) {
            String resName = resources.getResourceEntryName(id);
            // Style names contain a dot (for example Theme.Rom11_0), so they use the .Rom or .Vos
            // patterns; all other names use the _rom or _vos patterns.
            boolean isStyle = resName.contains(".");
            Matcher matcher = isStyle ? styleRomPattern.matcher(resName) : romPattern.matcher(resName);
            if (!matcher.find()) {
                if (CanvasUtils.isVos() && !mIsDemesticPattern) {
                    matcher = isStyle ? stylePatternDemestic.matcher(resName) : romPatternDemestic.matcher(resName);
                    if (!matcher.find()) {
                        noTargetResMap.add(id);
                        if (LogUtils.isDebug) {
                            LogUtils.debug(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
                        }
                        return id;
                    }
                } else {
                    noTargetResMap.add(id);
                    if (LogUtils.isDebug) {
                        LogUtils.debug(TAG, "getMapId(), resName:" + resName + ", isStyle:" + isStyle + ", no match.");
                    }
                    return id;
                }
            }
            String currentSuffix = matcher.group();
            String resTemplate = resName.replace(currentSuffix, ""); // 模板, zs_statusbars_switch_02_bg.rom139_5 -> zs_statusbars_switch_02_bg
            Boolean findBigger = findBigger(currentSuffix, isStyle);
            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "getMapId(), resName:" + resName + ", findBigger:" + findBigger);
            }

            // A suffix equal to the target means the original already is the right variant. It is
            // cached as a miss so later calls return early in getMapId.
            if (findBigger == null) {
                noTargetResMap.add(id);
                return id;
            }
            // 模板 zs_statusbars_switch_02_bg 找到targetId
            int tmpResId = getTarget(resources, id, resTemplate, findBigger, isStyle);
            // A result is kept only when getTarget moved to another ID of the same resource type.
            // Otherwise the id is cached as a miss and returned unchanged.
            if (id == tmpResId) { // 未找到目标资源ID
                noTargetResMap.add(id);
            } else if (Objects.equals(resources.getResourceTypeName(id), resources.getResourceTypeName(tmpResId))) {
                // 类型一致, 替换
                targetResMap.put(id, tmpResId);
            } else { // 类型不一致, 资源模板查找方式有问题
                noTargetResMap.add(id);
                tmpResId = id; // 未映射, 使用原始资源ID
            }

            if (LogUtils.isDebug) {
                LogUtils.debug(TAG, "getMapId(), resName:" + resName + ", target:" + resources.getResourceEntryName(tmpResId) + ""
                        + ",  find?:" + (tmpResId != id));
            }
            return tmpResId;
        }
    }

    synchronized public int getTargetResMap(int id) {
        // indexOfKey tells absent from present; an absent key returns 0, which getMapId treats as
        // not cached.
        int index = targetResMap.indexOfKey(id);
        if (index >= 0) {
            return targetResMap.valueAt(index);
        } else {
            return 0; // return the default value of keyNotFoundValue
        }
    }

    @Override
    public void loadIsolateResourceXml(Resources resources, int id) {
        // Each XML resource is parsed once per instance, because the finally block records id even
        // when parsing fails.
        if (noTargetXmlMap.contains(id)) {
            LogUtils.debug(TAG, "has load IsolateResourceXml");
            return;
        }
        XmlResourceParser xmlParser = resources.getXml(id);
        String resName = null;
        boolean resMap;
        String resType = null;
        try {
            // Every item element is read. An item with name "icon", type "drawable" and resMap
            // "false" puts that drawable's ID in noTargetResMap, so getMapId never maps it. resMap
            // defaults to true and is checked after every attribute, so attribute order does not
            // matter.
            for (int eventType = xmlParser.next(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xmlParser.next()) {
                if (eventType != XmlResourceParser.START_TAG) {
                    continue;
                }
                if (!"item".equals(xmlParser.getName())) continue;
                // Reset for each item so values never carry over from the previous one.
                resName = null;
                resType = null;
                resMap = true;
                for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                    if ("name".equals(xmlParser.getAttributeName(i))) {
                        resName = xmlParser.getAttributeValue(i);
                    } else if ("type".equals(xmlParser.getAttributeName(i))) {
                        resType = xmlParser.getAttributeValue(i);
                    }
                    if ("resMap".equals(xmlParser.getAttributeName(i))) {
                        resMap = Boolean.parseBoolean(xmlParser.getAttributeValue(i));
                    }
                    if (!resMap
                            && resName != null
                            && resType != null) {
                        noTargetResMap.add(resources.getIdentifier(resName, resType, sPackageName));
                    }
                }
            }
        } catch (Exception ex) {
            if (LogUtils.isDebug) {
                LogUtils.error(TAG, "Error parsing ResourceXml:", ex);
            }
            return;
        } finally {
            noTargetXmlMap.add(id);
            xmlParser.close();
        }
    }

    /**
     * 缓存目标资源映射结果
     */
    private final SparseIntArray targetResMap = new SparseIntArray();

    /**
     * 缓存不需要映射的资源ID
     */
    private final Set<Integer> noTargetResMap = Collections.synchronizedSet(new HashSet<>());

    /**
     * 缓存加载过的资源xml
     */
    private final Set<Integer> noTargetXmlMap = Collections.synchronizedSet(new HashSet<>());

    /**
     * 高拟物资源使用国内的规则:xxx_rom12_0_1
     */
    @Override
    synchronized public void setDemesticPattern(boolean isDemesticStyle) {
        // Returns early when the mode is unchanged, which avoids recompiling the patterns.
        if (mIsDemesticPattern == isDemesticStyle) {
            return;
        }
        // Both caches are kept across a switch, so IDs resolved earlier keep their earlier result.
        mIsDemesticPattern = isDemesticStyle;
        // The domestic rule uses _rom and .Rom on every platform. Turning it off restores the VOS
        // or ROM patterns chosen in the constructor.
        if (mIsDemesticPattern) {
            romPatternStr = "_rom\\d{2}(_\\d)?$";
            romPattern = Pattern.compile(romPatternStr);
            styleRomPatternStr = "\\.Rom\\d{2}(_\\d)?$";
            styleRomPattern = Pattern.compile(styleRomPatternStr);
        } else {
            if (CanvasUtils.isVos()) {
                romPatternStr = "_vos\\d{1}(_\\d)?$";
            } else {
                romPatternStr = "_rom\\d{2}(_\\d)?$";
            }
            romPattern = Pattern.compile(romPatternStr);
            if (CanvasUtils.isVos()) {
                styleRomPatternStr = "\\.Vos\\d{1}(_\\d)?$";
            } else {
                styleRomPatternStr = "\\.Rom\\d{2}(_\\d)?$";
            }
            styleRomPattern = Pattern.compile(styleRomPatternStr);
        }
    }
}
