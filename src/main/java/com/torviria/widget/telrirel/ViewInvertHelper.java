/*
 * Snapshots the text colors and image tints of the TextViews and ImageViews under a root view
 * group, so they can be put back after inversion. setInverted drives the cycle: turning it on
 * records every reachable text or image view and then calls onInvertChanged, turning it off
 * restores each recorded color and empties the cache. Each snapshot is a ColorRestorer subclass
 * holding the view and its original color list, and image tints are reapplied through
 * setImageTint, which routes font-symbol drawables to FontSymbolHelper.
 */
package com.torviria.widget.telrirel;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.uidesign.dynamicinvert.InvertStates;
import com.torviria.uidesign.dynamicinvert.InvertTarget;

import app.counts.FontSymbolHelper;

import java.util.IdentityHashMap;
import java.util.Map;

/** 辅助类：负责管理控件的颜色反转与恢复 (基于 ColorRestorer 模式) */
public class ViewInvertHelper implements InvertTarget {

    // 缓存原始颜色的映射表
    public final Map<View, ColorRestorer> originalColors = new IdentityHashMap<>();

    // 控件树的根节点
    public final ViewGroup root;
    public final int mode; // 反转颜色的模式
    public final InvertListener listener;

    // 反转相关的状态
    public boolean inverted;
    public boolean forceDark;
    public boolean dynamicEnabled;


    public ViewInvertHelper(ViewGroup root, int mode) {
        this(root, mode, null);
    }

    public ViewInvertHelper(ViewGroup root, int mode, InvertListener listener) {
        this.root = root;
        this.mode = mode;
        this.listener = listener;
    }


    public static void updateImageTint(ImageView iv, ColorStateList color) {
        setImageTint(iv, color);
    }

    /**
     * 封装 setImageTintList 方法
     *
     * @param iv
     * @param color
     */
    public static void setImageTint(ImageView iv, ColorStateList color) {
        // Font-symbol drawables are detected by a class-name substring; for them a null color
        // changes nothing, while other drawables pass the color, null included, to ColorUtils2.
        Drawable d = iv.getDrawable();
        // 如果是字体图标，使用 FontSymbolHelper 处理颜色设置
        if (d != null && (d.getClass().getName().contains("FontSymbolDrawable") || d.getClass().getName().contains("FontSymbolSpan"))) {
            // 仅当 color 不为 null 时设置颜色；为 null 时不做处理
            if (color != null) {
                FontSymbolHelper.getInstance().setColorStateLists(d, 0, color);
            }
            return;
        }
        // 如果是其他类型，则进行染色
        ColorUtils2.setImageTintList(iv, color);
    }


    // ======================================================================================
    // 颜色缓存相关方法
    // ======================================================================================
    // 收集颜色的接口
    public final void collectColors() {
        // Clearing first keeps views recorded by an earlier pass out of the new snapshot.
        originalColors.clear();
        recordView(root);
    }

    // 清楚缓存的接口
    public final void clearCache() {
        originalColors.clear();
    }

    // 递归记录控件的原始颜色
    public final void recordView(View v) {
        // TextView is tested before ImageView, so TextView subclasses such as buttons get a text
        // restorer; a ViewGroup is recursed into but not recorded itself, and other leaf views are
        // ignored.
        if (v instanceof TextView) {
            originalColors.put(v, new TextColorRestorer((TextView) v));
        } else if (v instanceof ImageView) {
            originalColors.put(v, new ImageTintRestorer((ImageView) v));
        } else if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                recordView(group.getChildAt(i));
            }
        }
    }

    public final void restoreColors() {
        // IdentityHashMap iteration order is unspecified, so restores happen in no fixed order;
        // the cache is emptied afterwards, so a second call does nothing.
        for (ColorRestorer restorer : originalColors.values()) {
            restorer.restore();
        }
        originalColors.clear();
    }

    public InvertStates getInvertDrawer() {
        return null;
    }

    public void onInvertChanged() {
    }

    public void reset() {
        clearCache();
    }


    // 公开接口：设置反转状态
    public void setInverted(boolean inverted) {
        // Repeated calls with the same value return early, so colors are captured once per switch;
        // capture happens before onInvertChanged so the snapshot holds the pre-inversion colors.
        if (this.inverted == inverted) return;
        this.inverted = inverted;
        if (inverted) {
            collectColors();
            onInvertChanged();
        } else {
            restoreColors(); // 恢复颜色
            clearCache();
        }
    }

    public void setForceDark(boolean forceDark) {
        this.forceDark = forceDark;
    }

    public void setDynamicEnabled(boolean dynamicMode) {
        this.dynamicEnabled = dynamicMode;
    }

    // ======================================================================================
    // 监听接口
    // ======================================================================================
    public interface InvertListener {
    }

    // 策略模式
    // ======================================================================================
    // 抽象的颜色恢复器 (负责保存和恢复颜色状态)
    // ======================================================================================
    public abstract static class ColorRestorer {
        public ColorRestorer() {
        }

        public abstract void restore();
    }

    // --- 具体的实现类 ---
    // 1. 文本恢复器 (支持 ColorStateList)
    public static class TextColorRestorer extends ColorRestorer {
        public final TextView textView;
        public final ColorStateList originalColor;

        public TextColorRestorer(TextView textView) {
            this.textView = textView;
            // The color list is read once here, so any change made to the view before restore is
            // overwritten by it.
            this.originalColor = textView.getTextColors(); // 保存 ColorStateList
        }

        @Override
        public void restore() {
            ColorUtils2.setTextColor(textView, originalColor);
        }
    }

    // 2. 图片染色恢复器 (支持 ColorStateList Tint)
    public static class ImageTintRestorer extends ColorRestorer {
        public final ImageView imageView;
        public final ColorStateList originalTint;

        public ImageTintRestorer(ImageView imageView) {
            this.imageView = imageView;
            this.originalTint = imageView.getImageTintList();
        }

        @Override
        public void restore() {
            // Going through updateImageTint means a font-symbol icon whose original tint was null
            // is left as is rather than cleared.
            updateImageTint(imageView, originalTint);
        }
    }

}
