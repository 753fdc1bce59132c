package app.viewstate.tree;

import android.content.ComponentName;
import android.view.Display;

import java.util.List;
import java.util.Set;

/**
 * Basic API definition that all view trees should implement. The view tree should act as a
 * facade that provides ways to perform queries related to the currently active window.
 */
public interface ViewTreeProvider {
	/**
	 * ScreenViewTree returns null here when no component is active.
	 */
	ComponentName getActiveComponent();

	/**
	 * ScreenViewTree checks only window root nodes, not their descendants.
	 */
	List<AccessibleViewNode> getNodesByPackage(String packageName);

	/**
	 * ScreenViewTree checks membership in its current visible list, so a node counts only after
	 * the visible filter accepts it.
	 */
	boolean isVisibleNode(AccessibleViewNode viewNode);

	/**
	 * A node is not its own ancestor, and a null ancestor yields false.
	 */
	boolean isAncestor(AccessibleViewNode ancestor, AccessibleViewNode viewNode);

	/**
	 * Check if the window of interest is available to work with.
	 *
	 * @return True, is the window is available, false otherwise.
	 */
	boolean isWindowAccessible();

	/**
	 * Get a list of nodes that pass the visibility filter.
	 *
	 * @return List of visible nodes
	 */
	List<AccessibleViewNode> getVisibleNodes();

	/**
	 * Returns the content node of the window containing components of the active package.
	 *
	 * @return Content node of the matching window or null if not found
	 */
	AccessibleViewNode getContentRootNode();

	/**
	 * Get a reference to Android display associated with the active window.
	 *
	 * @return Display or null of none associated with window
	 */
	Display getDisplay();

	/**
	 * Get a collection of package names used by active windows.
	 *
	 * @return List of package names
	 */
	Set<String> getPackageNames();

	/**
	 * Get the root node of the window containing components of the active package.
	 *
	 * @return Reference to active window or null if no window
	 */
	AccessibleViewNode getRootNode();

	/**
	 * Retrieve a list of nodes that pass both the visibility and the interaction filter.
	 *
	 * @return List of nodes in window that can be interacted with
	 */
	List<AccessibleViewNode> getInteractionNodes();

	/**
	 * Get listeners related to view tree state updates.
	 */
	ViewTreeListeners getObservers();
}
