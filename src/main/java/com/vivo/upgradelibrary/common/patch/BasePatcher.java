package com.vivo.upgradelibrary.common.patch;

/**
 * Base of the patchers that come from a patch library.
 */
public abstract class BasePatcher implements Patcher {
}
