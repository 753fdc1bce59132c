/*
 * Builds colored labels for view nodes and offers small string helpers for them. applySpans reuses
 * the caller's SpannableStringBuilder when it can, emptying it through resetBuilder. It then
 * appends the class label and the type prefix, each in its own foreground color, and the plain
 * label after them, skipping any part that is empty. The other helpers add a colon, braces or a
 * count suffix, or get the type prefix of a node's resource id.
 */
package app.core.assist.ui.format;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.resource.cache.ResourceId;
import app.util.StringUtils;
import app.viewstate.tree.AccessibleViewNode;
import app.viewstate.tree.NodeLabel;

public class SpanText {
    /**
     * Apply spans to the view id and type prefix
     */
    public static CharSequence applySpans(NodeLabel nodeLabel, int classLabelColor, int typePrefixColor, CharSequence currentText) {
        // Passing the previous result back in lets a caller rebuild a label without allocating, so
        // the returned builder may be the same object as currentText.
        SpannableStringBuilder result = resetBuilder(currentText);
        if (StringUtils.isNotEmpty(nodeLabel.classLabel)) {
            appendColored(result, nodeLabel.classLabel, classLabelColor);
        }
        if (StringUtils.isNotEmpty(nodeLabel.typePrefix)) {
            appendColored(result, nodeLabel.typePrefix, typePrefixColor);
        }
        if (StringUtils.isNotEmpty(nodeLabel.label)) {
            appendPlain(result, nodeLabel.label);
        }
        return result;
    }

    public static String withColon(String s) {
        // Null or empty strings come back unchanged, so a lone ": " never appears.
        return StringUtils.isNotEmpty(s) ? s + ": " : s;
    }

    protected static SpannableStringBuilder resetBuilder(CharSequence currentText) {
        if (currentText instanceof SpannableStringBuilder) {
            SpannableStringBuilder currentBuilder = (SpannableStringBuilder) currentText;
            currentBuilder.clear();
            currentBuilder.clearSpans();
            return currentBuilder;
        }

        return new SpannableStringBuilder();
    }

    public static String typePrefixOf(AccessibleViewNode node) {
        // A null node passes a null resource id on to ResourceId.typePrefix.
        return ResourceId.typePrefix(node != null ? node.getResourceId() : null);
    }

    public static String braced(CharSequence text) {
        return "{" + text + "}";
    }

    public static String withCount(String view, Integer count) {
        // A null count drops the suffix, so withCount("a.b.C", 3) gives "C (3)" and
        // withCount("a.b.C", null) gives "C".
        String countText = count != null ? " (" + Integer.toString(count) + ")" : "";

        return lastSegment(view) + countText;
    }

    public static String lastSegment(String viewName) {
        // viewName must not be null; a name with no dot is returned whole.
        int lastDot = viewName.lastIndexOf('.');
        return (lastDot >= 0) ? viewName.substring(lastDot + 1) : viewName;
    }

    protected static void appendPlain(SpannableStringBuilder result, CharSequence text) {
        result.append(text);
    }

    protected static void appendColored(SpannableStringBuilder result, CharSequence text, int color) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps this color from spreading to text appended after this
        // part.
        result.append(text, new ForegroundColorSpan(color), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
