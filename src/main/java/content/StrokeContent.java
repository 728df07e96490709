/*
 * Draws a stroke in an animated color, optionally passed through a color filter set at runtime,
 * and leaves stroke geometry and drawing to BaseStrokeContent. addValueCallback lets the base
 * class see every callback, then handles two properties itself: one replaces the color animation's
 * callback, the other swaps the color filter animation in and out of the layer. draw sets paint
 * color and filter on each frame before the base draw.
 */
package content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.j0_2;

import keyframe.BaseKeyframeAnimation;
import keyframe.ColorKeyframeAnimation;
import keyframe.ValueCallbackAnimation;
import model.StrokeData;
import layers.AnimationContext;
import app.callback.ValueCallback;

public class StrokeContent extends BaseStrokeContent {
  public final String name;
  public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
  public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  public final boolean hidden;
  public final AnimationContext baseLayer;

  public StrokeContent(
          final LottieDrawable drawable, AnimationContext layer, StrokeData strokeData) {
    super(drawable, layer, strokeData.b().toPaintCap(), strokeData.e().toPaintJoin(),
        strokeData.g(), strokeData.i(), strokeData.j(),
        strokeData.f(), strokeData.d());
    baseLayer = layer;

    name = strokeData.h();
    hidden = strokeData.k();
    colorAnimation = strokeData.c().a();
    colorAnimation.a(this);
    layer.i(colorAnimation);
  }

  @Override
  public void addValueCallback(Object property, ValueCallback callback) {
    super.addValueCallback(property, callback);
    // Properties are compared by reference against the j0_2 constants.
    if (property == j0_2.b) {
      colorAnimation.n((ValueCallback<Integer>) callback);
    } else if (property == j0_2.K) {
      // The previous filter animation goes to baseLayer.F before it is replaced or cleared.
      if (colorFilterAnimation != null) {
        baseLayer.F(colorFilterAnimation);
      }
      // A null callback clears the filter field, so draw no longer calls setColorFilter.
      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackAnimation<>((ValueCallback<ColorFilter>) callback);
        colorFilterAnimation.a(this);
        baseLayer.i(colorFilterAnimation);
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // A hidden stroke draws nothing, not even through the base class.
    if (hidden) {
      return;
    }
    // The cast requires colorAnimation to be a ColorKeyframeAnimation; any other type throws
    // ClassCastException.
    paint.setColor(((ColorKeyframeAnimation) colorAnimation).p());
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.h());
    }

    super.draw(canvas, parentMatrix, parentAlpha);
  }
}
