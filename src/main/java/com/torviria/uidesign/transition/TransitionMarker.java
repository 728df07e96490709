package com.torviria.uidesign.transition;

/**
 * 标记接口。
 */
public interface TransitionMarker {
}
