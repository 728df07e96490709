/*
 * Plays a frame-by-frame animation inside an image view, drawing one decoded bitmap per draw pass
 * and scheduling the next pass from a fixed or per-frame interval. Frames come from resource ids
 * or from a list of plain or asset file paths, read through BitmapLoader. They are decoded ahead
 * on a small pool of DecoderThread workers that share one weak reference to the view. Each running
 * draw pass reads a finished bitmap from one worker, hands a later frame to another, then advances
 * the thread, options and frame indices together. Frames must be set before the thread count,
 * because both frame setters return early once the workers exist.
 */
package com.vivo.animationhelper.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

// 序列帧图片播放视图
public class SequentialFrameView extends AppCompatImageView {
    /**
     * Read once when the class loads. debugEnabled starts true on eng builds or when verbose
     * logging is on for this tag, and it is public and non-final, so it can be switched at runtime
     * to toggle the per-frame timing log.
     */
    public static final boolean isEngBuild = Build.TYPE.equals("eng");
    public static boolean debugEnabled = isEngBuild || Log.isLoggable("SequentialFrameView", Log.VERBOSE);
    private final int initialIndex = 0;                             // 为初始化而增加的一个常量
    private Paint mPaint = null;                                    // 绘制Bitmap时用到的画笔
    /**
     * Never assigned in this class, so it stays null and drawBitmap draws the whole bitmap scaled
     * into dstRect.
     */
    private Rect srcRect;                                           // 待绘制Bitmap上的绘制区域
    /**
     * Set by setDrawArea, or on the first layout to the full view bounds if still null; later
     * layouts keep it.
     */
    private Rect dstRect;                                           // 绘制到屏幕(View的绘制画布)上的区域
    /**
     * Created in setThreadCount with one entry per slot; optionsIndex rotates through them, so
     * consecutive decode requests get different Options objects when there are two or more.
     */
    private BitmapFactory.Options[] decodeOptions = null;           // Bitmap解码辅助类实例集合
    /**
     * Decodes bounds only (set in the constructor), so the frame setters can read the first
     * frame's size without allocating pixels.
     */
    private BitmapFactory.Options measureOptions = new BitmapFactory.Options(); // 获取可用的Bitmap用来决定View的大小

    private long decodeStartTime = 0;
    private long decodeEndTime = 0;
    private final WeakReference<SequentialFrameView> selfRef = new WeakReference<>(this);  // 初始化后不更改
    private int[] frameIds = null;                                  // Bitmap的资源ID列表
    private List<String> frameFiles = null;                         // 普通文件列表或assets目录下的文件列表
    private int frameCount = 0;                                     // Bitmap资源数目
    private
    int threadCount = 1;                                            // 解码线程个数
    private int optionsCount = 2;                                   // 辅助类数目,应大于等于解码线程个数
    /**
     * Computed from the initial optionsCount, so it is 1, and setThreadCount raising optionsCount
     * does not change it. onDraw requests frame drawingFrameId plus this offset, wrapping past
     * frameCount.
     */
    private int prefetchOffset = optionsCount - 1;                  // 预抓取偏移量
    private int drawingFrameId = 0;                                 // 将要绘制的Bitmap序号
    private int currentThreadIndex = 0;                             // 当前使用的线程下标
    private int optionsIndex = prefetchOffset;                      // 当前使用的BitmapOptions下标

    private DecoderThread[] decoderThreads = null;                  // 解码线程列表
    /**
     * Pairs detach with attach so the workers are stopped once and recreated once.
     */
    private boolean threadsStopped = false;                         // 解码线程是否因脱离窗口而停止
    private BitmapLoader bitmapLoader = null;                       // Bitmap加载者

    private boolean running = false;                                // 动画执行标记
    private boolean lastRunning = false;                            // 上次动画执行标记
    private boolean ready = false;                                  // 只读属性：是否已开始执行动画
    private Context context = null;                                 // 与之关联的Context

    private Bitmap currentBitmap = null;                            // 当前帧的Bitmap

    // 与动画播放间隔时间相关的变量
    private final static int defaultInvalidateInterval = 16;        // 默认绘制间隔(单位毫秒)
    private int invalidateInterval = defaultInvalidateInterval;     // 绘制间隔
    /**
     * Holds the wanted interval minus 16 ms; only a positive result delays the next redraw.
     */
    private int nextDelay = -defaultInvalidateInterval;             // 下一次绘制间隔
    private int[] invalidateIntervals = null;                       // 每一帧与前一帧之间的间隔(单位毫秒)

