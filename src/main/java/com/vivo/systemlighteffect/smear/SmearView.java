/*
 * A custom view that draws a finger smear. Touch events build a smoothed stroke path, and a
 * particle emitter, a trail renderer and two blur effects draw the glow around it. While animation
 * group 1000 runs, each frame posts a task to a private HandlerThread. That task copies the path
 * into pathCopy under the path lock and feeds it to the trail renderer. Lifting the finger starts
 * group 1001, which fades alpha and widens the blur, and may also compute an outline on the same
 * thread to draw once the fade ends. Params must be set through setSmearParams before drawing or
 * touch handling, and the constructors do this. Report keys gathered per stroke are discarded on
 * clear, at the end of the fade, and on detach.
 */
package com.vivo.systemlighteffect.smear;

import app.util3.NightModeUtil;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.animation3.AnimationConfig;
import app.animation3.AnimationController;
import app.blur2.BlurEffect;
import app.blur2.CanvasParticleEmitter;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.effect.report.EffectRecord;
import app.effect.report.EffectReportManager;
import app.effect.report.ReportKeyUtils;
import app.lighteffect3.CircleGradientEffect;
import trail.SmearPalette;
import trail.SmearRenderer;
import outline.OutlineRenderer;
import app.vibrancy.PathUtils;

import debug.DebugLogger;
import callMe.MathUtils2;

import text.BoolConcat;

import theme.style.LightStyleConfig;
import style.SmearParams;
import theme.style.SmearStyleFactory;

import java.util.ArrayList;
import java.util.List;

public class SmearView extends View {

  public final Context context;
  /**
   * Stroke built from touch points. Every read and write sits inside synchronized(path), because
   * the path thread copies it while the UI thread extends it.
   */
  public final Path path = new Path();
  /**
   * Snapshot of path that only the path thread writes: the particle frame task, resetPath and
   * computeOutline.
   */
  public final Path pathCopy = new Path();
  public int width;

  /**
   * Holds two groups: 1000 drives the particles and the trail while drawing, and 1001 runs the
   * fade after lift.
   */
  public AnimationController animator;
  public int height;
  public float strokeWidth;
  public Paint strokePaint;
  public Paint glowPaint;
  public Paint innerGlowPaint;
  public Paint highlightPaint;
  /**
   * The inner and outer blur radii start at innerRadius and outerRadius and grow during the fade
   * when blurEnabled is set.
   */
  public BlurEffect innerEffect;
  public BlurEffect outerEffect;

  public CanvasParticleEmitter particleEffect;
  public SmearRenderer particleRenderer;
  public Paint shaderPaint;
  public CircleGradientEffect shader;
  public boolean blurEnabled = true;
  /**
   * When true, onDraw draws only the stroke, and the path thread stops feeding the trail renderer.
   */
  public boolean onlyBgPath = false;
  public boolean selfHandleTouch = false;
  public float innerRadius;
  public float outerRadius;
  /**
   * Previous touch point. The next move uses it as the control point of its quadratic segment.
   */
  public float lastX;
  public float lastY;

  public boolean showOutline;
  public OutlineRenderer outlineRenderer;
  /**
   * Assigned on the UI thread after computeOutline posts its result; non-null means an outline is
   * ready to draw.
   */
  public Path outlinePath;
  // 抬手后为true，之后不再接收新的涂抹
  public volatile boolean complete;
  public float blurRadius;
  /**
   * Set when the fade group finishes. onDraw switches to the outline only after this and complete
   * are both true.
   */
  public boolean animationDone = false;
  // 涂抹参数
  public SmearParams params;
  /**
   * Started in every constructor, quit on detach and recreated on the next attach, so path work
   * never runs on the UI thread.
   */
  public HandlerThread pathThread;
  public final int pathType = 1;
  public Handler pathHandler;
  /**
   * Obtained on the first touch and reused. Its speed decides whether particles are emitted.
   */
  public VelocityTracker velocityTracker;
  // 是否是夜间模式
  public boolean nightMode = false;
  // 是否启用HDR
  public boolean hdrEnabled = true;
  /**
   * Report keys from registerRecord2. Each drain loop ends only if discardRecord removes the key
   * it is given.
   */
  public final ArrayList pendingTasks = new ArrayList<>();

