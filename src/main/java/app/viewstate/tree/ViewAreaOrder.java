package app.viewstate.tree;

public final class ViewAreaOrder {

  /**
   * Orders by area: 100 by 10 gives 1000 and sorts before 50 by 50 at 2500.
   */
  public static int compareByArea(AccessibleViewNode aView, AccessibleViewNode bView) {
    float aTotal = aView.getBounds().bounds.width() * aView.getBounds().bounds.height();
    float bTotal = bView.getBounds().bounds.width() * bView.getBounds().bounds.height();
    return Float.compare(aTotal, bTotal);
  }
}
