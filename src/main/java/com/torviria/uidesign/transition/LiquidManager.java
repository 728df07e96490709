/*
 * Drives a glass material effect on a host view. Up to three child shape views are tracked, and
 * their transformed bounds and scaled radii are packed into a flat array for the LiquidRenderer.
 * The host's material is interpolated between two GlassParams by a progress t. Order matters:
 * setParams and addShape come before init, which fills default radii, checks blur support, applies
 * t = 0 or the fallback colour, and attaches the renderer; init reads fromParams, so it requires a
 * prior setParams. Without blur or glass support, only the compatBackgroundColor pair is blended
 * and pushed through a reflectively resolved setLiquidFusionColor. Drag colour stops are kept in
 * dragTracker.
 */
package com.torviria.uidesign.transition;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.selsaro.materialsdk.Scene2.GlassSetting;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.MaterialBuilder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import liquid.LiquidRenderer;

public final class LiquidManager {
 /**
  * Receives the attach, shape, opacity and algorithm-G2 calls; the one-argument constructor passes
  * LiquidRenderer.getInstance().
  */
 private LiquidRenderer getAnimateConfig;
 private final View host;
 /**
  * Holds at most three entries, since addShape drops extras; this matches the three five-float
  * slots of shapeData.
  */
 private final List<LiquidShape> shapes = new ArrayList<>(3);
 private GlassParams fromParams;
 private float progress = 0f;
 private int blurLevel = 1;
 private boolean fusionEnabled = true;
 private boolean materialSupported = true;
 /**
  * Five floats per shape: left, top, right, bottom and scaled radius, in shape order.
  */
 private final float[] shapeData = new float[3 * 5];
 /**
  * shapeBounds and offset are scratch buffers that computeBounds and accumulateOffset overwrite on
  * every update.
  */
 private final float[] shapeBounds = new float[4];
 private final float[] offset = new float[2];
 /**
  * While true, runDeferred does nothing and reset removes deferredUpdate from the host's queue.
  */
 private boolean pendingRun = false;
 private final Runnable deferredUpdate = new Runnable() {
  @Override
  public void run() {
   pendingRun = false;
   updateShapeData();
  }
 };
 /**
  * Set before the lookup, so a failed lookup is not retried; fusionColorMethod then stays null and
  * setFusionColors does nothing until reset clears both.
  */
 private boolean methodResolved = false;
 private Method fusionColorMethod;
 // 3 时额外开启材质裁剪
 private int blendMode = 3;
 final TransitionColorState dragTracker = new TransitionColorState();
 private boolean trackingEnabled = true;
 private ValueAnimator animator;
 private GlassParams toParams;
 public LiquidManager(View host, LiquidRenderer animateConfig) {
  this.host = host;
  this.getAnimateConfig = animateConfig;
 }

