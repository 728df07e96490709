/*
 * Rounds the sharp corners of a shape by replacing each corner vertex with two vertices joined by
 * a cubic curve, and copies curved vertices as they are. roundCorners first asks
 * getCachedShapeData for an output shape sized by counting corners, then walks the input vertices
 * once, writing into that reusable output. Radius changes only invalidate the drawable, because
 * the output is recomputed on each roundCorners call. The output object is shared across calls, so
 * a caller must finish with one result before requesting the next.
 */
package content;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;
import curve.CurveVertex;
import model.ShapeData;
import model.ShapeGroupData;
import layers.AnimationContext;

public class RoundedCornersContent implements ShapeModifier, BaseKeyframeAnimation.AnimationListener {
  public final LottieDrawable drawable;
  public final BaseKeyframeAnimation<?, Float> radius;

  /**
   * Reused output shape, reallocated only when the needed vertex count changes.
   */
  public ShapeData cachedShapeData;

  public final String name;

  public RoundedCornersContent(
      LottieDrawable drawable, AnimationContext layer, ShapeGroupData roundedCorners) {
    this.drawable = drawable;
    name = roundedCorners.c();
    radius = roundedCorners.b().a();
    layer.i(radius);
    radius.a(this);
  }

  public BaseKeyframeAnimation<?, Float> getRadius() {
    return radius;
  }

  @Override
  public void onValueChanged() {
    drawable.invalidateSelf();
  }

  @Override
  public void setContents(List<AnimationContent> contentsBefore, List<AnimationContent> contentsAfter) {
    // Do nothing
  }

  @Override
  public ShapeData roundCorners(ShapeData shapeData) {
    List<CurveVertex> vertices = shapeData.a();
    // Shapes with two or fewer vertices are returned unchanged, as is any shape when the radius is
    // zero.
    if (vertices.size() <= 2) {
      return shapeData;
    }

    float radius = this.radius.h();
    if (radius == 0f) {
      return shapeData;
    }

    ShapeData newShapeData = getCachedShapeData(shapeData);
    // Starts from the input start point; for a closed shape whose first vertex is a corner this is
    // overwritten below with the rounded start.
    newShapeData.f(shapeData.b().x, shapeData.b().y);

    List<CurveVertex> newVertices = newShapeData.a();
    boolean shapeClosed = shapeData.d();

    // Write position in the output; it advances by two per rounded corner and by one otherwise,
    // matching the count in getCachedShapeData so the indices stay in range.
    int newVertsIndex = 0;
    for (int i = 0; i < vertices.size(); i++) {
      CurveVertex currentVertex = vertices.get(i);
      // floorMod wraps -1 and -2 to the end of the list, so with 5 vertices, i = 0 sees vertices 4
      // and 3 as its predecessors.
      CurveVertex previousVertex = vertices.get(floorMod(i - 1, vertices.size()));
      CurveVertex previousPreviousVertex = vertices.get(floorMod(i - 2, vertices.size()));

      PointF previousOutPointFromCurrentVertex;
      PointF previousOutPoint;
      // On an open path the first segment starts at the shape's b() point rather than at the last
      // vertex.
      if (i == 0 && !shapeClosed) {
        previousOutPointFromCurrentVertex = shapeData.b();
        previousOutPoint = previousOutPointFromCurrentVertex;
      } else {
        previousOutPointFromCurrentVertex = previousVertex.c();
        previousOutPoint = previousVertex.b();
      }

      PointF currentInPoint = currentVertex.a();

      // For i = 1 on an open path the point two back is the start point, not a wrapped vertex.
      PointF previousPreviousOutPoint = (i == 1 && !shapeClosed) ? shapeData.b() : previousPreviousVertex.c();

      PointF currentOutPoint = currentVertex.c();

      // A corner is rounded only when the previous vertex's b() and c() points and this vertex's
      // a() point all coincide. The start point of an open path is never rounded.
      boolean onlyVertexNotClosed = !shapeData.d() && i == 0;
      boolean noCurve =
          previousOutPoint.equals(previousOutPointFromCurrentVertex)
              && currentInPoint.equals(previousOutPointFromCurrentVertex)
              && !onlyVertexNotClosed;

      if (noCurve) {
        float previousDeltaX = previousOutPointFromCurrentVertex.x - previousPreviousOutPoint.x;
        float previousDeltaY = previousOutPointFromCurrentVertex.y - previousPreviousOutPoint.y;
        float nextDeltaX = currentOutPoint.x - previousOutPointFromCurrentVertex.x;
        float nextDeltaY = currentOutPoint.y - previousOutPointFromCurrentVertex.y;
        float previousDistance = (float) Math.hypot(previousDeltaX, previousDeltaY);
        float nextDistance = (float) Math.hypot(nextDeltaX, nextDeltaY);

        // The cut along each edge is radius over edge length, capped at half so two corners on one
        // edge never overlap: radius 10 on an edge of 40 cuts 0.25, on an edge of 15 it is capped
        // at 0.5.
        float previousRatio = Math.min(radius / previousDistance, 0.5f);
        float nextRatio = Math.min(radius / nextDistance, 0.5f);

        // Start and end points lie on the incoming and outgoing edges, that fraction of the way
        // from the corner toward the neighbouring points.
        float startX =
            previousOutPointFromCurrentVertex.x
                + previousRatio * (previousPreviousOutPoint.x - previousOutPointFromCurrentVertex.x);
        float startY =
            previousOutPointFromCurrentVertex.y
                + previousRatio * (previousPreviousOutPoint.y - previousOutPointFromCurrentVertex.y);
        float endX =
            previousOutPointFromCurrentVertex.x
                + nextRatio * (currentOutPoint.x - previousOutPointFromCurrentVertex.x);
        float endY =
            previousOutPointFromCurrentVertex.y
                + nextRatio * (currentOutPoint.y - previousOutPointFromCurrentVertex.y);

        // Each control point moves from its end point toward the corner by KAPPA of the distance,
        // so the curve bows into the corner.
        float startControlX =
            startX - (KAPPA * (startX - previousOutPointFromCurrentVertex.x));
        float startControlY =
            startY - (KAPPA * (startY - previousOutPointFromCurrentVertex.y));
        float endControlX = endX - (KAPPA * (endX - previousOutPointFromCurrentVertex.x));
        float endControlY = endY - (KAPPA * (endY - previousOutPointFromCurrentVertex.y));

        // The previous output vertex is finished with the curve start as its b() and c() points;
        // at newVertsIndex 0 floorMod wraps this to the last output vertex.
        CurveVertex newPreviousVertex =
            newVertices.get(floorMod(newVertsIndex - 1, newVertices.size()));
        CurveVertex newCurrentVertex = newVertices.get(newVertsIndex);

        newPreviousVertex.e(startX, startY);
        newPreviousVertex.f(startX, startY);
        if (i == 0) {
          newShapeData.f(startX, startY); // Move to new start.
        }

        newCurrentVertex.d(startControlX, startControlY);
        // newVertsIndex + 1 is in range because this corner was counted as two output vertices.
        CurveVertex newNextVertex = newVertices.get(newVertsIndex + 1);
        newCurrentVertex.e(endControlX, endControlY);
        newCurrentVertex.f(endX, endY);
        newNextVertex.d(endX, endY);
        newVertsIndex += 2;
      } else {
        CurveVertex newPreviousVertex =
            newVertices.get(floorMod(newVertsIndex - 1, newVertices.size()));
        CurveVertex newCurrentVertex = newVertices.get(newVertsIndex);
        newPreviousVertex.e(previousVertex.b().x, previousVertex.b().y);
        newPreviousVertex.f(previousVertex.c().x, previousVertex.c().y);
        newCurrentVertex.d(currentVertex.a().x, currentVertex.a().y);
        newVertsIndex++;
      }
    }

    return newShapeData;
  }

