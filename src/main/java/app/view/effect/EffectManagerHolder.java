/*
 * Holds one shared debug transport in a volatile static field for use by any effect class.
 */
package app.view.effect;

import debug.DebugTransport;

/**
 * 全局单例Debug Server manager，可以在不同的特效类中使用此变量。
 */
public abstract class EffectManagerHolder {

    public static volatile DebugTransport manager;
}
