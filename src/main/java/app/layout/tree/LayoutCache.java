/*
 * Builds LayoutNode trees from compiled layout XML and caches them by layout resource id.
 * getLayout returns a cached Layout or has inflateLayout walk the XML pull events: it numbers each
 * start tag, turns it into a node through createNode and links it under the current parent, and
 * end tags step back up through parent links. With include processing on, each include is replaced
 * by the nodes of a recursively parsed layout, and merge tags hand their children to the enclosing
 * parent. Changing that setting empties the cache. The static findParserAt reopens a layout and
 * stops on a numbered start tag so callers can read its raw attributes.
 */
package app.layout.tree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import app.layout.hierarchy.ViewLayoutPosition;
import app.layout.tree.LayoutNode.NodeType;
import app.resource.cache.ResourceId;

import com.jw.base.utils.log.Logger;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@SuppressLint("UseSparseArrays")
public class LayoutCache {

    private static final String TAG = LayoutCache.class.getSimpleName();

    /**
     * Trees by layout resource id; failed parses are stored too, so a broken layout is not parsed
     * again until clear.
     */
    private final Map<Integer, Layout> layouts = new HashMap<>(100);
    /**
     * When false, include tags stay as ordinary nodes of type Include and the included files are
     * not parsed.
     */
    private boolean processIncludes = true;

    /**
     * Parses one layout file without the cache. parent is the node that new start tags attach to;
     * null means they become roots.
     */
    private Layout inflateLayout(Context context, int layoutId) {
        Resources resources = context.getResources();
        Layout layout = new Layout(new ResourceId(resources, layoutId));

        try (XmlResourceParser parser = resources.getLayout(layoutId)) {
            int eventType = parser.getEventType();
            LayoutNode parent = null;
            // Counts every start tag, include and merge tags included, so node.position matches
            // the count that findParserAt repeats.
            int position = 0;

            for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.nextToken()) {
                LayoutNode node;
                if (eventType == XmlPullParser.START_TAG) {
                    node = createNode(context, layout, parser, position++);

                    // in case we handle includes, add the nodes from inflated layout instead of including the node itself
                    if (processIncludes && node.type == NodeType.Include) {
                        // Read before recursing, while the parser still sits on the include tag.
                        int childLayoutId = getAttributeResourceId(parser, "layout");

                        // Recursive calls here cause a recursive inflation of actual layouts, of course
                        // Included files are parsed again on each use without the cache. Their
                        // nodes keep their own Layout and positions within their own file.
                        Layout subLayout = inflateLayout(context, childLayoutId);

                        // Assign given ID to the child if it's only single one.
                        if (subLayout.getRootNodes().size() == 1 && node.id != 0) {
                            // Only an include with exactly one root and a nonzero id renames that
                            // root; with several roots the include's id is dropped.
                            subLayout.getRootNodes().get(0).id = node.id;
                        }
                        // The first included root becomes the current parent. The include's
                        // END_TAG then steps back to the outer parent through its parent link;
                        // without roots the include node itself links back to it.
                        if (subLayout.getRootNodes().size() > 0) {
                            node = subLayout.getRootNodes().get(0);
                        } else {
                            node.parent = parent;
                        }

                        // Copy the child nodes to the actual layout so it gets the same nodes.
                        layout.getNodes().addAll(subLayout.getNodes());

                        // ..but redirect the root nodes to the parent, if there is any
                        if (parent == null) {
                            layout.getRootNodes().addAll(subLayout.getRootNodes());
                        }
                        else {
                            for (LayoutNode rootNode : subLayout.getRootNodes()) {
                                parent.addChild(rootNode);
                            }
                        }
                    }
                    // Merge tag adds its children to the current parent
                    else if (node.type == NodeType.Merge) {
                        // parent stays the same. A root merge leaves parent null, so its children
                        // become roots and its END_TAG is skipped by the parent != null check.
                        node = parent;
                    }
                    // Normal node, include it.
                    else {
                        // Only ordinary nodes, and includes when processing is off, are stored;
                        // handled include and merge nodes never enter the lists.
                        layout.getNodes().add(node);
                        if (parent == null) {
                            layout.getRootNodes().add(node);
                        }
                        else {
                            parent.addChild(node);
                        }
                    }
                }
                else if (eventType == XmlPullParser.END_TAG && parent != null) {
                    // Steps up one level; the END_TAG of a root sets parent back to null.
                    node = parent.parent;
                }
                else {
                    // START_DOCUMENT, text, comments, whitespace and other tokens reach here, and
                    // parent must not change for them.
                    continue;
                }
                // A start tag makes the new node the parent of everything that follows until its
                // END_TAG.
                parent = node;
            }
        }
        catch (Throwable e) {
            if (Logger.w()) {
                Logger.w(TAG, "Couldn't load layout with id/" + layoutId, e);
            }
        }

