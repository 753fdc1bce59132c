package app.viewstate.tree;

import android.content.ComponentName;

import java.util.List;

/**
 * Basic source provider interface for {@link ScreenViewTree}.
 */
public interface WindowSource {
  ComponentName getActiveComponent();

  boolean isAccessible();

  List<AccessibleViewNode> getRootNodes();

  List<AccessibleViewNode> getAllNodes();
}
