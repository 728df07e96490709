/*
 * Immutable description of a material: blur radii, one to three colour layers, an overall opacity
 * and fusion mode, and an enabled flag. Values are gathered in the nested Builder, which caps
 * layers at three and requires at least one at build time, and the constructor copies the layers
 * into an unmodifiable list.
 */
package com.selsaro.materialsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import glass.ColorStop;
import glass.GlassException;

/**
 * 材质参数数据类
 */
public class MaterialParams {
    public final float radiusX;
    public final float radiusY;
    public final List<ColorStop> layers;
    public final float opacity;
    public final int fusionMode;
    public final boolean enabled;

    public static class Builder {
        public final float radiusX;
        public final float radiusY;
        public final List<ColorStop> layers = new ArrayList<>();
        /**
         * Defaults kept when setOpacityAndFusionMode is never called: full opacity and fusion mode
         * 0.
         */
        public float opacity = 1.0f;
        public int fusionMode = 0;
        public final boolean enabled;

        public Builder(float radiusX, float radiusY) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
            // The Builder's one constructor fixes enabled to true, so every built instance reports
            // enabled.
            this.enabled = true;
        }

        /**
         * 添加单个蒙层
         * @param layer 蒙层配置
         * @return Builder 实例，支持链式调用
         */
        public Builder addLayer(ColorStop layer) {
            // A fourth addLayer throws and leaves the first three in place; null layers are not
            // rejected.
            if (layers.size() >= 3) {
                throw new GlassException("蒙层数量不能超过 3 层，当前已有 " + layers.size() + " 层");
            }

            layers.add(layer);
            return this;
        }

        public Builder setOpacityAndFusionMode(float opacity, int fusionMode) {
            this.opacity = opacity;
            this.fusionMode = fusionMode;
            return this;
        }

        /**
         * 构建 MaterialParams 实例
         * @return MaterialParams 实例
         */
        public MaterialParams build() {
            if (layers.size() < 1) {
                throw new GlassException("至少需要 1 层蒙层，当前只有 " + layers.size() + " 层");
            }

            return new MaterialParams(this);
        }
    }

   public MaterialParams(Builder builder) {
        this.radiusX = builder.radiusX;
        this.radiusY = builder.radiusY;
        // Copying first means later addLayer calls on the same Builder, or a second build, do not
        // alter this instance.
        this.layers = Collections.unmodifiableList(new ArrayList<>(builder.layers));
        this.opacity = builder.opacity;
        this.fusionMode = builder.fusionMode;
       this.enabled = builder.enabled;
    }

}
