/*
 * Keeps ambient light nodes keyed by effect id and drives their display through the shared
 * AmbientLightEffect. The add methods create or update a node of a fixed type (1 for circles, 4
 * for ovals, 2 for round rects), set its geometry, and finish by removing its renderer from the
 * light effect. showAmbientEffect puts the renderer back and either shows it at once or plays the
 * appear animation. hideAmbientLightEffect either removes it at once or plays the hide animation.
 * An add call for an id must come before show or hide, since those do nothing for an id with no
 * node. Both show and hide report HDR level changes through mCallback.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Trace;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;
import app.vibrancy.AmbientLightUtils;
import app.vibrancy.GlobalSettings;
import listener.LevelChangeListener;

import java.util.HashMap;

public final class AmbientLightEffectImpl {

   private static final String TAG = "AmbientLightEffectImpl";

   public final Context mContext;
   public final AmbientLightEffect mLightEffect;
   /**
    * Optional listener for the HDR level. It receives the node's ratio when a node with a ratio
    * above 1.0 is shown, and 1.0 when such a node is hidden; while it is null these reports are
    * skipped.
    */
   public LevelChangeListener mCallback;
   /**
    * Vibrancy settings the wrapping effect reports: the uniform offset, the variant, and the left,
    * top, right and bottom offsets, in that order of its getters.
    */
   public int maxRadius;
   public int minRadius;
   public int endDelay;
   public int frameCount;
   public int startDelay;
   public int pendingCount;

   /**
    * The context serves the realtime-blur check and the global setting lookups; the light effect
    * owns the node list and the animation groups that every method works on.
    */
   public AmbientLightEffectImpl(Context context, AmbientLightEffect lightEffect) {
      this.mContext = context;
      this.mLightEffect = lightEffect;
   }

   /**
    * Nodes by effect id, filled only by the add methods. A repeated add with the same id reuses
    * the node when its type matches, so there is at most one node per id.
    */
   public final HashMap<Integer, AmbientEffectNode> effects = new HashMap<>(2);

   /**
    * Returns before opening a trace section when realtime blur is not enabled, so the trace
    * section begins and ends only on the supported path.
    */
   public void showAmbientEffect(int effectId) {
      if (!AmbientLightUtils.isRealtimeBlurEnabled(mContext)) {
         RenderLog.debug(TAG, "showAmbientEffect effectId = " + effectId + " is not support ambient light");
         return;
      }
      RenderLog.debug(TAG, "showAmbientEffect effectId = " + effectId);
      Trace.beginSection("AmbientLightEffectImpl.showAmbientEffect");
      final AmbientEffectNode node = effects.get(effectId);

      if (node != null) {
         // The renderer is removed and then added, so the node is added afresh whether or not it
         // was already in the light effect.
         mLightEffect.removeNode(node.renderer);
         mLightEffect.addNode(node.renderer);
         // Only a ratio of exactly 1.0 turns HDR off on the paint. Any other ratio, including one
         // below 1.0, turns it on with that ratio.
         if (node.hdrRatio == 1.0f) {
            ViewHdrUtils.setPaintHdrInfo(node.paint, false, node.hdrRatio);
         } else {
            ViewHdrUtils.setPaintHdrInfo(node.paint, true, node.hdrRatio);
         }
         // A zero duration shows the node at once. The hide animator is marked stopped and handed
         // to the group, and the light effect's callback is invoked directly with no animation
         // played.
         if (node.animationDuration == 0) {
            if (node.hdrRatio > 1.0f) {
               if (mCallback != null) {
                  mCallback.onLevelChanged(node.hdrRatio);
               }
            }
            AnimationConfig hideAnimation = node.getHideAnimator();
            hideAnimation.running = false;
            mLightEffect.addListenerToGroup(node.effectId, hideAnimation);
            mLightEffect.invokeCallback();
         } else {
            if (node.hdrRatio > 1.0f) {
               if (mCallback != null) {
                  mCallback.onLevelChanged(node.hdrRatio);
               }
            }
            // Appear values are reset and a new AppearAnimationListener is attached on every show,
            // so a repeated show starts the appear animation from its initial values.
            node.resetAppearValue();
            AnimationConfig appearAnimation = node.appearAnimator;
            node.setAppearListener(new AppearAnimationListener(this, node));
            appearAnimation.running = true;
            mLightEffect.addEffectToGroup(node.effectId, appearAnimation);
            RenderLog.debug(TAG, "effectId:" + node.effectId + " startAppearAnimation remove hideAnimation:" + node.getHideAnimator().hashCode());
            // The hide animator is marked stopped in the same group before the group plays, so the
            // play starts with appear running and hide stopped.
            final AnimationConfig hideAnimation = node.getHideAnimator();
            hideAnimation.running = false;
            mLightEffect.addListenerToGroup(node.effectId, hideAnimation);
            mLightEffect.playInGroup(node.effectId);
         }
      }
      Trace.endSection();
   }

   /**
    * Add circle ambient effect to renderer list.
    * @param effectId effect id.
    * @param radius radius for ambient effect.
    * @param x x offset for ambient effect.
    * @param y y offset for ambient effect.
    */
   public void addCircleAmbientEffect(int effectId, float radius, float x, float y) {
      RenderLog.debug(TAG, "addCircleAmbientEffect effectId = " + effectId + ", radius = " + radius + ", x = " + x + ", y = " + y);
      Trace.beginSection("AmbientLightEffectImpl.addCircleAmbientEffect");
      // Creates a type 1 node on the first use of the id. An existing node of another type is left
      // untouched, and the call only logs an error and closes its trace section.
      AmbientEffectNode node = effects.get(effectId);
      if (node == null) {
         node = new AmbientEffectNode(1, mContext);
         node.effectId = effectId;
         effects.put(effectId, node);
         // A new node gets translation turned off and its paint prepared. Vibrancy is switched on
         // only if the light effect's loop is enabled at the moment the node is created.
         node.renderer.setTranslate(false);
         node.updatePaint();
         if (mLightEffect.isLoopEnabled()) {
            node.enableVibrancy();
         }
      } else if (node.type != 1) {
         RenderLog.error(TAG, "addCircleAmbientEffect effectId is not circle");
         Trace.endSection();
         return;
      }

      // Radius and position are applied on every valid call, whether the node is new or existing.
      node.setRadius(radius);
      node.renderer.setPosition(x,y);

      // When the global setting ambient_debug_key equals 1, global settings override the node's
      // values. These are the HDR ratio (default 1.0), one duration for both animators (default
      // 200), the radius enlarged by a dp amount converted to px (default 0 dp, so unchanged), and
      // the blur radius (default 100).
      if (GlobalSettings.getGlobalInt(mContext, "ambient_debug_key", 0) == 1) {
         // 环境光亮度
         node.setHdrRatio(GlobalSettings.getGlobalFloat(mContext, "ambient_debug_hdr_key", 1.0f));
         node.animationDuration = GlobalSettings.getGlobalInt(mContext, "ambient_debug_animation_duration_radius_key", 200);
         node.hideAnimator.duration = node.animationDuration;
         node.appearAnimator.duration = node.animationDuration;
         node.setVisible(node.animationDuration);
         // 环境光绘制范围的尺寸
         float d = radius + ScreenUtils.dpToPx(mContext, GlobalSettings.getGlobalInt(mContext, "ambient_debug_circle_d_key", 0));
         node.setRadius(d);
         // 环境光blur的范围
         int blurRadius = GlobalSettings.getGlobalInt(mContext, "ambient_debug_radius_key", 100);
         node.setBlurRadius(blurRadius);
      }
      // The renderer is always removed at the end, so a newly added or updated effect stays off
      // screen until showAmbientEffect adds it back.
      mLightEffect.removeNode(node.renderer);
      Trace.endSection();
   }

   /**
    * Add oval ambient effect to renderer list.
    * @param effectId effect id.
    * @param effectWidth oval width.
    * @param effectHeight oval height.
    * @param radius radius for ambient effect.
    * @param x x offset for ambient effect.
    * @param y y offset for ambient effect.
    */
   public void addOvalAmbientEffect(int effectId,
         float effectWidth, float effectHeight, float radius, float x, float y) {
      RenderLog.debug(TAG, "addOvalAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight + ", radius = " + radius + ", x = " + x + ", y = " + y);
      Trace.beginSection("AmbientLightEffectImpl.addOvalAmbientEffect");
      // Type 4 node. Radius, size and position are set in the creation branch and then again below
      // for every node, so existing ovals are updated too. The debug-setting override that the
      // circle and round-rect calls apply is not applied here.
      AmbientEffectNode node = effects.get(effectId);
      if (node == null) {
         node = new AmbientEffectNode(4, mContext);
         node.effectId = effectId;
         effects.put(effectId, node);
         node.renderer.setTranslate(false);
         node.setRadius(radius);
         node.setSize(effectWidth, effectHeight);
         node.renderer.setPosition(x, y);
         node.updatePaint();
         if (mLightEffect.isLoopEnabled()) {
            node.enableVibrancy();
         }
      } else if (node.type != 4) {
         RenderLog.error(TAG, "addOvalAmbientEffect effectId is not oval");
         Trace.endSection();
         return;
      }

      node.setRadius(radius);
      node.setSize(effectWidth, effectHeight);
      node.renderer.setPosition(x, y);
      mLightEffect.removeNode(node.renderer);

      Trace.endSection();
   }

   /**
    * Add round rect ambient effect to renderer list.
    *
    * @param effectId 效果 ID
    * @param effectWidth 效果宽度
    * @param effectHeight 效果高度
    * @param centerX 中心 X 坐标
    * @param centerY 中心 Y 坐标
    * @param posX x translate for ambient effect
    * @param posY y translate for ambient effect
    * @param roundX x radius for ambient effect
    * @param roundY y radius for ambient effect
    */
   public void addRoundRectAmbientEffect(
         int effectId,
         float effectWidth, float effectHeight,
         float centerX, float centerY,
         float posX, float posY,
         float roundX, float roundY) {
      RenderLog.debug(TAG, "addRoundRectAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight + ", centerX = " + centerX + ", centerY = " + centerY + ", posX =" + posX + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
      Trace.beginSection("AmbientLightEffectImpl.addRoundRectAmbientEffect");
      // Type 2 node. A mismatched existing type logs and returns, as in the other add methods.
      AmbientEffectNode node = effects.get(effectId);
      if (node == null) {
         node = new AmbientEffectNode(2, mContext);
         node.effectId = effectId;
         effects.put(effectId, node);
         node.updatePaint();
         if (mLightEffect.isLoopEnabled()) {
            node.enableVibrancy();
         }
         node.renderer.setTranslate(false);
      } else if (node.type != 2) {
         RenderLog.error(TAG, "addRoundRectAmbientEffect effectId is not rect");
         Trace.endSection();
         return;
      }

      node.setSize(effectWidth, effectHeight);
      // The corner radii are stored on the node in every case, but they are passed to the renderer
      // only when it is a CanvasRenderer.RoundRectNode.
      node.vectorX = roundX;
      node.vectorY = roundY;
      if (node.renderer instanceof CanvasRenderer.RoundRectNode) {
         ((CanvasRenderer.RoundRectNode) node.renderer).setCornerRadius(roundX, roundY);
      }

      // The position takes both the center and the translation; setting it after setSize means it
      // is applied once the new size is in place.
      node.setPosition(centerX, centerY, posX, posY);

      // The debug override works as in the circle call, except that width and height are each
      // enlarged by their own dp setting (both default 0) instead of a radius.
      if (GlobalSettings.getGlobalInt(mContext, "ambient_debug_key", 0) == 1) {
         // 环境光亮度
         node.setHdrRatio(GlobalSettings.getGlobalFloat(mContext, "ambient_debug_hdr_key", 1.0f));
         node.animationDuration = GlobalSettings.getGlobalInt(mContext, "ambient_debug_animation_duration_radius_key", 200);
         node.hideAnimator.duration = node.animationDuration;
         node.appearAnimator.duration = node.animationDuration;
         node.setVisible(node.animationDuration);

         // 环境光绘制范围的宽
         float ambientReactWidthDRadius = effectWidth + ScreenUtils.dpToPx(mContext, GlobalSettings.getGlobalInt(
            mContext, "ambient_debug_react_width_d_radius_key", 0));
         // 环境光绘制范围的高
         float ambientReactHeightDRadius = effectHeight + ScreenUtils.dpToPx(mContext, GlobalSettings.getGlobalInt(
            mContext, "ambient_debug_react_height_d_radius_key", 0));
         // 更新宽高参数
         node.setSize(ambientReactWidthDRadius, ambientReactHeightDRadius);

         // 环境光blur的范围
         int blurRadius = GlobalSettings.getGlobalInt(mContext, "ambient_debug_radius_key", 100);
         node.setBlurRadius(blurRadius);

         // The position is applied again once the debug size is in place.
         node.setPosition(centerX, centerY, posX, posY);
      }

      mLightEffect.removeNode(node.renderer);
      Trace.endSection();
   }

   /**
    * Hide ambient light effect.
    *
    * @param effectId          effect id.
    * @param endListener       listener for the end of the hide animation.
    */
   public void hideAmbientLightEffect(int effectId, AmbientEffectNode.Listener endListener) {
      RenderLog.debug(TAG, "hideAmbientLightEffect effectId = " + effectId);
      Trace.beginSection("AmbientLightEffectImpl.hideAmbientLightEffect");
         // An unknown id does nothing. With a zero duration the renderer is removed and the
         // callback fires at once; endListener is not used on that path.
         final AmbientEffectNode node = effects.get(effectId);
         if (node != null) {
            if (node.animationDuration == 0) {
               mLightEffect.removeNode(node.renderer);
               mLightEffect.invokeCallback();
            } else {
               // The animated path stops the appear animator in the group and starts the hide
               // animator. It then stores a HideAnimationListener holding endListener on the node
               // before the group plays.
               AnimationConfig hideAnimationConfig = node.getHideAnimator();
               final AnimationConfig appearAnimation = node.appearAnimator;
               RenderLog.debug(TAG, "effectId:" + node.effectId + " hideAnimation remove appearAnimation:" + appearAnimation.hashCode());
               appearAnimation.running = false;
               mLightEffect.addListenerToGroup(node.effectId, appearAnimation);
               if (node.hdrRatio > 1.0f) {
                  if (mCallback != null) {
                     mCallback.onLevelChanged(1.0f);
                  }
               }
               hideAnimationConfig.running = true;
               mLightEffect.addEffectToGroup(node.effectId, hideAnimationConfig);
               node.hideListener = new HideAnimationListener(this, endListener, node, hideAnimationConfig);
               mLightEffect.playInGroup(node.effectId);
            }
            // Runs on both paths for a ratio above 1.0: paint HDR is turned off and mCallback
            // receives 1.0. On the animated path mCallback therefore receives 1.0 twice.
            if (node.hdrRatio > 1.0f) {
               ViewHdrUtils.setPaintHdrInfo(node.paint, false, 1.0f);
               if (mCallback != null) {
                  mCallback.onLevelChanged(1.0f);
               }
            }
         }
         Trace.endSection();
   }
}