    // 循环播放相关变量
    private int repeatCount = 0;                                    // 播放次数.为0时为无限次.
    private int completedLoops = 0;                                 // 已播完次数,播放repeatCount次触发Listener.
    private SequentialFrameAnimationListener listener = null;       // 播放结束后的动作

    // 调试用的变量
    private long lastDrawTime = 0;                                  // debug用

    /**
     * Starting at Integer.MAX_VALUE makes Math.min in measureSize return the spec size until a
     * frame's size is known.
     */
    private int mMeasureWidth = Integer.MAX_VALUE;
    private int mMeasureHeight = Integer.MAX_VALUE;

    public SequentialFrameView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Log.d("SequentialFrameView", "SequentialFrameView constructor version:1.0.0.6");
        measureOptions.inJustDecodeBounds = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, true);
        int height = measureSize(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
        Log.d("SequentialFrameView", "SequentialFrameView onMeasure " +
                "widthMeasureSpec mode:" + MeasureSpec.getMode(widthMeasureSpec) + ", specSize:" + MeasureSpec.getSize(widthMeasureSpec) + ", " +
                "heightMeasureSpec mode:" + MeasureSpec.getMode(heightMeasureSpec) + ", specSize:" + MeasureSpec.getSize(heightMeasureSpec) + ", " +
                "setMeasuredDimension width:" + width + ", height:" + height + ", " +
                "mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:" + mMeasureHeight);
    }

    /**
     * Under EXACTLY the parent's size is kept; otherwise it is capped by the first frame's decoded
     * size. For example, AT_MOST 500 with a 300-pixel frame gives 300, and with a 700-pixel frame
     * gives 500.
     */
    private int measureSize(int measureSpec, boolean widthFlag) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            if (widthFlag) {
                size = Math.min(mMeasureWidth, size);
            } else {
                size = Math.min(mMeasureHeight, size);
            }
        }
        return size;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout fills dstRect, so a rect from setDrawArea survives layout, and
        // later size changes do not resize it.
        if (dstRect == null)
            dstRect = new Rect(0, 0, getWidth(), getHeight());
        Log.d("SequentialFrameView", "SequentialFrameView onLayout mRectDst" + dstRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Java threads cannot be started twice, so fresh workers with the same indices replace the
        // stopped ones; they start with no pending request.
        if (decoderThreads != null && threadsStopped) {
            threadsStopped = false;
            for (int i = 0; i < decoderThreads.length; ++i) {
                decoderThreads[i] = new DecoderThread(selfRef, i);
                decoderThreads[i].start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Each worker leaves its loop once any decode it is running finishes; threadsStopped tells
        // onAttachedToWindow to rebuild them.
        if (decoderThreads != null && !threadsStopped) {
            threadsStopped = true;
            for (DecoderThread thread : decoderThreads)
                thread.requestStop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (running) {
            // 动画开始时触发Listener
            if (running != lastRunning && listener != null) {
                listener.onAnimationStart();
            }
            // Example: 10 frames, drawingFrameId 9, offset 1 gives 10, which wraps to frame 0.
            int decodingFrameId = drawingFrameId
                    + prefetchOffset;
            if (decodingFrameId >= frameCount)
                decodingFrameId -= frameCount;
            // With two workers: draw 0 reads worker 1 and asks worker 0 for frame 1; draw 1 reads
            // worker 0, now holding frame 1, and asks worker 1 for frame 2. With one worker, the
            // same worker is read and then given the next request.
            int obtainingBitmapThreadId = currentThreadIndex + 1;
            if (obtainingBitmapThreadId >= threadCount)
                obtainingBitmapThreadId -= threadCount;

            if (debugEnabled)
                decodeStartTime = System.currentTimeMillis();
            // 从指定线程获得当前的Bitmap
            try {
                // getBitmap blocks the UI thread until the worker is done, including any decode in
                // progress, because the worker holds its lock while decoding. On interrupt
                // currentBitmap keeps its previous value, so the last frame is drawn again.
                currentBitmap = decoderThreads[obtainingBitmapThreadId]
                        .getBitmap();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 绘制到屏幕(View)上
            if(currentBitmap!=null && dstRect!=null) {
                canvas.drawBitmap(currentBitmap, srcRect, dstRect, mPaint);
            }

            // 通知线程解码的帧是第几帧
            if (frameIds != null) {
                decoderThreads[currentThreadIndex].requestResource(
                        frameIds[decodingFrameId],
                        decodeOptions[optionsIndex]);
            } else {
                decoderThreads[currentThreadIndex].requestFile(
                        frameFiles.get(decodingFrameId),
                        decodeOptions[optionsIndex]);
            }
            // The measured time covers the wait in getBitmap plus sending the request;
            // onDrawRealInterval is the gap since the previous logged pass.
            if (debugEnabled) {
                decodeEndTime = System.currentTimeMillis();
                StringBuilder builder = new StringBuilder();
                builder.append("SequentialFrameView onDraw    version:1.0.0.6")
                        .append(", mDrawingFrameId:").append(drawingFrameId)
                        .append(", decodingFrameId:").append(decodingFrameId)
                        .append(", obtainingBitmapThreadId:").append(obtainingBitmapThreadId)
                        .append(", mThreadIndex:").append(currentThreadIndex)
                        .append(", mFrameCount:").append(frameCount)
                        .append(", mThreadsCount:").append(threadCount)
                        .append(", mBitmap:").append(currentBitmap)
                        .append(", mRectDst").append(dstRect)
                        .append(", mBitmapAndOptionDecodingIndex:").append(optionsIndex)
                        .append(", decode take time:").append((decodeEndTime - decodeStartTime))
                        .append(", onDrawRealInterval:").append((decodeEndTime - lastDrawTime));
                Log.d("SequentialFrameView", builder.toString());
                lastDrawTime = decodeEndTime;
            }

            // 更改当前使用的线程及BitmapAndOptions
            if (++currentThreadIndex >= threadCount)
                currentThreadIndex -= threadCount;
            if (++optionsIndex >= optionsCount)
                optionsIndex -= optionsCount;

            // 更改要绘制的Bitmap序号，动画结束时触发Listener
            if (++drawingFrameId >= frameCount) {
                ++completedLoops;
                drawingFrameId -= frameCount;
                if (repeatCount != 0 && completedLoops >= repeatCount) {
                    lastRunning = running;
                    running = false;
                    if (listener != null)
                        listener.onAnimationEnd();
                }
            }
            // Recorded after the stop check so the start callback fires only on a change of state.
            lastRunning = running;

            // 调用绘制方法
            if (invalidateIntervals != null)
                nextDelay = invalidateIntervals[drawingFrameId]
                        - defaultInvalidateInterval;
            else
                nextDelay = invalidateInterval
                        - defaultInvalidateInterval;
            // The frame index has already advanced, so the per-frame array gives the wait before
            // the frame now indexed. For example, 40 ms gives postInvalidateDelayed(24), and 16 ms
            // or less calls invalidate() at once. A pass that just ended the run still schedules
            // one more redraw, which skips this block.
            if (nextDelay > 0) {
                postInvalidateDelayed(nextDelay);
            } else {
                invalidate();
            }
        }
    }

    /**
     * A negative width or height leaves the current rect unchanged but is still logged;
     * coordinates are in the view's canvas space.
     */
    public void setDrawArea(int left, int top, int width, int height) {
        if (width >= 0 && height >= 0)
            dstRect = new Rect(left, top, left + width, top + height);
        Log.d("SequentialFrameView", "SequentialFrameView setDrawArea left:" + left + ", " +
                "top:" + top + ", width:" + width + ", height:" + height +
                ", mRectDst" + dstRect);
    }

    public void setPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

    /**
     * Only the first call has effect, since later calls see existing workers and return. Counts
     * outside 1..8 keep the current count, 1 by default. The options array is made at least as
     * long as the worker count, and workers start at once and wait for their first request.
     */
    @SuppressWarnings("unused")
    public void setThreadCount(int threadCount) {
        if (decoderThreads != null)
            return;
        if (threadCount >= 1 && threadCount <= 8) {
            this.threadCount = threadCount;
        }
        if (optionsCount < this.threadCount) {
            optionsCount = this.threadCount;
        }
        decoderThreads = new DecoderThread[this.threadCount];
        for (int i = 0; i < this.threadCount; ++i) {
            decoderThreads[i] = new DecoderThread(selfRef, i);
            decoderThreads[i].start();
        }
        decodeOptions = new BitmapFactory.Options[optionsCount];
        for (int i = 0; i < optionsCount; ++i)
            decodeOptions[i] = new BitmapFactory.Options();
    }

    /**
     * Ignored when null or once workers exist. Decoding the first id with the bounds-only options
     * returns no bitmap but fills outWidth and outHeight, which cap the measured size, so the
     * array must hold at least one id. Any file list is cleared.
     */
    public void setFrameIds(int[] frameIds) {
        if (frameIds == null)
            return;
        if (decoderThreads != null)
            return;
        bitmapLoader = new BitmapLoader(context, false, false);
        this.frameIds = frameIds;
        frameFiles = null;
        frameCount = frameIds.length;
        try {
            currentBitmap = bitmapLoader.loadResource(
                    this.frameIds[0], measureOptions);
        } catch (IOException e) {
            Log.e("SequentialFrameView", "IOException when setFrameIds ! cause : " + e.getCause());
        }

        //region 获取第一个切片在手机屏幕上的像素大小
        mMeasureWidth = measureOptions.outWidth;
        mMeasureHeight = measureOptions.outHeight;
        //endregion
        Log.d("SequentialFrameView", "SequentialFrameView setFrameIds " +
                "mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:" + mMeasureHeight +
                ", mBitmap:" + currentBitmap);
    }

    /**
     * Same rules as setFrameIds for a path list. isAssetFile chooses between opening each path
     * from the AssetManager and reading it from the filesystem; the list must hold at least one
     * path.
     */
    public void setFiles(List<String> files, boolean isAssetFile) {
        if (files == null)
            return;
        if (decoderThreads != null)
            return;
        bitmapLoader = new BitmapLoader(context, true, isAssetFile);
        this.frameFiles = files;
        frameIds = null;
        frameCount = frameFiles.size();
        try {
            currentBitmap = bitmapLoader.loadFile(
                    this.frameFiles.get(0), measureOptions);
        } catch (IOException e) {
            Log.e("SequentialFrameView", "IOException when setFiles ! cause : " + e.getCause());
        }

        //region 获取第一个切片在手机屏幕上的像素大小
        mMeasureWidth = measureOptions.outWidth;
        mMeasureHeight = measureOptions.outHeight;
        //endregion
        Log.d("SequentialFrameView", "SequentialFrameView setFiles " +
                "mMeasureWidth:" + mMeasureWidth + ", mMeasureHeight:" + mMeasureHeight + ", " +
                "mBitmap:" + currentBitmap);
    }

    @SuppressWarnings("unused")
    public void setInvalidateInterval(int interval) {
        // Non-positive values are ignored. An accepted interval replaces any per-frame array and
        // resets nextDelay.
        if (interval > 0) {
            invalidateInterval = interval;
            invalidateIntervals = null;
            nextDelay = -defaultInvalidateInterval;
        }
    }

    @SuppressWarnings("unused")
    public void setInvalidateIntervalFromArray(int[] intervals) {
        if (intervals == null) {
            return;
        }
        // When frames are already set, an array whose length differs from frameCount clears the
        // per-frame intervals, so the fixed interval applies. Before frames are set, the length is
        // not checked. The array reference itself is kept, and the fixed interval returns to 16
        // ms.
        if (frameCount > 0 && frameCount != intervals.length) {
            invalidateIntervals = null;
            return;
        }
        invalidateIntervals = intervals;
        invalidateInterval = defaultInvalidateInterval;
    }

    // 重复播放次数为repeatCount,0为无限循环播放,小于0会改为0
    @SuppressWarnings("unused")
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount < 0 ? 0 : repeatCount;
    }

    @SuppressWarnings("unused")
    public void setSequentialFrameAnimationListener(
            final SequentialFrameAnimationListener sequentialFrameAnimationListener) {
        listener = sequentialFrameAnimationListener;
    }

    /**
     * Fixes the source once: sourceFlag false means resources, and true means files, with
     * assetFlag choosing the AssetManager over a filesystem path. With a null context no source is
     * stored.
     */
    static class BitmapLoader {
        private Resources resources = null;
        private AssetManager assets = null;
        private boolean assetFile = true;

        public BitmapLoader(Context context, boolean sourceFlag,
                            boolean assetFlag) {
            if (context == null)
                return;
            if (sourceFlag) {
                assetFile = assetFlag;
                if (assetFlag)
                    assets = context.getAssets();
            } else {
                resources = context.getResources();
            }
        }

        public Bitmap loadResource(int frameId, BitmapFactory.Options options)
                throws IOException {
            return BitmapFactory.decodeResource(resources, frameId, options);
        }

        public Bitmap loadFile(String fileName, BitmapFactory.Options options)
                throws IOException {
            // assetFile stays true unless the file-mode constructor sets it, so it only matters
            // for loadFile.
            if (assetFile)
                return BitmapFactory.decodeStream(assets.open(fileName), null,
                        options);
            else
                return BitmapFactory.decodeFile(fileName, options);
        }
    }

    /**
     * Single-slot worker. A request sets the target and clears done; decodeLoop decodes under the
     * lock, sets done and clears requested; getBitmap waits for done. All fields are guarded by
     * lock.
     */
    static class DecoderThread extends Thread {
        private final Object lock = new Object();   // 同步锁

        private WeakReference<SequentialFrameView> ving = null;//  SequentialFrameView 的弱引用，避免内存回收时，因引用关系而无法回收
        private int frameId = -1;           // 当前要解码的Bitmap资源ID
        private String fileName = null;     // 当前要解码的文件名
        private boolean requested = false;  // 是否已发出解码请求但尚未准备好
        private boolean done = false;       // 到目前为止解码是否已经完成
        private boolean stopped = false;    // 是否期望终止线程
        private boolean finished = false;   // 线程是否已停止
        private Bitmap bitmap = null;       // 当前解码好的Bitmap
        private BitmapFactory.Options options = null; // 需要用到的解码辅助类对象
        private int threadIndex;            // 当前线程的索引号

        public DecoderThread(WeakReference<SequentialFrameView> self, int index) {
            ving = self;
            threadIndex = index;
        }

        @Override

        public void run() {
            setName("DecoderThread " + threadIndex);
            Log.i("DecoderThread", "starting tid=" + getId());

            try {
                decodeLoop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Marking done here releases any getBitmap waiter after the loop ends or fails,
                // returning whatever bitmap was last stored; the weak reference is then dropped.
                synchronized (lock) {
                    done = true;
                    finished = true;
                    lock.notifyAll();
                }
                //释放引用，避免内存泄露
                ving = null;
            }

        }

        /**
         * The lock is held for the whole loop and released only inside wait, so requests and
         * getBitmap from the UI thread block while a decode runs.
         */
        private void decodeLoop() throws InterruptedException, IOException {
            synchronized (lock) {
                while (!stopped) {
                    if (!requested) {
                        lock.wait();
                    }
                    // A strong reference is taken once per pass. If the view has been collected,
                    // waiters are woken and the worker exits.
                    SequentialFrameView self = ving.get();
                    if (self == null) {
                        lock.notifyAll();
                        return;
                    }
                    // Each request method clears the other target, so a file name wins; with
                    // neither set, the result is a null bitmap.
                    if (fileName != null)
                        bitmap = self.bitmapLoader.loadFile(fileName, options);
                    else if (frameId != -1) {
                        bitmap = self.bitmapLoader.loadResource(frameId,
                                options);
                    } else {
                        bitmap = null;
                    }

                    // Clearing requested makes the next pass wait, and notifyAll wakes a caller
                    // blocked in getBitmap.
                    done = true;
                    requested = false;
                    lock.notifyAll();
                }
            }
        }

        // 请求终止线程
        public void requestStop() {
            synchronized (lock) {
                // Takes effect when decodeLoop next checks stopped, after any decode in progress.
                stopped = true;
                lock.notifyAll();
            }
        }

        // 取得解码出来的bitmap
        public Bitmap getBitmap() throws InterruptedException {
            // wait releases the lock while blocked; bitmap is read after leaving the synchronized
            // block.
            synchronized (lock) {
                while (!done) {
                    lock.wait();
                }
            }
            return bitmap;
        }

        // 请求新的bitmap
        public void requestResource(int id, BitmapFactory.Options option) {
            synchronized (lock) {
                // Replaces any pending request; clearing done makes the next getBitmap wait for
                // this decode.
                this.frameId = id;
                fileName = null;
                this.requested = true;
                this.done = false;
                this.options = option;
                lock.notifyAll();
            }
        }

        /**
         * Same as requestResource, but targets a file; setting frameId to -1 keeps the resource
         * branch from being taken.
         */
        public void requestFile(String fileName,
                                BitmapFactory.Options option) {
            synchronized (lock) {
                this.fileName = fileName;
                frameId = -1;
                this.requested = true;
                this.done = false;
                this.options = option;
                lock.notifyAll();
            }
        }
    }


    /**
     * Both callbacks are called from onDraw on the UI thread: start on the first running pass, and
     * end once repeatCount loops are complete.
     */
    public interface SequentialFrameAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
