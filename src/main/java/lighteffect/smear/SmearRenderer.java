/*
 * Draws a glowing gradient outline beside a smear path. buildPathMap offsets the path sideways
 * into drawPath, rasterizes it into a mask, and wraps the mask as a BitmapShader. draw passes that
 * mask and five colors to a runtime shader, renders the shaded outline through a blur render node,
 * then strokes the original path with a blurred white paint on top. start loops an animation whose
 * value goes to the shader's progress uniform and to any ProgressListener. draw paints nothing
 * until both setPath and buildPathMap have run.
 */
package lighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import app.animation3.AnimationConfig;
import app.animation3.AnimationController;
import app.blur2.BlurEffect;
import app.diag.ScreenUtils;
import app.diag.TextResourceReader;
import app.diag.ViewHdrUtils;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.RuntimeShaderFactory;
import app.smear.StrokeMaskRenderer;
import app.vibrancy.PathUtils;
import effects.shaders.ShaderInputs;
import theme.style.ColorConfig;
import theme.style.LightStyleConfig;
import theme.style.ThemeDefaults;
import toast.RenderInit;

import com.vivo.systemlighteffect.R;

import java.nio.ByteBuffer;

public class SmearRenderer {
   /**
    * Path stroked directly in draw; it is set by setPath and kept apart from the offset outline
    * built in buildPathMap.
    */
   public Path smearPath;
   public final RectF bounds;
   public final Context context;
   public final Paint strokePaint;
   public final Path drawPath;
   public final Paint outlinePaint;
   public final AnimationController animator;
   public ProgressListener progressListener;
   /**
    * View size in px, used to clamp the glow region; both are 0 until setSize runs.
    */
   public int width;
   public int height;
   public final StrokeMaskRenderer pathMapper;
   public BitmapShader pathMapShader;
   public int color1;
   public int color2;
   public int color3;
   public int color4;
   public int color5;
   public final float strokeWidth;
   public final RuntimeShader gradientShader;
   public final float blurWidth;
   public final BlurEffect glowRenderer;

   public SmearRenderer(Context context) {
      this.bounds = new RectF();
      this.pathMapShader = null;
      this.color1 = ColorConfig.colorGreen;
      this.color2 = ColorConfig.colorBlue;
      this.color3 = ColorConfig.colorTeal;
      this.color4 = ColorConfig.colorPurple;
      this.color5 = ColorConfig.colorYellow;
      this.context = context;
      ViewHdrUtils.checkHdrSupport(context);
      this.pathMapper = new StrokeMaskRenderer(context);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG and color -1 is opaque white, so this is a soft white line
      // whose width, blur and alpha come from ColorConfig.
      this.strokePaint = new Paint(1);
      this.strokePaint.setColor(-1);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setStrokeWidth(ScreenUtils.dpToPx(context, ColorConfig.maxAlpha));
      this.strokePaint.setAlpha((int)(255.0F * ColorConfig.blurRatio));
      this.strokePaint.setMaskFilter(new BlurMaskFilter(ScreenUtils.dpToPx(context, ColorConfig.maxSteps), BlurMaskFilter.Blur.NORMAL));
      ViewHdrUtils.setPaintHdrInfo(this.strokePaint, true, ColorConfig.scaleMax);
      this.strokeWidth = ScreenUtils.dpToPx(context, ColorConfig.startDelay);
      this.blurWidth = ScreenUtils.dpToPx(context, ColorConfig.endDelay);
      this.outlinePaint = new Paint(1);
      this.outlinePaint.setStyle(Paint.Style.STROKE);
      this.outlinePaint.setStrokeWidth(this.strokeWidth);
      this.outlinePaint.setAlpha((int)(255.0F * ColorConfig.fadeRatio));
      ViewHdrUtils.setPaintHdrInfo(this.outlinePaint, true, ColorConfig.scaleEnd);
      RenderInit.init();
      String shaderCode = TextResourceReader.readRawText(context, R.raw.outline_gradient_effect);
      this.gradientShader = RuntimeShaderFactory.createShader(shaderCode);
      // Sends the initial palette; draw sends the colors again on each frame, so a setColorMode
      // change shows on the next draw.
      FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor1", toFloatColor(this.color1));
      FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor2", toFloatColor(this.color2));
      FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor3", toFloatColor(this.color3));
      FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor4", toFloatColor(this.color4));
      FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor5", toFloatColor(this.color5));
      // setSize shrinks the mask bitmap by this same factor.
      FloatUniforms.setFloatUniform(this.gradientShader, "pathMapScale", ColorConfig.scaleStart);
      this.outlinePaint.setShader(this.gradientShader);
      this.glowRenderer = new BlurEffect(context, null, 2.0F);
      this.glowRenderer.setHdrRadius(this.blurWidth > 99.0F ? 99.0F : this.blurWidth);
      this.drawPath = new Path();
      this.animator = new AnimationController();
      this.animator.setFpsLimit(LightStyleConfig.durationShort);
      // On each tick the value goes to the progress uniform and then to the listener. The listener
      // is read into a local once, so the null check and the call see the same object.
      AnimationConfig config = new AnimationConfig(0, ColorConfig.sampleCount, (value) -> {
         FloatUniforms.setFloatUniform(this.gradientShader, "progress", value);
         ProgressListener listener = this.progressListener;
         if (listener != null) listener.onProgress(value);
      }, () -> {});
      // A repeat count of Integer.MAX_VALUE keeps the animation looping until stop cancels it.
      config.setRepeat(1, Integer.MAX_VALUE);
      this.animator.addDefaultAnimation(config);
   }

