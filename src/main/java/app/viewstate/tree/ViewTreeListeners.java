package app.viewstate.tree;

import app.listeners.ListenerList;

/**
 * Collection of view tree observers, used by views whose state can
 * change such as {@link ScreenViewTree}.
 */
public class ViewTreeListeners extends ListenerList<ViewTreeListeners.Observer> {
  /**
   * Helper method that registers a single view tree observer with its provider.
   * @param provider Provider that holds the collection
   */
  public static boolean register(ViewTreeProvider provider, Observer observer) {
    // Returns false only for a null provider; true does not tell whether the observer was newly
    // added.
    boolean result;
    if (provider != null) {
      provider.getObservers().addListener(observer);
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  public static boolean unregister(ViewTreeProvider provider, Observer observer) {
    boolean result;
    if (provider != null) {
      provider.getObservers().removeListener(observer);
      result = true;
    } else {
      result = false;
    }
    return result;
  }

  /**
   * Helper which allows to remove an observer from one collection and add to another.
   * @param from Old source
   * @param to New source
   * @param observer Observer to move
   */
  public static void moveListener(ViewTreeProvider from, ViewTreeProvider to, Observer observer) {
    // Unregistering first means passing the same provider for both leaves the observer registered.
    unregister(from, observer);
    register(to, observer);
  }

  /**
   * Listener interface for any objects that are observers of changes to a view tree.
   */
  public interface Observer {
    void onStateChanged(ViewTreeProvider provider);
  }
}
