package com.torviria.uidesign.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

public class RoundedSnapshotView extends FrameLayout {
 private float clipRadius;
 private int shadowColor = Color.TRANSPARENT;
 private final ImageView contentView;

 public RoundedSnapshotView(Context context) {
  super(context);
  // Lets the view draw even though it is a container.
  setWillNotDraw(false);
  setOutlineProvider(new ViewOutlineProvider() {
   @Override
   public void getOutline(View view, Outline outline) {
    int width = view.getWidth();
    int height = view.getHeight();
    if (width > 0 && height > 0) {
     // The radius is divided by the view's scale, so the rounded corners keep their on-screen size while
     // the view is scaled. It is capped at half the shorter side, so it never exceeds a pill
     // shape. Zero-sized views get no outline.
     outline.setRoundRect(0, 0, width, height,
      Math.min(clipRadius / Math.min(getScaleX(), getScaleY()), Math.min(width, height) / 2f));
    }
   }
  });
  // The child ImageView is clipped to the rounded outline.
  setClipToOutline(true);
  contentView = new ImageView(context);
  contentView.setScaleType(ImageView.ScaleType.CENTER);
  // -1 is MATCH_PARENT, so the image fills the whole frame.
  addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
 }
 public final void applyShadowColor() {
  setOutlineSpotShadowColor(shadowColor);
  setOutlineAmbientShadowColor(shadowColor);
 }
 public float getClipRadius() {
  return clipRadius;
 }
 public ImageView getContentView() {
  return contentView;
 }
 public void setClipRadius(float clipRadius) {
  // The outline is rebuilt only when the radius actually changes.
  if (this.clipRadius != clipRadius) {
   this.clipRadius = clipRadius;
   invalidateOutline();
  }
 }
 public void setImageBitmap(Bitmap bitmap) {
  contentView.setImageBitmap(bitmap);
 }
 public void setScaleType(ImageView.ScaleType scaleType) {
  contentView.setScaleType(scaleType);
 }
 /**
  * Both spot and ambient shadows use the same colour.
  */
 public void setShadowColor(@ColorInt int shadowColor) {
  this.shadowColor = shadowColor;
  applyShadowColor();
 }
 public void setShadowElevation(float elevation) {
  setElevation(elevation);
 }
}
