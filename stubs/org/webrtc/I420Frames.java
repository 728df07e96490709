/*
 * Stand-in for the WebRTC library's org.webrtc.I420Frames (native code that does not load here).
 * Only the members this tree calls. Heap I420 buffers, made from RGBA pixels (BT.601).
 */
package org.webrtc;

import java.nio.ByteBuffer;

final class I420Frames {
    private I420Frames() {
    }

    static final class Buffer implements VideoFrame.I420Buffer {
        private final int width;
        private final int height;
        private final ByteBuffer y;
        private final ByteBuffer u;
        private final ByteBuffer v;

        Buffer(int width, int height) {
            this.width = width;
            this.height = height;
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            y = ByteBuffer.allocate(width * height);
            u = ByteBuffer.allocate(chromaWidth * chromaHeight);
            v = ByteBuffer.allocate(chromaWidth * chromaHeight);
        }

        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public VideoFrame.I420Buffer toI420() { return this; }
        /**
         * retain and release keep no count here, so the buffer is never freed, whereas WebRTC
         * buffers count references and free their memory when the count reaches zero.
         */
        @Override public void retain() { }
        @Override public void release() { }
        @Override public ByteBuffer getDataY() { return y.duplicate(); }
        @Override public ByteBuffer getDataU() { return u.duplicate(); }
        @Override public ByteBuffer getDataV() { return v.duplicate(); }
        @Override public int getStrideY() { return width; }
        @Override public int getStrideU() { return (width + 1) / 2; }
        @Override public int getStrideV() { return (width + 1) / 2; }
    }

    static Buffer fromRgba(ByteBuffer rgba, int rowStride, int pixelStride, int width, int height) {
        Buffer out = new Buffer(width, height);
        int chromaWidth = (width + 1) / 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int i = row * rowStride + col * pixelStride;
                int r = rgba.get(i) & 0xff;
                int g = rgba.get(i + 1) & 0xff;
                int b = rgba.get(i + 2) & 0xff;
                out.y.put(row * width + col, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int c = (row / 2) * chromaWidth + col / 2;
                    out.u.put(c, (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    out.v.put(c, (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return out;
    }

    static int toArgb(VideoFrame.I420Buffer buffer, int col, int row) {
        int yv = (buffer.getDataY().get(row * buffer.getStrideY() + col) & 0xff) - 16;
        int c = (row / 2) * buffer.getStrideU() + col / 2;
        int uv = (buffer.getDataU().get(c) & 0xff) - 128;
        int vv = (buffer.getDataV().get(c) & 0xff) - 128;
        int r = clamp((298 * yv + 409 * vv + 128) >> 8);
        int g = clamp((298 * yv - 100 * uv - 208 * vv + 128) >> 8);
        int b = clamp((298 * yv + 516 * uv + 128) >> 8);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
