/*
 * Single-method callback that signals completion, with no arguments and no result.
 */
package app.lighteffect5;

/**
 * 效果监听接口
 */
public interface EffectListener {

    void onComplete();
}
