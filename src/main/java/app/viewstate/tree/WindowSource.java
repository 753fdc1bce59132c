package app.viewstate.tree;

import android.content.ComponentName;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic source provider interface for {@link ScreenViewTree}.
 */
public interface WindowSource {
  /**
   * Interface fields are implicitly static final, so initialize() runs once when the interface is
   * initialized.
   */
  boolean initialized = WindowSource.initialize();

  static boolean initialize() {
    // Creates an empty implementation; the instance is not kept
    new WindowSource() {
      // Unmodifiable, so attempts to add to the returned lists throw
      // UnsupportedOperationException.
      private final List<AccessibleViewNode> nodes =
          Collections.unmodifiableList(new LinkedList<>());
      public List<AccessibleViewNode> getAllNodes() {
        return this.nodes;
      }
      public List<AccessibleViewNode> getRootNodes() { return this.nodes; }
      public ComponentName getActiveComponent() { return null; }
      public boolean isAccessible() { return false; }
    };

    return true;
  }

  ComponentName getActiveComponent();

  boolean isAccessible();

  List<AccessibleViewNode> getAllNodes();

  List<AccessibleViewNode> getRootNodes();
}
