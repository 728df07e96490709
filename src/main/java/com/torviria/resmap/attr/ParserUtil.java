/*
 * Shared helpers for the resource-mapping attribute parsers. They attach a BaseViewAttr to a
 * view's tag, apply margin and padding resource ids to views, walk a ContextWrapper chain to find
 * a ContextBridge or an Activity, and test whether an int looks like a usable resource id. MapVal
 * pairs an id with a ResourcesBridge to tell whether that id is remapped, and EdgeParam carries
 * per-side ids between the parsers and the stored view attrs. The margin and padding setters
 * depend on getOrCreateViewAttr, which creates attrs only when the context chain holds a
 * ContextBridge that reports isFitConfig.
 */
package com.torviria.resmap.attr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ParserUtil {
    private static final String TAG = "ParserUtil";

    private static final String ID_PREFIX = "7f";
    private static final String ID_PREFIX_1 = "7e";
    private static final String ID_PREFIX_2 = "77";
    private static final String ID_PREFIX_3 = "8f";

    public interface MapEach<K, V> {
        boolean accept(K key, V val);
    }

    /**
     * Visits entries until the action returns true, and a null or empty map does nothing. An
     * exception while reading an entry is logged and ends the whole walk rather than skipping that
     * entry.
     */
    public static <K, V> void forEach(Map<K, V> each, MapEach<? super K, ? super V> action) {
        K key;
        V val;
        if (each == null || each.size() == 0) {
            return;
        }
        for (Map.Entry<K, V> entry : each.entrySet()) {
            try {
                key = entry.getKey();
                val = entry.getValue();
            } catch (Exception e) {
                LogUtils.error(TAG, "forEach(), fail", e);
                return;
            }
            // 返回 true 时停止遍历
            if (action.accept(key, val)) {
                return;
            }
        }
    }

    /**
     * Returns the existing tag attr if there is one. Otherwise it creates one only when a
     * ContextBridge in the view's context chain reports isFitConfig, and returns null when it does
     * not. The attr type follows the view class, and its config records the screen and ui mode
     * seen at creation.
     */
    public static BaseViewAttr getOrCreateViewAttr(View view) {
        BaseViewAttr viewAttr = getBaseViewAttr(view);
        if (viewAttr != null) {
            return viewAttr;
        }
        final ContextBridge bridge = ParserUtil.findBridge(view.getContext());
        if (bridge == null || !bridge.isFitConfig()) {
            return viewAttr;
        }
        if (view instanceof TextView) {
            viewAttr = new TextViewAttr();
        } else if (view instanceof ImageView) {
            viewAttr = new ImageViewAttr();
        } else {
            viewAttr = new BaseViewAttr();
        }
        view.setTag(R.id.tag_origin_res_map_view_attrs, viewAttr);
        final String screen = BaseViewAttr.Config.getScreenInfo(view);
        final String uiMode = BaseViewAttr.Config.getUiModeInfo(view);
        viewAttr.getConfig().setUiMode(uiMode);
        viewAttr.getConfig().setScreen(screen);
        return viewAttr;
    }

    /**
     * A null view and a tag of another type both give null, so callers never need to check the tag
     * type themselves.
     */
    public static BaseViewAttr getBaseViewAttr(View view) {
        Object attrs = view != null
                ? view.getTag(R.id.tag_origin_res_map_view_attrs)
                : null;
        if (attrs instanceof BaseViewAttr) {
            return (BaseViewAttr) attrs;
        }
        return null;
    }

    /**
     * Records the ids first, then resolves them with the view's own Resources. When the layout
     * params are not MarginLayoutParams, the ids are only stored. Whether start/end or left/right
     * are applied follows the fitRtl flag the attr holds after setMargins.
     */
    public static void setViewMargin(View view, int startId, int topId, int endId, int bottomId) {
        if (view == null) {
            return;
        }
        final BaseViewAttr viewAttr = getOrCreateViewAttr(view);
        if (viewAttr == null) {
            return;
        }
        viewAttr.setMargins(startId, topId, endId, bottomId);
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            final Resources resources = view.getResources();
            final EdgeParam margins = viewAttr.getMargins();
            mp.topMargin = getDimen(resources, margins.top);
            mp.bottomMargin = getDimen(resources, margins.bottom);
            if (margins.fitRtl) {
                mp.setMarginStart(getDimen(resources, margins.start));
                mp.setMarginEnd(getDimen(resources, margins.end));
            } else {
                mp.leftMargin = getDimen(resources, margins.left);
                mp.rightMargin = getDimen(resources, margins.right);
            }
            view.requestLayout();
        }
    }

    /**
     * Same flow as setViewMargin but for padding, with no layout-params condition. Because
     * getDimen returns 0 for ids that fail isValidResId, such an id sets that side's padding to 0
     * rather than keeping its current value.
     */
    public static void setViewPadding(View view, int startId, int topId, int endId, int bottomId) {
        if (view == null) {
            return;
        }
        final BaseViewAttr viewAttr = getOrCreateViewAttr(view);
        if (viewAttr == null) {
            return;
        }
        viewAttr.setPaddings(startId, topId, endId, bottomId);
        final EdgeParam paddings = viewAttr.getPaddings();
        final Resources resources = view.getResources();
        if (paddings.fitRtl) {
            view.setPaddingRelative(getDimen(resources, paddings.start),
                    getDimen(resources, paddings.top),
                    getDimen(resources, paddings.end),
                    getDimen(resources, paddings.bottom));
        } else {
            view.setPadding(getDimen(resources, paddings.left),
                    getDimen(resources, paddings.top),
                    getDimen(resources, paddings.right),
                    getDimen(resources, paddings.bottom));
        }
    }

    private static int getDimen(Resources resources, int id) {
        if (isValidResId(id)) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }


    /**
     * The cast holds because getContext returns only a context the predicate accepted, or null. A
     * context that is neither a bridge nor a wrapper gives null.
     */
    public static ContextBridge findBridge(Context context) {
        if (context instanceof ContextBridge) {
            return (ContextBridge) context;
        }
        if (context instanceof ContextWrapper) {
            return (ContextBridge) getContext((ContextWrapper) context, new HashSet<>(),
                new Consumer<Context>() {
                @Override
                public boolean accept(Context context) {
                    return context instanceof ContextBridge;
                }
            });
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return (Activity) getContext((ContextWrapper) context, new HashSet<>(),
                new Consumer<Context>() {
                @Override
                public boolean accept(Context context) {
                    return context instanceof Activity;
                }
            });
        }
        return null;
    }

    /**
     * Identifies a wrapper by its class name and hex hash code for the cycle checks in getContext
     * and getContextBridge.
     */
    private static String getObjKey(Object it) {
        if (it != null) {
            return it.getClass().getName() + "@" + Integer.toHexString(it.hashCode());
        } else {
            return "";
        }
    }

    /**
     * Tests each base context before descending. A wrapper already recorded in use ends the search
     * with null, so a chain that loops back on itself cannot recurse forever. For example, if A
     * wraps B, B wraps C and C matches, A's base B fails, A is recorded, and the recursion on B
     * then returns C.
     */
    private static Context getContext(ContextWrapper contextWrapper, Set<String> use, Consumer<Context> action) {
        final Context base = contextWrapper.getBaseContext();
        if (action.accept(base)) {
            return base;
        }
        final String key = getObjKey(contextWrapper);
        if (use.contains(key)) {
            return null;
        }
        use.add(key);
        if (base instanceof ContextWrapper) {
            return getContext((ContextWrapper) base, use, action);
        }
        return null;
    }

    /**
     * Same walk as getContext, with the ContextBridge test built in instead of passed as a
     * predicate.
     */
    private static ContextBridge getContextBridge(ContextWrapper contextWrapper, Set<String> use) {
        final Context base = contextWrapper.getBaseContext();
        if (base instanceof ContextBridge) {
            return (ContextBridge) base;
        }
        final String key = getObjKey(contextWrapper);
        if (use.contains(key)) {
            return null;
        }
        use.add(key);
        if (base instanceof ContextWrapper) {
            return getContextBridge((ContextWrapper) base, use);
        }
        return null;
    }


    /**
     * Rejects 0 and -1, then requires the hex form to start with one of four prefixes.
     * Integer.toHexString drops leading zeros and prints negatives unsigned. So 0x01010000 gives
     * "1010000" and fails, while 0x8f000001 gives "8f000001" and passes on the fourth prefix.
     */
    public static boolean isValidResId(int resId) {
        if (resId == 0 || resId == -1) {
            return false;
        }
        String idStr = Integer.toHexString(resId);
        return idStr.startsWith(ID_PREFIX)
                || idStr.startsWith(ID_PREFIX_1)
                || idStr.startsWith(ID_PREFIX_2)
                || idStr.startsWith(ID_PREFIX_3);
    }


    /**
     * Decides at construction whether the id is valid and mapped by the bridge. changed() keeps
     * that answer even if the bridge's mappings change later.
     */
    public static class MapVal {
        private final int originId;
        private final ResourcesBridge bridge;
        private final boolean hasMapId;

        public MapVal(ResourcesBridge resources, int id) {
            originId = id;
            // isValidResId runs first, so hasMapId is never consulted for 0, -1 or other ids it
            // rejects.
            hasMapId = isValidResId(id) && resources.hasMapId(id);
            bridge = resources;
        }

        public int getMapDimen() {
            return bridge.getDimensionPixelSize(originId);
        }

        /**
         * Returns sId untouched when the id is not mapped. For example, an unmapped id with sId 12
         * gives 12 without any bridge lookup.
         */
        public int getMapDimen(int sId) {
            return changed() ? getMapDimen() : sId;
        }

        public boolean changed() {
            return hasMapId;
        }
    }

    /**
     * useEdge means edge covers all four sides, and fitRtl selects start/end over left/right. The
     * fields are package-private, so the parsers in this package fill them directly.
     */
    public static class EdgeParam {
        int edge;
        int left;
        int right;
        int top;
        int bottom;
        boolean useEdge = false;
        int start;
        int end;
        boolean fitRtl = false;

        /**
         * Copies all nine fields into a new instance, so later writes to either object do not
         * affect the other.
         */
        public EdgeParam copy() {
            final EdgeParam edgeParam = new EdgeParam();
            edgeParam.edge = edge;
            edgeParam.useEdge = useEdge;
            edgeParam.left = left;
            edgeParam.right = right;
            edgeParam.top = top;
            edgeParam.bottom = bottom;
            edgeParam.start = start;
            edgeParam.end = end;
            edgeParam.fitRtl = fitRtl;
            return edgeParam;
        }
    }

    /**
     * Predicate used by the context walk; returning true selects the context being tested.
     */
    public interface Consumer<T> {
        boolean accept(T t);
    }
}
