/*
 * Holds the settings of a virtual display (size, density, refresh rate, flags, name, orientation,
 * surface) alongside a platform VirtualDisplay that is attached later through setDisplay. Every
 * setter returns this, so an instance can be configured in one chain. getId and realese both read
 * through the attached VirtualDisplay, so they only work once setDisplay has been called.
 */
package com.vivo.sdk.vivocastsdk.bean;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;

import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 该类封装了系统的VirtualDisplay类，额外添加了一些额外的字段
 */
@SuppressWarnings("unused")
public class VivoVirtualDisplay {
    private static final String TAG = "VivoVirtualDisplay";
    private String displayName;
    private int width;
    private int height;
    private int rate;
    private int flag;
    private int density;
    /**
     * Neither constructor sets this, so it stays 0 until setOrientation is called.
     */
    private int orientation;
    private SoftReference<Context> context;
    /**
     * Null until setDisplay is called; getId and realese depend on it.
     */
    private VirtualDisplay display;
    private Surface surface;
    private List<String> filterLayers;

    public VivoVirtualDisplay(int width, int height, Surface surface, int density, int flag, String displayName) {
        // Delegates with a rate of 30. For example, new VivoVirtualDisplay(1080, 1920, s, 320, 0,
        // name) gives getRate() == 30.
        this(width, height, surface, density, 30, flag, displayName);
    }

    public VivoVirtualDisplay(int width, int height, Surface surface, int density, int rate, int flag, String displayName) {
        this.width = width;
        this.height = height;
        this.surface = surface;
        this.density = density;
        this.rate = rate;
        this.flag = flag;
        this.displayName = displayName;
    }

    public Context getContext() {
        return null;
    }

    public int getDensity() {
        return this.density;
    }

    public VirtualDisplay getDisplay() {
        return this.display;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Reads the id from the attached VirtualDisplay's Display. If either the VirtualDisplay or its
     * Display is null, it logs and returns 0 instead of throwing.
     */
    public int getId() {
        if (this.display != null && this.display.getDisplay() != null) {
            return this.display.getDisplay().getDisplayId();
        }
        CastLog.logAlways(TAG, "display = null");
        return 0;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public int getRate() {
        return this.rate;
    }

    public Surface getSurface() {
        return this.surface;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * Releases the attached VirtualDisplay. Calling it before setDisplay, or after
     * setDisplay(null), throws NullPointerException. The reference is left in place afterwards.
     */
    public void realese() {
        this.display.release();
    }

    public VivoVirtualDisplay setContext(SoftReference<Context> context) {
        this.context = context;
        return this;
    }

    public VivoVirtualDisplay setDensity(int density) {
        this.density = density;
        return this;
    }

    /**
     * Only swaps the reference; a VirtualDisplay that was attached before is not released here.
     */
    public VivoVirtualDisplay setDisplay(VirtualDisplay display) {
        this.display = display;
        return this;
    }

    public VivoVirtualDisplay setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public VivoVirtualDisplay setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public VivoVirtualDisplay setHeight(int height) {
        this.height = height;
        return this;
    }


    public VivoVirtualDisplay setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public VivoVirtualDisplay setRate(int rate) {
        this.rate = rate;
        return this;
    }

    public VivoVirtualDisplay setSurface(Surface surface) {
        this.surface = surface;
        return this;
    }

    public VivoVirtualDisplay setWidth(int width) {
        this.width = width;
        return this;
    }
}
