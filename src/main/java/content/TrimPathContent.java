/*
 * Registers itself on the start, end and offset animations so a change to any one of them reaches
 * every listener through onValueChanged. Listeners come from addUpdateListener, as
 * MergePathsContent does for simultaneous trims; the list only grows.
 */
package content;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;
import model.ShapeTrimData;
import layers.AnimationContext;

/**
 * Holds the start, end and offset animations of a trim and passes their changes on to the
 * registered listeners.
 */
public class TrimPathContent implements AnimationContent, BaseKeyframeAnimation.AnimationListener {
  public final String name;
  public final boolean hidden;
  /**
   * Decides whether MergePathsContent treats this trim as simultaneous and passes it to its
   * merger.
   */
  public final ShapeTrimData.TrimPathType type;
  public final BaseKeyframeAnimation<?, Float> start;
  public final BaseKeyframeAnimation<?, Float> end;
  public final BaseKeyframeAnimation<?, Float> offset;
  /**
   * Notified in registration order; adding the same listener twice calls it twice per change.
   */
  public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

  public TrimPathContent(AnimationContext layer, ShapeTrimData trimPath) {
    name = trimPath.c();
    hidden = trimPath.g();
    type = trimPath.f();
    start = trimPath.e().a();
    end = trimPath.b().a();
    offset = trimPath.d().a();

    layer.i(start);
    layer.i(end);
    layer.i(offset);

    start.a(this);
    end.a(this);
    offset.a(this);
  }

  @Override
  public void onValueChanged() {
    // size() is re-read on each pass, so a listener added during notification is reached in the
    // same loop.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  @Override
  public void setContents(List<AnimationContent> contentsBefore,
                          List<AnimationContent> contentsAfter) {
    // Do nothing
  }

  public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  public BaseKeyframeAnimation<?, Float> getEnd() {
    return end;
  }

  public BaseKeyframeAnimation<?, Float> getStart() {
    return start;
  }

  public BaseKeyframeAnimation<?, Float> getOffset() {
    return offset;
  }

  public ShapeTrimData.TrimPathType getType() {
    return type;
  }

  public boolean isHidden() {
    return hidden;
  }
}
