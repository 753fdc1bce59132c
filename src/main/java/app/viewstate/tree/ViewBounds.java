package app.viewstate.tree;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Bounding class for views.
 */
public class ViewBounds {
  /**
   * Use as a buffer for point manipulation of the contains method, to avoid constantly creating
   * new arrays whenever mapping points using a matrix.
   */
  private final float[] pointBuffer = new float[2];

  /**
   * Local view bounds, starting at 0,0.
   */
  public final RectF bounds;

  /**
   * Local bounds mapped to the absolute screen space using the transform.
   */
  public final RectF mappedBounds;

  /**
   * Base matrix, concatenated to the transform after the origin translation.
   */
  public final Matrix baseMatrix;

  /**
   * View transform: the given transform, translated to the origin and concatenated with the
   * base matrix.
   */
  public final Matrix transform;

  /**
   * Inverse view transform, can be used to map an absolute point to the local space.
   * Null if the transform cannot be inverted.
   */
  public final Matrix inverseTransform;

  /**
   * The top left corner of the bounds given to the constructor.
   */
  public final PointF origin;

  /**
   * Get a bounding rectangle for the view
   * @param localBounds View absolute bounds
   * @param baseMatrix View base matrix
   * @param transform View transform matrix
   */
  public ViewBounds(RectF localBounds, Matrix baseMatrix, Matrix transform) {
    // Only the size is kept here; left and top go into origin. For example (10, 20, 110, 70) gives
    // bounds (0, 0, 100, 50) and origin (10, 20).
    this.bounds = new RectF(0, 0, localBounds.width(), localBounds.height());
    this.origin = new PointF(localBounds.left, localBounds.top);
    // Copies, so later changes to the caller's matrices do not affect this instance; null means
    // identity.
    this.baseMatrix = baseMatrix != null ? new Matrix(baseMatrix) : new Matrix();
    this.transform = transform != null ? new Matrix(transform) : new Matrix();

    // Both calls pre-multiply, so points go through the base matrix first, then the origin shift,
    // then the given transform.
    this.transform.preTranslate(this.origin.x, this.origin.y);
    this.transform.preConcat(this.baseMatrix);

    // Get the inverse transform for mapping points inside local space
    Matrix inverseMatrix = new Matrix();
    this.inverseTransform = this.transform.invert(inverseMatrix) ? inverseMatrix : null;

    // Map local bounds to absolute bounds using the transform
    this.mappedBounds = new RectF(this.bounds);
    // Under rotation or skew this is the axis-aligned box around the mapped rectangle, so it can
    // be larger than the view.
    this.transform.mapRect(this.mappedBounds);
  }

  /**
   * Check if the absolute point is within bounds. If a non-linear transform is applied,
   * this method may act as an approximation for a point inside the view's bounds in
   * absolute space.
   */
  public boolean contains(float absoluteX, float absoluteY) {
    // Cheap box test first; the inverse mapping only runs for points inside it.
    if (this.mappedBounds.contains(absoluteX, absoluteY)) {
      // Check if we can test the local bounds too
      if (this.inverseTransform != null) {
        // Map the absolute point into the local space
        this.pointBuffer[0] = absoluteX;
        this.pointBuffer[1] = absoluteY;
        // The int cast rounds toward zero: a local x of 99.7 tests as 99 and -0.5 as 0, both
        // inside a 100-wide bounds.
        this.inverseTransform.mapPoints(this.pointBuffer);

        // The local point is truncated to integers before testing
        return this.bounds.contains(
            (int)this.pointBuffer[0],
            (int)this.pointBuffer[1]
        );
      }
      // Without an inverse, the answer rests on the mapped box alone.
      return true;
    }
    return false;
  }
}
