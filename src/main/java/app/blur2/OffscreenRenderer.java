/*
 * Owns a pair of GPU-backed offscreen buffers rendered at a reduced scale, plus a single-thread
 * executor for render callbacks. setOffscreenSize creates the executor on first use, derives the
 * buffer size from the logical size and scale, and rebuilds both buffer sets when the size
 * changes. Each set ties together a HardwareBuffer, a Bitmap wrapping it, a RenderNode, and a
 * HardwareBufferRenderer whose content root is that node. release shuts the executor down outside
 * the lock, then releaseBuffers closes and clears every set under the lock and resets the indices.
 */
package app.blur2;

import android.graphics.HardwareBufferRenderer;
import android.graphics.RenderNode;
import android.hardware.HardwareBuffer;

import app.diag.RenderLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class OffscreenRenderer {

    // -------------------------------------------------------
    // 1. 字段清单
    // -------------------------------------------------------

    public final Executor renderExecutor;
    /**
     * Created lazily by setOffscreenSize and cleared by release, so a later resize creates a fresh
     * one; renderExecutor reads it on every call.
     */
    public ExecutorService executor = null;

    // -------------------------------------------------------
    // 双缓冲池
    // -------------------------------------------------------
    private static final int BUFFER_COUNT = 2;

    /**
     * Index i across these arrays forms one buffer set; all are filled together in
     * setOffscreenSize and cleared together in releaseBuffers.
     */
    public final HardwareBuffer[]           hardwareBuffers = new HardwareBuffer[BUFFER_COUNT];
    public final HardwareBufferRenderer[]   bufferRenderers  = new HardwareBufferRenderer[BUFFER_COUNT];
    public final RenderNode[]               renderNodes      = new RenderNode[BUFFER_COUNT];
    public final android.graphics.Bitmap[]  bitmaps          = new android.graphics.Bitmap[BUFFER_COUNT];
    public final android.graphics.BitmapShader[] shaders     = new android.graphics.BitmapShader[BUFFER_COUNT];
    /**
     * Reset to false whenever the buffers are rebuilt or released.
     */
    public final boolean[]                  bufferReady      = new boolean[BUFFER_COUNT];

    /**
     * Guards the per-buffer arrays, frameCounter and the indices during releaseBuffers.
     */
    public final Object lock = new Object();

    // 逻辑尺寸（调用方传入的原始宽高）
    public int offscreenWidth  = 0;
    public int offscreenHeight = 0;

    // 实际缓冲区尺寸
    public int bufferWidth  = 0;
    public int bufferHeight = 0;

    // 缩放比例
    public float scale = 0.1f;

    // 颜色空间
    public boolean linearColorSpace = false;

    public int frameCounter = 0;

    // released 标志
    public volatile boolean released = false;

    // 当前读写索引
    public int readIndex  = -1;
    /**
     * -1 means no buffer is chosen yet; both indices are reset on rebuild and release.
     */
    public int writeIndex = -1;

    public OffscreenRenderer() {
        // 将回调转发到单线程 executor；executor 已关闭时丢弃
        renderExecutor = command -> {
            try {
                // Reads the field into a local once; with no executor, the command is dropped
                // without a log.
                Executor exec = executor;
                if (exec != null) {
                    exec.execute(command);
                }
            } catch (RejectedExecutionException e) {
                // Reached when the executor has been shut down but not yet cleared.
                RenderLog.debug("DoubleBufferedOffscreenRenderer",
                        "Render callback discarded: executor already shut down");
            }
        };
    }

    // -------------------------------------------------------
    // 2. release / releaseBuffers
    //    原则：不在持锁状态下 executor.shutdown()
    // -------------------------------------------------------

    public void release() {
        RenderLog.debug("DoubleBufferedOffscreenRenderer",
                "release: closing all offscreen resources");

        released = true;

        // ① 先关 executor，不持锁
        ExecutorService exec = executor;
        if (exec != null && !exec.isShutdown()) {
            exec.shutdown();
            try {
                // Waits at most 40 ms for queued callbacks, then interrupts whatever still runs.
                if (!exec.awaitTermination(40, TimeUnit.MILLISECONDS)) {
                    exec.shutdownNow();
                }
            } catch (InterruptedException e) {
                exec.shutdownNow();
                // Restores the interrupt status that the InterruptedException cleared.
                Thread.currentThread().interrupt();
            }
            // Cleared so the next setOffscreenSize creates a new executor.
            executor = null;
        }

        // ② 再持锁清理所有缓冲区
        releaseBuffers();
    }

    public void releaseBuffers() {
        RenderLog.debug("DoubleBufferedOffscreenRenderer",
                "releaseBuffers: closing all offscreen buffers");

        released = true;

        synchronized (lock) {
            for (int i = 0; i < BUFFER_COUNT; i++) {
                if (bufferRenderers[i] != null) {
                    // 关渲染器
                    bufferRenderers[i].close();
                    bufferRenderers[i] = null;
                }
                if (renderNodes[i] != null) {
                    // Drops the recorded drawing before the node reference is released.
                    renderNodes[i].discardDisplayList();
                    renderNodes[i] = null;
                }
                // The bitmap wraps the hardware buffer, so its reference is dropped before the
                // buffer is closed.
                bitmaps[i] = null;
                if (hardwareBuffers[i] != null) {
                    hardwareBuffers[i].close();
                    hardwareBuffers[i] = null;
                }
                shaders[i]     = null;
                bufferReady[i] = false;
            }
            frameCounter = 0;
            readIndex    = -1;
            writeIndex   = -1;
        }

        // Zeroed outside the lock; with the buffers gone, the next setOffscreenSize always
        // rebuilds.
        bufferWidth  = 0;
        bufferHeight = 0;
    }

    // -------------------------------------------------------
    // 3. setOffscreenSize（双缓冲初始化）
    // -------------------------------------------------------

    public void setOffscreenSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            RenderLog.warn("DoubleBufferedOffscreenRenderer",
                    "setOffscreenSize: invalid size " + width + "x" + height);
            return;
        }

        // 首次初始化时创建单线程 executor
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        // At scale 0.1, a 1080 by 2400 view gives a 108 by 240 buffer; max(1, ...) keeps each side
        // at 1 or more.
        int newBufferWidth  = Math.max(1, Math.round(width  * scale));
        int newBufferHeight = Math.max(1, Math.round(height * scale));

        // 最小尺寸保护：任一边小于 80px 时，按长边放大到 80px
        if (newBufferWidth < 80 || newBufferHeight < 80) {
            // Scales up so the longer side becomes 80 while keeping the aspect ratio: 400 by 600
            // at scale 0.1 gives 40 by 60, a factor of 80/60, then 53 by 80.
            float factor = 80f / Math.max(newBufferWidth, newBufferHeight);
            newBufferWidth  = Math.max(1, Math.round(newBufferWidth  * factor));
            newBufferHeight = Math.max(1, Math.round(newBufferHeight * factor));
        }

        // 尺寸未变且缓冲区存在，直接返回
        if (hardwareBuffers[0] != null
                && this.offscreenWidth  == width
                && this.offscreenHeight == height
                && this.bufferWidth     == newBufferWidth
                && this.bufferHeight    == newBufferHeight) {
            // With the same logical and buffer size and buffers present, the existing buffers are
            // kept.
            return;
        }

        RenderLog.debug("DoubleBufferedOffscreenRenderer",
                "setOffscreenSize: rebuild buffers, logical=" + width + "x" + height +
                ", buffer=" + newBufferWidth + "x" + newBufferHeight +
                ", scale=" + scale);

        // 释放旧缓冲区
        releaseBuffers();

        // releaseBuffers has zeroed the sizes, so the new ones are stored only after it runs.
        this.offscreenWidth  = width;
        this.offscreenHeight = height;
        this.bufferWidth     = newBufferWidth;
        this.bufferHeight    = newBufferHeight;

        // 创建两套完整的缓冲资源
        for (int i = 0; i < BUFFER_COUNT; i++) {
            // Half-float RGBA buffers, usable both as GPU render targets and as sampled textures.
            hardwareBuffers[i] = HardwareBuffer.create(
                    newBufferWidth, newBufferHeight,
                    HardwareBuffer.RGBA_FP16,
                    1,
                    HardwareBuffer.USAGE_GPU_COLOR_OUTPUT |
                    HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
            );

            // Linear extended sRGB when linearColorSpace is set, sRGB otherwise; the flag is read
            // only here, so a change takes effect on the next rebuild.
            android.graphics.ColorSpace colorSpace = android.graphics.ColorSpace.get(
                    linearColorSpace
                            ? android.graphics.ColorSpace.Named.LINEAR_EXTENDED_SRGB
                            : android.graphics.ColorSpace.Named.SRGB
            );
            bitmaps[i] = android.graphics.Bitmap.wrapHardwareBuffer(hardwareBuffers[i], colorSpace);

            renderNodes[i]  = new RenderNode("DoubleBufferedOffscreenRenderer_" + i);
            // Called before each buffer renderer is created.
            RenderCompat.warmUp();
            bufferRenderers[i] = BufferRendererFactory.createBufferRenderer(hardwareBuffers[i]);
            // Whatever is recorded into renderNodes[i] is what this renderer draws into
            // hardwareBuffers[i].
            bufferRenderers[i].setContentRoot(renderNodes[i]);

            shaders[i]     = null;
            bufferReady[i] = false;
        }

        frameCounter = 0;
        readIndex    = -1;
        writeIndex   = -1;
        // Cleared last, after both sets exist, undoing the flag that releaseBuffers set.
        released     = false;
    }
}
