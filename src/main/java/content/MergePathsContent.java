/*
 * Builds one Android Path from a single path animation and caches it until that animation, or a
 * simultaneous trim found in setContents, reports a change. setContents must run before drawing:
 * it hands simultaneous trims to pathMerger and collects the other shape modifiers for
 * animation.q. getPath returns the cached path while pathDirty is true and otherwise rebuilds it
 * with even-odd fill.
 */
package content;

import android.graphics.Path;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;
import keyframe.PathKeyframeAnimation;
import model.ShapePathData;
import model.ShapeTrimData;
import layers.AnimationContext;

public class MergePathsContent implements PathProvider, BaseKeyframeAnimation.AnimationListener {
  public final String name;
  public final boolean hidden;
  public final LottieDrawable drawable;
  public final PathKeyframeAnimation animation;
  public final Path path = new Path();
  public final PathMerger pathMerger = new PathMerger();

  /**
   * Set true once getPath has built the current path; invalidate resets it to false so the next
   * getPath rebuilds.
   */
  public boolean pathDirty;

  public MergePathsContent(
          LottieDrawable drawable, AnimationContext layer, ShapePathData mergePaths) {
    name = mergePaths.b();
    hidden = mergePaths.d();
    this.drawable = drawable;
    animation = mergePaths.c().a();
    layer.i(animation);
    animation.a(this);
  }

  @Override
  public void onValueChanged() {
    invalidate();
  }

  @Override
  public void setContents(List<AnimationContent> contentsBefore, List<AnimationContent> contentsAfter) {
    // Stays null when no modifier is found, so animation.q receives null rather than an empty
    // list.
    List<ShapeModifier> shapeModifiers = null;
    for (int i = 0; i < contentsBefore.size(); i++) {
      AnimationContent content = contentsBefore.get(i);
      // Trims of any other type match neither branch, since TrimPathContent does not implement
      // ShapeModifier, and are skipped.
      if (content instanceof TrimPathContent
          && ((TrimPathContent) content).getType() == ShapeTrimData.TrimPathType.SIMULTANEOUSLY) {
        TrimPathContent trimPath = (TrimPathContent) content;
        pathMerger.a(trimPath);
        // Registering here routes the trim's start, end and offset changes to onValueChanged,
        // which clears the cache.
        trimPath.addUpdateListener(this);
      } else if (content instanceof ShapeModifier) {
        if (shapeModifiers == null) {
          shapeModifiers = new ArrayList<>();
        }
        shapeModifiers.add((ShapeModifier) content);
      }
    }
    animation.q(shapeModifiers);
  }

  @Override
  public Path getPath() {
    if (pathDirty) {
      return path;
    }
    // Reset before the hidden check so a hidden content yields an empty path, which is then
    // cached.
    path.reset();

    if (hidden) {
      pathDirty = true;
      return path;
    }

    Path animationPath = animation.h();
    // A null animation path leaves pathDirty false, so an empty path is returned now and the next
    // call tries again.
    if (animationPath == null) {
      return path;
    }

    path.set(animationPath);
    path.setFillType(Path.FillType.EVEN_ODD);
    pathMerger.b(path);
    pathDirty = true;

    return path;
  }

  private void invalidate() {
    pathDirty = false;
    drawable.invalidateSelf();
  }
}