   /**
    * Unpacks an ARGB int into RGBA floats in 0..1: 0xFF336699 gives {0.2, 0.4, 0.6, 1.0}. Masking
    * with 255 after each shift keeps the sign-extended bits of alpha out.
    */
   public static float[] toFloatColor(int color) {
      float r = ((color >> 16) & 255) / 255.0F;
      float g = ((color >> 8) & 255) / 255.0F;
      float b = (color & 255) / 255.0F;
      float a = ((color >> 24) & 255) / 255.0F;
      return new float[]{r, g, b, a};
   }

   public void draw(Canvas canvas) {
      if (this.smearPath != null) {
         if (this.pathMapShader != null) {
            if (canvas != null) {
               ShaderInputs.setInput(this.gradientShader, "pathMap", this.pathMapShader);
               FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor1", toFloatColor(this.color1));
               FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor2", toFloatColor(this.color2));
               FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor3", toFloatColor(this.color3));
               FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor4", toFloatColor(this.color4));
               FloatArrayUniforms.setFloatArrayUniform(this.gradientShader, "uColor5", toFloatColor(this.color5));
               // The glow region is the outline's bounds grown on every side by stroke plus blur,
               // then clamped to the view. Bounds (10,10,100,100) with stroke 4 and blur 20 become
               // (-14,-14,124,124), and left and top then clamp to 0.
               PathUtils.computeBounds(this.drawPath, this.bounds);
               this.bounds.inset(-this.strokeWidth - this.blurWidth, -this.strokeWidth - this.blurWidth);
               if (this.bounds.left <= 0.0F) {
                  this.bounds.left = 0.0F;
               }
               if (this.bounds.top <= 0.0F) {
                  this.bounds.top = 0.0F;
               }
               if (this.bounds.right >= this.width) {
                  this.bounds.right = this.width;
               }
               if (this.bounds.bottom >= this.height) {
                  this.bounds.bottom = this.height;
               }
               canvas.save();
               // The 2x canvas scale and the 0.5 scale inside the node cancel out, so the outline
               // is drawn at its path coordinates.
               canvas.scale(2.0F, 2.0F);
               canvas.drawRenderNode(this.glowRenderer.renderBlurRegion(this.bounds, (c, p) -> {
                  c.scale(0.5F, 0.5F);
                  c.drawPath(this.drawPath, this.outlinePaint);
               }));
               canvas.restore();
               canvas.drawPath(this.smearPath, this.strokePaint);
            }
         }
      }
   }

   public void setProgressListener(ProgressListener listener) {
      this.progressListener = listener;
   }