        layout.freeze();
        return layout;
    }

    /**
     * 0 when the attribute is absent or not a resource reference, since 0 is the default passed to
     * getAttributeResourceValue.
     */
    private int getAttributeResourceId(AttributeSet attributeSet, String key) {
        int index = indexOfAttribute(attributeSet, key);
        if (index < 0) {
            return 0;
        }
        return attributeSet.getAttributeResourceValue(index, 0);
    }

    /**
     * The Layout returned is frozen, so callers can't change the shared cached lists.
     */
    public Layout getLayout(Context context, int layoutId) {
        if (layouts.containsKey(layoutId)) {
            return layouts.get(layoutId);
        }

        Layout layout = inflateLayout(context, layoutId);
        layouts.put(layoutId, layout);
        return layout;
    }

    public void clear() {
        layouts.clear();
    }

    /**
     * Trees parsed under the other setting have a different shape, so the cache is emptied only
     * when the value actually changes.
     */
    public void setProcessIncludes(boolean processIncludes) {
        if (this.processIncludes != processIncludes) {
            this.processIncludes = processIncludes;
            clear();
        }
    }

    /**
     * root is the Layout of the file being parsed, so nodes of an included file keep that file's
     * own Layout.
     */
    private LayoutNode createNode(Context context, Layout root, XmlResourceParser parser, int position) {
        Resources res = context.getResources();
        LayoutNode node = new LayoutNode(root, getNodeType(parser));

        int viewId = getViewId(parser, "id");
        node.id = viewId == 0 ? 0 : viewId;
        node.styleAttribute = parser.getStyleAttribute();
        node.position = position;
        // For example a Button tag gives android.widget.Button; include, merge and fragment tags
        // qualify to null, so their accessibilityName is null too.
        node.className = getClassName(res, parser);
        node.accessibilityName = resolveViewName(node.className);
        node.text = getTextAttribute(res, parser, "text");
        node.contentDescription = getTextAttribute(res, parser, "contentDescription");
        node.hint = getTextAttribute(res, parser, "hint");
        return node;
    }

    /**
     * Tag names that aren't listed, such as widget class names, count as View.
     */
    private NodeType getNodeType(XmlResourceParser parser) {
        String name = parser.getName();
        switch (name) {
            case "view":     return NodeType.View;
            case "include":  return NodeType.Include;
            case "merge":    return NodeType.Merge;
            case "fragment": return NodeType.Fragment;
            default:         return NodeType.View;
        }
    }

    /**
     * Generic view tags name their class in the class attribute; other tags use the tag name
     * itself. Short names that aren't known become null.
     */
    private String getClassName(Resources res, XmlResourceParser parser) {
        CharSequence className;
        if (Objects.equals(parser.getName(), "view")) {
            className = getTextAttribute(res, parser, "class");
        }
        else {
            className = parser.getName();
        }
        return className != null ? ViewClassNames.qualifyClassName(className.toString()) : null;
    }

    private String resolveViewName(String className) {
        return ViewClassNames.resolveKnownClass(className);
    }

    /**
     * A resource reference is resolved through Resources; otherwise the literal attribute text is
     * returned, or null when absent. For example a literal text of Hello returns Hello.
     */
    private CharSequence getTextAttribute(Resources res, AttributeSet attrs, String name) {
        int stringId = getAttributeResourceId(attrs, name);
        if (stringId != 0) {
            try {
                return res.getText(stringId);
            } catch (Throwable e) {
                Logger.w(TAG, "Failed to get a text resource", e);
                return null;
            }
        }
        int index = indexOfAttribute(attrs, name);
        return index >= 0 ? attrs.getAttributeValue(index) : null;
    }

    private int getViewId(AttributeSet attributeSet, String key) {
        int index = indexOfAttribute(attributeSet, key);
        if (index < 0) {
            return 0;
        }
        return attributeSet.getAttributeResourceValue(index, 0);
    }

    /**
     * Matches the attribute name exactly, ignores namespaces and returns the first match, or -1
     * when there is none.
     */
    private int indexOfAttribute(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reopens the node's own layout file at its recorded start-tag position; the caller must
     * release the result with closeParser, as with findParserAt.
     */
    public static AttributeSet getNodeAttributes(Resources res, ViewLayoutPosition detection) {
        return findParserAt(res, detection.getLayout().getResourceId(), detection.getPositionInLayout());
    }

    // Returns the parser positioned at the given start tag; release it with closeParser().
    public static AttributeSet findParserAt(Resources res, int layoutId, int nodePosition) {
        // A zero id or a negative position returns null without opening any parser.
        if (layoutId != 0 && nodePosition >= 0) {
            XmlResourceParser result = null;
            try {
                result = res.getLayout(layoutId);
                int eventType = result.getEventType();
                // Counts start tags the same way inflateLayout does, so position N is the node
                // whose position field is N in that file.
                int position = 0;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (position == nodePosition) {
                            // The parser stays open and now belongs to the caller.
                            return result;
                        }
                        else {
                            position = position + 1;
                        }
                    }
                    eventType = result.nextToken();
                }
                // The position lies past the last start tag: close the parser and return null.
                result.close();
            }
            catch (Throwable e) {
                // Failures are printed, the parser is closed and null is returned.
                e.printStackTrace();
                if (result != null) {
                    result.close();
                }
            }
        }
        return null;
    }

    /**
     * Null and other AttributeSet types are ignored.
     */
    public static void closeParser(AttributeSet attrs) {
        if (attrs instanceof XmlResourceParser) {
            ((XmlResourceParser) attrs).close();
        }
    }

}
