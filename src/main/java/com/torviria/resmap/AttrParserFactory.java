/*
 * Keeps a process-wide registry that maps view classes to attribute-parser classes, and runs the
 * matching parsers on a view when its layout attributes are inflated. One lazily created instance
 * starts with four parsers registered for View, so every view gets them, and registerParser can
 * add more. doParser first checks that the view's Resources is a ResourcesBridge. For each
 * registered view class that the view's class extends or equals, it then creates each listed
 * parser, hands it a TypedArray built from that parser's styleable attributes, and recycles the
 * array afterwards.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.LogUtils;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.MarginAttrParser;
import com.torviria.resmap.attr.PaddingAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.attr.WidthHeightAttrParser;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AttrParserFactory {
    private static volatile AttrParserFactory instance;

    /**
     * Instance field initializers run before this body, so parserMap already exists here. These
     * four parsers run for every view, in this order within the View entry.
     */
    private AttrParserFactory() {
        //默认加载的parser
        registerParser(View.class, ConfigAttrParser.class);
        registerParser(View.class, WidthHeightAttrParser.class);
        registerParser(View.class, PaddingAttrParser.class);
        registerParser(View.class, MarginAttrParser.class);
    }

    private static final String TAG = "AttrParserFactory";
    private final Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> parserMap = new HashMap<>();

    /**
     * Appends without checking for duplicates, so registering the same pair twice runs that parser
     * twice per view. Each list keeps registration order.
     */
    private void addParserMap(Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> map, Class<? extends View> targetClass, Class<? extends BaseAttrParser<View>> parserClass) {
        // get already registered parser for view clazz
        List<Class<? extends BaseAttrParser<View>>> results = map.get(targetClass);
        if (results == null) {
            // if not registered yet, create new parser list
            results = new ArrayList<>();
            // add to root map
            map.put(targetClass, results);
        }
        results.add(parserClass);
    }

    private void doParserWithMap(Map<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>> map, View view, AttributeSet attrs, int defStyle, int defStyleRes, ResourcesBridge resourcesBridge, Context context, Class<? extends View> thisTargetClass) {
        //noinspection Convert2Diamond
        ParserUtil.forEach(map, new ParserUtil.MapEach<Class<? extends View>, List<Class<? extends BaseAttrParser<View>>>>() {
            @Override
            public boolean accept(Class<? extends View> targetClass, List<Class<? extends BaseAttrParser<View>>> value) {
                // The registered class is matched as a supertype. With entries for View and
                // TextView, a TextView runs both lists while a plain View runs only the View list.
                // The order across entries follows HashMap iteration and is not fixed.
                if (targetClass.isAssignableFrom(thisTargetClass)) {
                    for (Class<? extends BaseAttrParser<View>> parserClazz : value) {
                        try {
                            // A fresh parser is created per view and per call, so the parser class
                            // needs an accessible no-argument constructor. Failures caught below
                            // are logged and the next parser still runs.
                            BaseAttrParser<View> attrParser = parserClazz.newInstance();
                            TypedArray styledAttrsArray = context.obtainStyledAttributes(attrs, attrParser.getStyleableAttr(), defStyle, defStyleRes);
                            attrParser.parserAttrIds(view, styledAttrsArray, resourcesBridge);
                            styledAttrsArray.recycle();
                        } catch (IllegalAccessException | InstantiationException e) {
                            LogUtils.error(TAG, "doParser(), fail:", e);
                        }
                    }
                }
                return false;
            }
        });
    }

    public static AttrParserFactory get() {
        if (instance == null) {
            synchronized (AttrParserFactory.class) {
                if (instance == null) {
                    instance = new AttrParserFactory();
                }
            }
        }
        return instance;
    }

    private ResourcesBridge getResourceBridge(View view) {
        Context context = (view != null) ? view.getContext() : null;
        Resources resources = (context != null) ? context.getResources() : null;
        // Returns null for a null view, a view without a context, or resources that are not a
        // ResourcesBridge.
        if (resources instanceof ResourcesBridge) {
            return (ResourcesBridge) resources;
        }
        return null;
    }


    public void doParser(View view, AttributeSet attrs, int defStyle, int defStyleRes) {
        ResourcesBridge resourcesBridge = getResourceBridge(view);
        Context context = view.getContext();
        // Without bridged resources nothing is parsed and no view attribute holder is created.
        if (resourcesBridge == null) return;
        ParserUtil.getOrCreateViewAttr(view);
        Class<? extends View> thisTargetClass = view.getClass();
        doParserWithMap(parserMap, view, attrs, defStyle, defStyleRes, resourcesBridge, context, thisTargetClass);
    }

    public void registerParser(Class<? extends View> targetClass, Class<? extends BaseAttrParser<View>> parserClass) {
        // parserMap itself serves as the lock guarding the list mutation.
        synchronized (parserMap) {
            addParserMap(parserMap, targetClass, parserClass);
        }
    }
}