   /**
    * Only dynamic color in day mode uses the ColorConfig palette, the one the constructor starts
    * with; every other combination uses ThemeDefaults.
    */
   public void setColorMode(boolean nightMode, boolean dynamicColor, int baseColor) {
      if (dynamicColor) {
         if (nightMode) {
            this.color1 = ThemeDefaults.defaultGreen;
            this.color2 = ThemeDefaults.defaultBlue;
            this.color3 = ThemeDefaults.defaultTeal;
            this.color4 = ThemeDefaults.defaultPurple;
            this.color5 = ThemeDefaults.defaultYellow;
         } else {
            this.color1 = ColorConfig.colorGreen;
            this.color2 = ColorConfig.colorBlue;
            this.color3 = ColorConfig.colorTeal;
            this.color4 = ColorConfig.colorPurple;
            this.color5 = ColorConfig.colorYellow;
         }
      } else {
         this.color1 = ThemeDefaults.defaultGreen;
         this.color2 = ThemeDefaults.defaultBlue;
         this.color3 = ThemeDefaults.defaultTeal;
         this.color4 = ThemeDefaults.defaultPurple;
         this.color5 = ThemeDefaults.defaultYellow;
      }

   }

   public void setPath(Path path) {
      this.smearPath = path;
   }

   public void buildPathMap(Path path) {
      PathMeasure pathMeasure = new PathMeasure(path, false);
      float[] position = new float[2];
      float[] tangent = new float[2];
      this.drawPath.reset();
      boolean isFirst = true;
      float distance = 0.0F;
      // Sample the path every 2px and offset each point along its normal
      for(float pathLength = pathMeasure.getLength(); distance <= pathLength; distance += 2.0F) {
         // Samples run from distance 0 to the last multiple of 2 that does not pass the length, so
         // a 7 px path gives points at 0, 2, 4 and 6.
         pathMeasure.getPosTan(distance, position, tangent);
         // Turning the tangent (tx, ty) by 90 degrees gives (-ty, tx), and dividing by its length
         // makes it a unit vector; a tangent of (1,0) moves the point by offset in +y.
         float normalX = -tangent[1];
         float normalY = tangent[0];
         float normalLength = (float)Math.sqrt(normalY * normalY + normalX * normalX);
         float offset = ScreenUtils.dpToPx(this.context, ColorConfig.sweepSpeed);
         float offsetX = position[0] + normalX / normalLength * offset;
         float offsetY = position[1] + normalY / normalLength * offset;
         if (isFirst) {
            this.drawPath.moveTo(offsetX, offsetY);
            isFirst = false;
         } else {
            this.drawPath.lineTo(offsetX, offsetY);
         }
      }

      Bitmap bitmap = this.pathMapper.renderMask(this.drawPath);
      // CLAMP makes lookups outside the mask reuse its edge pixels; once this shader exists, draw
      // can run.
      this.pathMapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
   }

   public void setSize(int width, int height) {
      this.width = width;
      this.height = height;
      // Mask size is the view size times scaleStart, truncated, so 1080 x 2400 at a factor of 0.5
      // gives 540 x 1200. The byte array holds one byte per pixel, matching ALPHA_8.
      // Bitmap.createBitmap throws if either side truncates to 0.
      this.pathMapper.maskWidth = (int)((float)width * ColorConfig.scaleStart);
      this.pathMapper.maskHeight = (int)((float)height * ColorConfig.scaleStart);
      this.pathMapper.maskBitmap = Bitmap.createBitmap(this.pathMapper.maskWidth, this.pathMapper.maskHeight, Bitmap.Config.ALPHA_8);
      this.pathMapper.maskBuffer = ByteBuffer.allocate(this.pathMapper.maskWidth * this.pathMapper.maskHeight).array();
      // Half the stroke width, brought into mask space by the same factor and by pathMapper.scale.
      this.pathMapper.halfStrokeWidth = ColorConfig.scaleStart * ColorConfig.startDelay / 2.0F * this.pathMapper.scale;
      this.glowRenderer.setSize((float)width, (float)height);
   }

   public void start() {
      this.animator.startDefaultGroup();
   }

   public void stop() {
      // Cancels every animation of the controller, including the loop begun by start; the listener
      // stays set.
      this.animator.cancelAll();
   }
}
