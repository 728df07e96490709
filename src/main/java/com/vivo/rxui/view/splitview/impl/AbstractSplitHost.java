/*
 * Empty abstract class in the split-view implementation package; it declares no members.
 */
package com.vivo.rxui.view.splitview.impl;

public abstract class AbstractSplitHost {
}