  /** Integer division rounded toward negative infinity. */
  public static int floorDiv(int x, int y) {
    // Java division truncates toward zero, so -1 / 5 gives 0; the step below lowers it to -1.
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  /** Remainder matching floorDiv, so negative indices wrap around. */
  public static int floorMod(int x, int y) {
    // With x = -1 and y = 5, floorDiv gives -1, so the result is -1 - (5 * -1) = 4, the last
    // index.
    return x - (y * floorDiv(x, y));
  }

  /** Lazily create shape data so we don't allocate memory every frame. */
  public final ShapeData getCachedShapeData(ShapeData originalShapeData) {
    // Counts output vertices with the same corner test roundCorners uses; the two tests must stay
    // identical or roundCorners indexes past the list.
    List<CurveVertex> originalVertices = originalShapeData.a();
    boolean shapeClosed = originalShapeData.d();
    int vertexCount = 0;
    for (int i = originalVertices.size() - 1; i >= 0; i--) {
      CurveVertex currentVertex = originalVertices.get(i);
      CurveVertex previousVertex = originalVertices.get(floorMod(i - 1, originalVertices.size()));
      PointF previousOutPointFromCurrentVertex;
      PointF previousOutPoint;
      if (i == 0 && !shapeClosed) {
        previousOutPointFromCurrentVertex = originalShapeData.b();
        previousOutPoint = previousOutPointFromCurrentVertex;
      } else {
        previousOutPointFromCurrentVertex = previousVertex.c();
        previousOutPoint = previousVertex.b();
      }

      PointF currentInPoint = currentVertex.a();
      boolean onlyVertexNotClosed = !originalShapeData.d() && i == 0;
      boolean noCurve =
          previousOutPoint.equals(previousOutPointFromCurrentVertex)
              && currentInPoint.equals(previousOutPointFromCurrentVertex)
              && !onlyVertexNotClosed;

      if (noCurve) {
        vertexCount += 2;
      } else {
        vertexCount++;
      }
    }

    // New vertices start as default CurveVertex instances and are filled by roundCorners.
    if (cachedShapeData == null || cachedShapeData.a().size() != vertexCount) {
      List<CurveVertex> vertices = new ArrayList<>(vertexCount);
      for (int i = 0; i < vertexCount; i++) {
        vertices.add(new CurveVertex());
      }
      cachedShapeData = new ShapeData(new PointF(0, 0), false, vertices);
    }
    cachedShapeData.e(shapeClosed);

    return cachedShapeData;
  }

  /** Fraction by which the corner control points are pulled back toward the corner. */
  private static final float KAPPA = 0.5519f;
}
