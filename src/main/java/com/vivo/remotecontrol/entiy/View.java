/*
 * A pair of pixel sizes: width and height are set in the constructor, and nothing here changes or
 * exposes them afterwards.
 */
package com.vivo.remotecontrol.entiy;

/**
 * A view size sent with a mouse event: the phone view's or the computer client's width and height
 * in pixels.
 */
public class View {
    private int width;
    private int height;

    public View(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
