/*
 * Declares one factory method that builds a FusionHost for a given LiquidKey.
 */
package app.factory;

/**
 * 液态效果渲染宿主
 */
public interface LiquidHost {

    FusionHost build(LiquidKey scene);
}