 /**
  * An exact size is returned as is. MATCH_PARENT (-1) gives the parent's height minus its vertical
  * padding and the child's vertical margins, e.g. 800 - 16 - 16 - 8 - 8 = 752. WRAP_CONTENT falls
  * back to the laid-out height. The params must be FrameLayout.LayoutParams or the cast throws.
  */
 public static float resolveHeight(View child) {
  ViewGroup.LayoutParams lp = child.getLayoutParams();
  FrameLayout.LayoutParams lpFl = (FrameLayout.LayoutParams) lp;
  int rawH = lpFl.height;
  if (rawH >= 0) {
   return (float) rawH;
  }
  if (rawH == -1) {
   View parent = (View) child.getParent();
   return (float) (parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom()
    - lpFl.topMargin - lpFl.bottomMargin);
  }
  return (float) child.getHeight();
 }
 /**
  * MATCH_PARENT gives parentContent, WRAP_CONTENT gives 0, and any other value is taken as a size
  * in pixels.
  */
 public static float resolveSize(int raw, float parentContent) {
  if (raw == -1) return parentContent;
  if (raw == -2) return 0f;
  return (float) raw;
 }
 /**
  * Width counterpart of resolveHeight, using horizontal padding and margins.
  */
 public static float resolveWidth(View child) {
  ViewGroup.LayoutParams lp = child.getLayoutParams();
  FrameLayout.LayoutParams lpFl = (FrameLayout.LayoutParams) lp;
  int rawW = lpFl.width;
  if (rawW >= 0) {
   return (float) rawW;
  }
  if (rawW == -1) {
   View parent = (View) child.getParent();
   return (float) (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
    - lpFl.leftMargin - lpFl.rightMargin);
  }
  return (float) child.getWidth();
 }
 public LiquidManager(View host) {
  this(host, LiquidRenderer.getInstance());
 }
 /** 创建实例。 */
 public static LiquidManager create(View host) {
  if (host == null) {
   throw new IllegalArgumentException("host == null");
  }
  return new LiquidManager(host);
 }
 /** 注册 shape（最多 3 个）；radius ≤ 0 时在 init 中按尺寸取半。 */
 public LiquidManager addShape(View shape, float radius) {
  if (shape == null) {
   throw new IllegalArgumentException("shape == null");
  }
  // A fourth shape is logged and ignored, and the builder chain continues.
  if (shapes.size() >= 3) {
   LogUtils.warn("VLiquidManager", "addShape ignored: max shapes = " + 3);
   return this;
  }
  shapes.add(new LiquidShape(shape, radius));
  return this;
 }
 /** 按 t 在 fromParams 与 toParams 之间插值并应用材质；不支持材质时回退为融合色。 */
 public void applyGlassTransition(float t) {
  // Nothing is applied until both endpoints are set.
  if (fromParams == null || toParams == null) return;
  // Fallback path: only the two compatBackgroundColor values are blended by t and sent as the
  // fusion colour; no material is built.
  if (!materialSupported || !Material.isGlassSupported()) {
   int from = fromParams.compatBackgroundColor;
   int to = toParams.compatBackgroundColor;
   int blended = GlassParams.lerpColor(from, to, t);
   setFusionColors(blended);
   return;
  }
  GlassParams cur = GlassParams.interpolate(fromParams, toParams, t);
  if (LogUtils.isDebug) {
   LogUtils.debug("VLiquidManager", "applyGlassTransition t=" + t +
    " cur={glassLevel=" + cur.glassLevel + ", uiMode=" + cur.uiMode + ", glassSetting=" + cur.glassSetting +
    ", cornerRadius=" + cur.cornerRadius + ", algorithmG2Support=" + cur.algorithmG2Support +
    ", blurRadius=" + cur.blurRadius + ", saturation=" + cur.saturation +
    ", maskColor1=0x" + Integer.toHexString(cur.maskColor1) +
    ", maskOpacity1=" + cur.maskOpacity1 + ", maskFusion1=" + cur.maskFusion1 +
    ", maskColor2=0x" + Integer.toHexString(cur.maskColor2) +
    ", maskOpacity2=" + cur.maskOpacity2 + ", maskFusion2=" + cur.maskFusion2 +
    ", maskColor3=0x" + Integer.toHexString(cur.maskColor3) +
    ", maskOpacity3=" + cur.maskOpacity3 + ", maskFusion3=" + cur.maskFusion3 +
    ", maskColor4=0x" + Integer.toHexString(cur.maskColor4) +
    ", maskOpacity4=" + cur.maskOpacity4 + ", maskFusion4=" + cur.maskFusion4 +
    ", maskColor5=0x" + Integer.toHexString(cur.maskColor5) +
    ", maskOpacity5=" + cur.maskOpacity5 + ", maskFusion5=" + cur.maskFusion5 +
    ", maskColor6=0x" + Integer.toHexString(cur.maskColor6) +
    ", maskOpacity6=" + cur.maskOpacity6 + ", maskFusion6=" + cur.maskFusion6 +
    ", finalOpacity=" + cur.finalOpacity + ", finalFusion=" + cur.finalFusion +
    ", refractionIntensity=" + cur.refractionIntensity + ", refractionRange=" + cur.refractionRange +
    ", compatBackgroundColor=0x" + Integer.toHexString(cur.compatBackgroundColor) +
    '}');
  }
  // Only a host with no tag gets the base material with blendMode, and the builder is stored as
  // the tag so later calls skip this step.
  if (host.getTag() == null) {
   MaterialBuilder b = Material.bindView(host)
    .setMaterial(0, blendMode);
   b.apply();
   host.setTag(b);
  }
  MaterialBuilder b;
  // The branch follows fromParams, not the interpolated value. WEAK sets refraction 0 and range
  // 160 plus stroke light only when a stroke colour is set, while other settings always apply the
  // interpolated refraction and stroke light.
  if (fromParams.glassSetting == GlassSetting.WEAK) {
   b = Material.bindView(host)
    .setMaterialCustomized(cur.buildMaterial());
   if (cur.innerStrokeLightColor != 0) {
    b.setGlassEffectCustomized(0f, 160f);
    b.setGlassEffectInnerStrokeLight(cur.innerStrokeLightColor,
     cur.innerStrokeLightIntensity, cur.innerStrokeLightRotation,
     cur.innerStrokeLightLengthL, cur.innerStrokeLightLengthR,
     (int) Math.round(cur.innerStrokeLightStrokeWidth), cur.innerStrokeLightSaturation);
   }
   // Secondary masks 4 to 6 are added only if any of them has positive opacity; otherwise the
   // default material fills the mask slot.
   if (cur.maskOpacity4 > 0 ||
    cur.maskOpacity5 > 0 || cur.maskOpacity6 > 0) {
    b.setMaterialMaskAdd(cur.buildMaterialSecondary());
   } else {
    b.setMaterialMaskAdd(GlassParams.getDefaultMaterial());
   }
  } else {
   b = Material.bindView(host)
    .setMaterialCustomized(cur.buildMaterial())
    .setGlassEffectCustomized(cur.refractionIntensity, cur.refractionRange)
    .setGlassEffectInnerStrokeLight(cur.innerStrokeLightColor,
     cur.innerStrokeLightIntensity, cur.innerStrokeLightRotation,
     cur.innerStrokeLightLengthL, cur.innerStrokeLightLengthR,
     (int) Math.round(cur.innerStrokeLightStrokeWidth), cur.innerStrokeLightSaturation);
   if (cur.maskOpacity4 > 0 ||
    cur.maskOpacity5 > 0 || cur.maskOpacity6 > 0) {
    b.setMaterialMaskAdd(cur.buildMaterialSecondary());
   } else {
    b.setMaterialMaskAdd(GlassParams.getDefaultMaterial());
   }
  }
  if (cur.hasDynamicColor) {
   b.setBlurDynamicColorParams(cur.blurDynamicColor1, cur.blurDynamicColor2, cur.blurDynamicColor3, cur.blurDynamicColor4, cur.blurDynamicColor5, cur.blurDynamicColor6);
  } else {
   b.setBlurDynamicColorParams(0f, 0f, 0f, 0f, 0f, 0f);
  }
  // A negative compatTintMode falls back to iteration 0.
  if (cur.compatTintMode >= 0) {
   CanvasUtils.invokeMethod(host, "chooseMaterialBlurIteration", new Class[]{int.class}, new Object[]{cur.compatTintMode});
  } else {
   CanvasUtils.invokeMethod(host, "chooseMaterialBlurIteration", new Class[]{int.class}, new Object[]{0});
  }
  b.apply();
  // The G2 flag switches from the start params to the end params once t reaches 0.8, not at the
  // midpoint.
  if (t >= 0.8) {
   getAnimateConfig.setAlgorithmG2(host, toParams.algorithmG2Support);
   prepareView(host);
  } else {
   getAnimateConfig.setAlgorithmG2(host, fromParams.algorithmG2Support);
   prepareView(host);
  }
  if (blendMode == 3) {
   CanvasUtils.invokeMethod(host, "enableMaterialClipWhenBlend", new Class[]{boolean.class}, new Object[]{true});
   CanvasUtils.invokeMethod(host, "forceMaterialClipSurface", new Class[]{boolean.class}, new Object[]{true});
  }
  return;
 }
 /** 重置为空（需再次调用 setParams）。 */
 public void clearParams() {
  fromParams = null;
  toParams = null;
 }
 /**
  * 累积 child 到 host 容器的累加位移 → offset[2]。
  * 上溯父链直到碰到 {@link #host}，
  * FrameLayout 子项累加 padding + margin + translation，否则累加 left/top + translation。
  */
 public final void accumulateOffset(View child, float[] offset) {
  // Sums positions from the child's parent up to, but excluding, host; if host is not an ancestor,
  // the walk runs to the root.
  offset[0] = 0f;
  offset[1] = 0f;
  ViewParent p = child.getParent();
  while (p instanceof View && p != host) {
   View parent = (View) p;
   ViewParent gp = parent.getParent();
   if (gp instanceof View) {
    View gpView = (View) gp;
    ViewGroup.LayoutParams plp = parent.getLayoutParams();
    // Under FrameLayout params, the position is taken from the grandparent's padding plus margins,
    // not getLeft/getTop, so it does not depend on a finished layout; gravity is not considered.
    if (plp instanceof FrameLayout.LayoutParams) {
     FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) plp;
     offset[0] += gpView.getPaddingLeft() + lp.leftMargin + parent.getTranslationX();
     offset[1] += gpView.getPaddingTop() + lp.topMargin + parent.getTranslationY();
    } else {
     offset[0] += parent.getLeft() + parent.getTranslationX();
     offset[1] += parent.getTop() + parent.getTranslationY();
    }
   } else {
    // A view without a View parent uses its own left and top.
    offset[0] += parent.getLeft() + parent.getTranslationX();
    offset[1] += parent.getTop() + parent.getTranslationY();
   }
   p = gp;
  }
 }
 /**
  * Predicts the child's rectangle in host coordinates from its layout params instead of its
  * laid-out size. It scales around the pivot and adds translation and the ancestor offset; e.g.
  * left 10, width 100, pivot 50 and scale 0.5 give x from 35 to 85. The child needs
  * MarginLayoutParams and the parent FrameLayout params, and WRAP_CONTENT yields zero size.
  */
 public final void computeBounds(View child, float[] out) {
  View parent = (View) child.getParent();
  ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
  float layoutLeft = parent.getPaddingLeft() + lp.leftMargin;
  float layoutTop = parent.getPaddingTop() + lp.topMargin;
  float layoutRight = LiquidManager.resolveWidth(parent);
  float layoutBottom = LiquidManager.resolveHeight(parent);
  // Space left for the child: the parent's resolved size minus its padding and the child's
  // margins.
  float parentW = layoutRight - parent.getPaddingLeft() - parent.getPaddingRight() - lp.leftMargin - lp.rightMargin;
  float parentH = layoutBottom - parent.getPaddingTop() - parent.getPaddingBottom() - lp.topMargin - lp.bottomMargin;
  float T = LiquidManager.resolveSize(lp.width, parentW);
  float X = LiquidManager.resolveSize(lp.height, parentH);
  float pivotX = child.getPivotX();
  float pivotY = child.getPivotY();
  float scaleX = child.getScaleX();
  float scaleY = child.getScaleY();
  float translationX = child.getTranslationX();
  float translationY = child.getTranslationY();
  accumulateOffset(child, offset);
  out[0] = layoutLeft + (0f - pivotX) * scaleX + pivotX + translationX + offset[0];
  out[1] = layoutTop + (0f - pivotY) * scaleY + pivotY + translationY + offset[1];
  out[2] = layoutLeft + (T - pivotX) * scaleX + pivotX + translationX + offset[0];
  out[3] = layoutTop + (X - pivotY) * scaleY + pivotY + translationY + offset[1];
 }
 public LiquidManager setBlendMode(int mode) {
  this.blendMode = mode;
  return this;
 }
 public LiquidManager init() {
  // With no shapes it only warns, so the renderer is never attached.
  if (shapes.isEmpty()) {
   LogUtils.warn("VLiquidManager", "init() called with no shapes");
   return this;
  }
  for (LiquidShape entry : shapes) {
   // A radius ≤ 0 becomes half the shorter current side, so shapes need a layout first; a
   // zero-sized view keeps radius 0.
   if (entry.radius > 0) continue;
   entry.radius = Math.min(entry.shapeView.getWidth(), entry.shapeView.getHeight()) / 2f;
  }
  materialSupported = BlurUtils.isBlurSupported(host.getContext()) && !ContextUtils.isBlurDisabled(host.getContext());
  // With material support, the t = 0 glass state is applied before attach; without it, attach
  // comes first and is followed by the start fallback colour.
  if (materialSupported) {
   applyGlassTransition(0f);
   getAnimateConfig.attach(host, blurLevel, materialSupported, fusionEnabled);
  } else {
   getAnimateConfig.attach(host, blurLevel, materialSupported, fusionEnabled);
   setFusionColors(fromParams.compatBackgroundColor);
  }
  if (fromParams.algorithmG2Support) {
   getAnimateConfig.setAlgorithmG2(host, true);
  }
  progress = 0f;
  host.setAlpha(1f);
  updateShapeData();
  host.invalidate();
  return this;
 }
 /** 设置过渡的起止参数。 */
 public LiquidManager setParams(GlassParams from, GlassParams to) {
  this.fromParams = from;
  this.toParams = to;
  return this;
 }
 public final void updateShapeData() {
  // Each shape's radius is scaled by the smaller of its scale factors, e.g. radius 40 at scales
  // 0.5 and 0.8 sends 20. Slots past shapeCount are zeroed so a shorter list leaves no stale
  // values.
  int shapeCount = Math.min(shapes.size(), 3);
  if (shapeCount == 0) return;
  for (int i = shapeCount * 5; i < 15; i++) {
   shapeData[i] = 0f;
  }
  for (int i = 0; i < shapeCount; i++) {
   LiquidShape entry = shapes.get(i);
   computeBounds(entry.shapeView, shapeBounds);
   float scale = Math.min(entry.shapeView.getScaleX(), entry.shapeView.getScaleY());
   float effectiveRadius = entry.radius * scale;
   int off = i * 5;
   shapeData[off] = shapeBounds[0];
   shapeData[off + 1] = shapeBounds[1];
   shapeData[off + 2] = shapeBounds[2];
   shapeData[off + 3] = shapeBounds[3];
   shapeData[off + 4] = effectiveRadius;
  }
  getAnimateConfig.updateShapes(host, progress, shapeCount, shapeData);
 }
 /**
  * 重置 shape + 缓存 + 参数 + dragTracker。
  */
 public void reset() {
  // Clears shapes, params, the cached reflection and the tracker, but keeps host, renderer,
  // blendMode and flags, so setParams, addShape and init are needed again.
  if (animator != null) {
   animator.cancel();
   animator = null;
  }
  if (pendingRun) {
   host.removeCallbacks(deferredUpdate);
   pendingRun = false;
  }
  shapes.clear();
  fusionColorMethod = null;
  methodResolved = false;
  clearParams();
  dragTracker.reset();
 }
 public void setProgress(float progress) {
  this.progress = progress;
 }
 /**
  * 设置 fusion 颜色。
  * <p>
  * 首次调用时反射解析 {@code setLiquidFusionColor}，结果缓存至
  * {@link #fusionColorMethod}。后续调用直接 {@code invoke}，不反复反射。
  * 反射异常只记录日志。
  */
 public void setFusionColors(int color) {
  if (!fusionEnabled) return;
  if (!methodResolved) {
   methodResolved = true;
   try {
    fusionColorMethod = host.getClass().getMethod("setLiquidFusionColor", int.class);
   } catch (Exception e) {
    LogUtils.error("VLiquidManager", "setFusionColors: failed to resolve setLiquidFusionColor", e);
   }
  }
  if (fusionColorMethod != null) {
   try {
    fusionColorMethod.invoke(host, color);
   } catch (Exception e) {
    LogUtils.error("VLiquidManager", "setFusionColors: failed to invoke setLiquidFusionColor", e);
   }
  }
 }
 public void setShapeBounds(float[] startPoint, float[] startColors, float[] endPoint, float[] endColors) {
  LiquidRenderer.getInstance().setBounds(host, startPoint, startColors, endPoint, endColors);
 }
 public void setOpacity(float opacity) {
  getAnimateConfig.setOpacity(host, opacity);
 }
 /** Fades the glass host: its alpha becomes opacity × fade, both in 0..1. */
 public void setFadeParams(float opacity, float fade) {
  // E.g. 0.8 × 0.5 gives alpha 0.4; products outside 0..1 are clamped.
  host.setAlpha(Math.max(0f, Math.min(1f, opacity * fade)));
 }
 public static void prepareView(View view) {
 }
 /**
  * Matches by identity, and an unregistered view is ignored; the new radius takes effect on the
  * next updateShapeData.
  */
 public void setShapeRadius(View shape, float radius) {
  for (LiquidShape entry : shapes) {
   if (entry.shapeView == shape) {
    entry.radius = radius;
    return;
   }
  }
 }
 /**
  * Always updates the tracker's alphas, but pushes scaled colour stops only when the tracker is
  * valid and tracking is enabled.
  */
 public void trackDrag(float available, float total) {
  dragTracker.setAlphas(available, total);
  if (dragTracker.isValid() && trackingEnabled) {
   int[][] colors = dragTracker.getScaledColors();
   LiquidRenderer.getInstance().setColorStops(host,
    dragTracker.getStartPositions(),
    colors[0],
    colors[1],
    dragTracker.getEndPositions());
  }
 }
 public void updateTrackState(float[] startPoint, int[] startColors, int[] endColors, float[] endPoint) {
  dragTracker.setData(startPoint, startColors, endColors, endPoint);
  LiquidRenderer.getInstance().setColorStops(host, startPoint, startColors, endColors, endPoint);
 }
 /**
  * Runs the shape update at once unless a run is queued; running it also clears pendingRun.
  */
 public void runDeferred() {
  if (!pendingRun) {
   deferredUpdate.run();
  }
 }
 /**
  * Scales the tracker's start positions: the first by the start alpha, the second by the end
  * alpha, the rest unchanged. E.g. 0.2 and 0.6 with alphas 0.5 and 1 give 0.1 and 0.6; null
  * positions pass null.
  */
 public void applyCurrentState(int[] startColors, int[] endColors, float[] endPoint) {
  if (!trackingEnabled) return;
  float[] startPoint = dragTracker.getStartPositions();
  float[] startAlpha = null;
  if (startPoint != null) {
   startAlpha = new float[startPoint.length];
  }
  if (startAlpha != null) {
   float s1 = dragTracker.getStartAlpha();
   float s2 = dragTracker.getEndAlpha();
   for (int i = 0; i < startPoint.length; i++) {
    float factor = (i == 0) ? s1 : (i == 1) ? s2 : 1f;
    startAlpha[i] = startPoint[i] * factor;
   }
  }
  LiquidRenderer.getInstance().setColorStops(host, startAlpha, startColors, endColors, endPoint);
 }
 /**
  * Pairs a shape view with its mutable radius, which init replaces when it is ≤ 0 and
  * setShapeRadius overwrites.
  */
 public static final class LiquidShape {
  final View shapeView;
  float radius;
  public LiquidShape(View shapeView, float radius) {
   this.shapeView = shapeView;
   this.radius = radius;
  }
 }
}
