package app.viewstate.tree;

public final class ViewAreaOrder {

  /**
   * Orders by width plus height, not area: 100 by 10 sums to 110 and sorts after 50 by 50 at 100.
   */
  public static int compareByArea(AccessibleViewNode aView, AccessibleViewNode bView) {
    float aTotal = aView.getBounds().bounds.width() + aView.getBounds().bounds.height();
    float bTotal = bView.getBounds().bounds.width() + bView.getBounds().bounds.height();
    return Float.compare(aTotal, bTotal);
  }
}