  /**
   * The path thread is started before setSmearType so that the handler exists when initView
   * registers the frame task that posts to it. Defaults nightMode=false and hdrEnabled=true pick
   * the first style.
   */
  public SmearView(Context context) {
    super(context);
    this.context = context;
    pathThread = new HandlerThread("PathUpdateThread");
    pathThread.start();
    pathHandler = new Handler(pathThread.getLooper());
    setSmearType(SmearType.SMEAR);
  }

  public SmearView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    pathThread = new HandlerThread("PathUpdateThread");
    pathThread.start();
    pathHandler = new Handler(pathThread.getLooper());
    setSmearType(SmearType.SMEAR);
  }

  public SmearView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    pathThread = new HandlerThread("PathUpdateThread");
    pathThread.start();
    pathHandler = new Handler(pathThread.getLooper());
    setSmearType(SmearType.SMEAR);
  }

  /**
   * Caps the radius at 99: a radius of 120 becomes 99 and 40 stays 40.
   */
  public static void setClampedRadius(BlurEffect effect, float radius) {
    effect.setHdrRadius(radius > 99f ? 99f : radius);
  }

  /**
   * Rounds to the nearest pixel for positive values: 10dp at density 2.75 gives 27.5 + 0.5, which
   * truncates to 28.
   */
  public final int dpToPx(float dp) {
    return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
  }

  /**
   * Builds a fresh shader paint and emitter from params. It runs on the first initView and again
   * on every clearSmear, so each stroke starts with no old particles.
   */
  public final void initParticleEffect() {
    shader = new CircleGradientEffect(context);
    shader.setFeather(0.5f);
    shaderPaint = new Paint();
    shaderPaint.setShader(shader);
    ViewHdrUtils.setPaintHdrInfo(shaderPaint, true, params.particleHdr);
    particleEffect = new CanvasParticleEmitter(shaderPaint);
    particleEffect.setDuration(5.0f);
    particleEffect.setLoop(true);
    particleEffect.setEmitRate(params.emitRate);
    particleEffect.setMaxParticles(1000);
    particleEffect.setEaseAlpha(true);
    particleEffect.setEaseThreshold(0.6667f);
    particleEffect.setShape(CanvasParticleEmitter.SHAPE_PIE);
    particleEffect.setAngle(params.angleStart, params.angleEnd);
    particleEffect.setRadius(params.emitRadius);
    particleEffect.setLifetime(params.particleLifetime);
    particleEffect.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
    particleEffect.setSpeed(params.particleSpeed);
    particleEffect.setSizeRange(params.particleSizeMin, params.particleSizeMax);
    particleEffect.setEndScaleRange(0.5f, 1.0f);
    particleEffect.setStartScaleRange(0.0f, 0.0f);

    int startColor = params.particleStartColor;
    // Unpacks an ARGB int into r, g, b, a fractions. For example, 0x80FF0000 gives {1, 0, 0,
    // 128/255}.
    float[] startColorRgba = {((startColor >> 16) & 0xFF) / 255.0f, ((startColor >> 8) & 0xFF) / 255.0f, (startColor & 0xFF) / 255.0f, ((startColor >> 24) & 0xFF) / 255.0f};
    int endColor = params.particleEndColor;
    float[] endColorRgba = {((endColor >> 16) & 0xFF) / 255.0f, ((endColor >> 8) & 0xFF) / 255.0f, (endColor & 0xFF) / 255.0f, ((endColor >> 24) & 0xFF) / 255.0f};
    // The start alpha is fixed at 0.5 whatever the start color's alpha is, while the end color
    // keeps its own alpha.
    particleEffect.setStartColorRange(startColorRgba[0], startColorRgba[1], startColorRgba[2], 0.5f, 0f, 0f, 0f, 1f);
    particleEffect.setEndColorRange(endColorRgba[0], endColorRgba[1], endColorRgba[2], endColorRgba[3], 0f, 0f, 0f, 0f);
  }

  /**
   * Runs on every setSmearParams. Objects are created only when null, so repeat calls reuse them
   * and refresh only the values taken from params. An existing emitter is not rebuilt here, so
   * emitter settings change only at the next clearSmear.
   */
  public final void initView() {
    RenderLog.debug("SmearView", "initView");

    // 设置画笔
    ViewHdrUtils.checkHdrSupport(getContext());
    NightModeUtil.setViewNightMode(this, 0);
    strokeWidth = dpToPx(params.strokeWidth);
    blurRadius = dpToPx(params.strokeBlur);
    outerRadius = dpToPx(params.outerBlur);
    innerRadius = dpToPx(params.innerBlur);

    if (strokePaint == null) {
      strokePaint = new Paint();
    }

    strokePaint.setColor(params.strokeColor);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    // The mask filter is applied only for a non-zero stroke blur.
    if (blurRadius != 0) {
      strokePaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
    }

    if (glowPaint == null) {
      glowPaint = new Paint();
    }
    ViewHdrUtils.setPaintHdrInfo(glowPaint, true, params.glowHdr);

    if (innerGlowPaint == null) {
      innerGlowPaint = new Paint();
    }
    ViewHdrUtils.setPaintHdrInfo(innerGlowPaint, true, params.innerGlowHdr);

    if (highlightPaint == null) {
      highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }
    highlightPaint.setColor(0xFFFFFFFF);
    highlightPaint.setStyle(Paint.Style.FILL);
    highlightPaint.setMaskFilter(new BlurMaskFilter(dpToPx(params.highlightBlur), BlurMaskFilter.Blur.NORMAL));
    ViewHdrUtils.setPaintHdrInfo(highlightPaint, true, params.glowHdr);

    if (particleRenderer == null) {
      particleRenderer = new SmearRenderer(this);
    }

    if (outlineRenderer == null) {
      outlineRenderer = new OutlineRenderer(getContext());
    }

    if (particleEffect == null) {
      initParticleEffect();
    }

    if (innerEffect == null) {
      innerEffect = new BlurEffect(context, null, 2F);
    }
    setClampedRadius(innerEffect, innerRadius);

    if (outerEffect == null) {
      outerEffect = new BlurEffect(context, null, 2F);
    }
    setClampedRadius(outerEffect, outerRadius);

    if (animator == null) {
      animator = new AnimationController();
      animator.setFpsLimit(LightStyleConfig.durationShort);
    }

    {
      // 粒子组
      AnimationConfig particleAnim = new AnimationConfig(0, 6000000,
              new LinearInterpolator(),
              fraction -> {
                // Converts progress back to elapsed units across the 6000000 duration: a fraction
                // of 0.001 advances the emitter to 6000.
                particleEffect.update((long) (fraction * 6000000L));

                // Until lift sets complete, every frame queues a snapshot-and-add task on the path
                // thread. The lock keeps the copy from seeing a half-extended path.
                if (!complete && pathHandler != null) {
                  pathHandler.post(
                          () -> {
                            System.currentTimeMillis();
                            if (!onlyBgPath) {
                              synchronized (path) {
                                pathCopy.set(path);
                              }
                              particleRenderer.addPath(pathCopy, pathType);
                            }
                          });
                }
                invalidate();
              },
              () -> RenderLog.debug("SmearView", "particle animation end"));
      animator.addAnimation(1000, particleAnim);
    }

    {
      // The fade runs updateAnimation over params.fadeDuration. At its end it stops the particle
      // group, starts the outline if computeOutline has already delivered one, marks animationDone
      // and drops the pending report keys.
      AnimationConfig outlineAnim = new AnimationConfig(0, params.fadeDuration, new LinearInterpolator(), this::updateAnimation, () -> {
        animator.cancelGroup(1000);

        if (outlinePath != null) {
          outlineRenderer.start();
        }
        animationDone = true;
        while (!pendingTasks.isEmpty()) {
          ReportKeyUtils.discardRecord((String) pendingTasks.get(0), pendingTasks);
        }
      });
      animator.addAnimation(1001, outlineAnim);
      outlineRenderer.setProgressListener(progress -> invalidate());
    }
  }

  /**
   * Posted to the path thread by clearSmear. The single looper runs it after any queued addPath
   * tasks, so a late snapshot cannot refill the cleared trail.
   */
  public final void resetPath() {
    if (particleRenderer == null) {
      return;
    }
    pathCopy.reset();
    particleRenderer.trail.clear();
  }

  // 获取 SmearParams
  public SmearParams getSmearParams() {
    return params;
  }

  /**
   * Returns a copy taken under the lock, so callers can keep it while drawing continues.
   */
  public Path getSmearPath() {
    Path path1 = new Path();
    synchronized (path) {
      path1.set(path);
    }
    return path1;
  }

  public RectF getSmearRectF() {
    RectF rectF = new RectF();
    synchronized (path) {
      PathUtils.computeBounds(path, rectF);
    }
    return rectF;
  }

  /**
   * Progress runs from 0 to 1, and eased is the remaining fraction. At progress 0.25, eased is
   * 0.75 and alphas become (int)191.25 = 191. Blur radii grow by 0.25 of blurExpand in pixels, and
   * the feather becomes 0.5*0.25 + 0.5 = 0.625.
   */
  public final void updateAnimation(float progress) {
    float eased = 1.0f - progress;
    float baseScale = params.endScale;
    particleRenderer.scale = MathUtils2.interpolate(1f, baseScale, eased, baseScale);

    if (blurEnabled) {
      setClampedRadius(outerEffect, outerRadius + dpToPx(params.blurExpand) * (1f - eased));
      setClampedRadius(innerEffect, innerRadius + (1f - eased) * dpToPx(params.blurExpand));
    }

    innerGlowPaint.setAlpha((int) (255 * eased));
    glowPaint.setAlpha((int) (255 * eased));
    highlightPaint.setAlpha((int) (255 * eased));
    if (shaderPaint != null) {
      shaderPaint.setAlpha((int) (255 * eased));
    }
    if (shader != null) {
      float feather = 0.5f * (1.0f - eased) + 0.5f;
      shader.setFeather(feather);
    }

    invalidate();
  }

  /**
   * Returns the view to its pre-stroke state. It stops both groups, resets complete and
   * animationDone, restores radii and alphas, rebuilds the emitter and drops pending report keys.
   * The trail copy is cleared on the path thread to keep task order.
   */
  public void clearSmear() {
    RenderLog.debug("SmearView", "clear");
    synchronized (path) {
      path.reset();
    }
    animator.cancelGroup(1000);
    animator.cancelGroup(1001);
    complete = false;
    animationDone = false;

    if (particleRenderer != null) {
      particleRenderer.reset();
      if (pathHandler != null) {
        pathHandler.post(this::resetPath);
      }
    }
    // The outline is torn down only when it was enabled and had been produced.
    if (showOutline && outlinePath != null) {
      if (outlineRenderer != null) {
        outlinePath = null;
        outlineRenderer.stop();
      }
    }

    setClampedRadius(outerEffect, outerRadius);
    setClampedRadius(innerEffect, innerRadius);
    glowPaint.setMaskFilter(null);
    innerGlowPaint.setMaskFilter(null);
    glowPaint.setAlpha(255);
    innerGlowPaint.setAlpha(255);
    highlightPaint.setAlpha(255);

    initParticleEffect();
    invalidate();

    while (!pendingTasks.isEmpty()) { // 消掉上一次的所有上报
      ReportKeyUtils.discardRecord((String) pendingTasks.get(0), pendingTasks);
    }
  }

  // 抬手后根据笔迹采样点计算外轮廓路径
  public final void computeOutline() {
    synchronized (path) {
      pathCopy.set(path);
    }
    Path simplifiedPath = pathCopy;
    List<Point> pathPoints = new ArrayList<>();
    int width = this.width;
    int height = this.height;
    PathMeasure pm = new PathMeasure(simplifiedPath, false);
    float[] pos = new float[2];
    float step = 2; // 采样间隔
    for (float d = 0; d <= pm.getLength(); d += step) {
      if (pm.getPosTan(d, pos, null)) {
        pathPoints.add(new Point((int) pos[0], (int) pos[1]));
      }
    }

    List<Point> outerPoints = new ArrayList<>();
    try {
      Class<?> clazz = Class.forName("com.vivo.livetextimageprocess.ImageProcessJni");
      // Any reflection or invocation failure is logged, and outerPoints stays empty, which yields
      // an empty outline path.
      Object result = clazz.getMethod("getOuterContour", new Class[]{List.class, int.class, int.class, float.class, float.class, float.class}).invoke(null, pathPoints, width, height, 0, 10, 3000);
      if (result instanceof List) {
        outerPoints = (List<Point>) result;
      }
    } catch (Exception e) {
      RenderLog.errorWithCause("SmearView", "getOuterContour not found", e);
    }

    RenderLog.debug("SmearView", "outerPoints size:" + outerPoints.size());

    Path path = new Path();
    // Smooths the hull. Odd-index points act as control points and the midpoints of each pair act
    // as endpoints, and a final curve closes back to the first point. With five points p0..p4:
    // moveTo p0, quad(p1, mid p1p2), quad(p3, mid p3p4), then quad(p4, p0).
    if (outerPoints.size() >= 3) {
      Point first = outerPoints.get(0);
      path.moveTo(first.x, first.y);
      for (int i = 1; i < outerPoints.size() - 1; i += 2) {
        Point p1 = outerPoints.get(i);
        Point p2 = outerPoints.get(i + 1);
        float midX = (p1.x + p2.x) / 2f;
        float midY = (p1.y + p2.y) / 2f;
        path.quadTo(p1.x, p1.y, midX, midY);
      }
      path.quadTo(
              outerPoints.get(outerPoints.size() - 1).x,
              outerPoints.get(outerPoints.size() - 1).y,
              first.x,
              first.y
      );
    } else {
      for (Point point : outerPoints) {
        path.lineTo(point.x, point.y);
      }
    }

    // The map is built here on the path thread. Path and outlinePath are handed to the UI thread
    // through post, where onDraw reads them.
    outlineRenderer.buildPathMap(path);
    post(() -> {
      outlineRenderer.setPath(path);
      outlinePath = path;
    });
  }

  /**
   * Once complete is set, every event is ignored, ACTION_DOWN included. So a new stroke after lift
   * needs an outside clearSmear call to reset complete.
   */
  public void handleTouch(MotionEvent event) {
    if (complete) {
      RenderLog.debug("SmearView", "isComplete:" + complete);
      return;
    }
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }
    velocityTracker.addMovement(event);
    {
      float x = event.getX();
      float y = event.getY();
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          RenderLog.debug("SmearView", "ACTION_DOWN");
          // Clears the last stroke, starts the path at the touch point and starts the particle
          // group. It also registers a report record whose key waits in pendingTasks.
          clearSmear();
          synchronized (path) {
            path.reset();
            path.moveTo(x, y);
          }
          animator.startGroup(1000);
          lastX = x;
          lastY = y;
          invalidate();
          EffectRecord effectRecord = new EffectRecord("1", "8", "700", "5", "1", "3");
          pendingTasks.add(EffectReportManager.getInstance().registerRecord2(effectRecord, getContext()));
          break;
        }

        case MotionEvent.ACTION_MOVE: {
          // The previous point is the control point and the midpoint is the end. From (10,10) to
          // (20,30), this gives quadTo(10,10, 15,20).
          float cx = (lastX + x) / 2f;
          float cy = (lastY + y) / 2f;
          synchronized (path) {
            path.quadTo(lastX, lastY, cx, cy);
          }
          particleEffect.setPosition(x, y);

          double angle = Math.atan2(y - lastY, x - lastX);
          // Converts the motion direction to degrees plus 270, wrapped into 0..360. Moving right
          // (0°) gives 270, and moving down on screen (90°) gives (90+630)%360 = 0.
          particleEffect.setRotation((float) ((Math.toDegrees(angle) + 270 + 360) % 360));

          lastX = x;
          lastY = y;

          // Units of 1000 give pixels per second, so below 30 px/s the emitter is paused until the
          // finger speeds up.
          velocityTracker.computeCurrentVelocity(1000);
          float spdX = velocityTracker.getXVelocity();
          float spdY = velocityTracker.getYVelocity();
          float distance = (float) Math.hypot(spdX, spdY);
          if (distance < 30.0f) { // 低速时停止发射粒子
            particleEffect.setEmitRate(0);
          } else {
            particleEffect.setEmitRate(params.emitRate);
          }

          break;
        }
      }

      // On lift, complete stops further path feeding and touches, the fade starts and emission
      // stops. The outline job is queued behind any pending snapshot tasks on the path thread.
      if (event.getAction() == MotionEvent.ACTION_UP) {
        complete = true;
        animator.startGroup(1001);
        particleEffect.setEmitRate(0);
        if (showOutline) {
          pathHandler.post(this::computeOutline);
        }
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (pathThread == null) {
      pathThread = new HandlerThread("PathUpdateThread");
      pathThread.start();
      pathHandler = new Handler(pathThread.getLooper());
    }
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    RenderLog.debug("SmearView", "onDetachedFromWindow");
    if (animator != null) {
      animator.cancelAll();
    }
    if (pathThread != null) {
      pathThread.quitSafely();
      pathThread = null;
    }
    if (pathHandler != null) {
      pathHandler.removeCallbacksAndMessages(null);
      pathHandler = null;
    }
    if (outlinePath != null) {
      if (outlineRenderer != null) {
        outlinePath = null;
        outlineRenderer.stop();
      }
    }
    while (!pendingTasks.isEmpty()) {
      ReportKeyUtils.discardRecord((String) pendingTasks.get(0), pendingTasks);
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (complete && showOutline && animationDone && outlinePath != null) {
      outlineRenderer.draw(canvas);
      return;
    }

    synchronized (path) {
      if (onlyBgPath) {
        canvas.drawPath(path, strokePaint);
        return;
      }

      canvas.save();
      canvas.drawPath(path, strokePaint);
      canvas.restore();
    }

    particleEffect.draw(canvas);
    particleRenderer.drawColorLayer(canvas, glowPaint, outerEffect, highlightPaint);
    particleRenderer.drawFadeLayer(canvas, innerGlowPaint, innerEffect);
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    SmearRenderer smearRenderer = particleRenderer;
    smearRenderer.width = w;
    smearRenderer.height = h;
    this.width = w;
    this.height = h;
    innerEffect.setSize(w, h);
    outerEffect.setSize(this.width, this.height);
    if (showOutline) {
      outlineRenderer.setSize(this.width, this.height);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches reach handleTouch only in self-handle mode, and then every event is consumed.
    if (selfHandleTouch) {
      handleTouch(event);
      return true;
    }
    return super.onTouchEvent(event);
  }

  /**
   * Only affects the blur growth during the fade; radii reset on clearSmear either way.
   */
  public void setBlur(boolean b) {
    blurEnabled = b;
  }

  @Deprecated
  public void setCustomSmearType(int type) {
    strokeWidth = type;
    strokePaint.setStrokeWidth(strokeWidth);
  }

  /**
   * 设置效果环境：是否夜间模式、是否启用HDR以及请求场景
   */
  public void setEffectEnv(boolean isNightMode, boolean enableHdr, int requestScene) {
    DebugLogger.log(BoolConcat.concat("setEffectEnv isNightMode = ", isNightMode, " , enableHdr = ", enableHdr, " , requestScene = "), requestScene, "SmearView");
    this.nightMode = isNightMode;
    this.hdrEnabled = enableHdr;
    outlineRenderer.setColorMode(isNightMode, enableHdr, requestScene);
  }

  public void setHasOnlyBgPath(boolean on) {
    onlyBgPath = on;
    invalidate();
  }

  public void setOnSmearStateListener(SmearStateListener listener) {
  }

  public void setSelfHandleTouchEvent(boolean self) {
    selfHandleTouch = self;
  }

  /**
   * onSizeChanged sizes the outline only when showOutline is already set, so an enabled outline on
   * a measured view is sized here.
   */
  public void setShowOutline(boolean show) {
    showOutline = show;
    if (width > 0 && height > 0) {
      outlineRenderer.setSize(width, height);
    }
  }

  /**
   * After initView, the renderer's sizes are rescaled from the new params by its density. For
   * example, strokeWidth 4 at density 3 gives baseSize 12.
   */
  public void setSmearParams(SmearParams params) {
    this.params = params;

    initView();

    SmearRenderer renderer = particleRenderer;
    renderer.baseSize = renderer.view.getSmearParams().strokeWidth * renderer.density;
    renderer.palette = new SmearPalette(renderer.view.getSmearParams(), renderer.density);
    renderer.fadeLength = renderer.view.getSmearParams().fadeLength * renderer.density;
  }

  /**
   * Uses the current nightMode and hdrEnabled, so setEffectEnv must be called first for them to
   * take effect.
   */
  public void setSmearType(SmearType type) {
    this.setSmearParams(SmearStyleFactory.createStyle(type, nightMode, hdrEnabled));
  }

  public enum SmearType {
    // 默认涂抹效果
    SMEAR,
    // 圈选后的效果
    CIRCLE_SEARCH,
    // 自定义
    CUSTOM,
  }

  public interface SmearStateListener {
  }
}
