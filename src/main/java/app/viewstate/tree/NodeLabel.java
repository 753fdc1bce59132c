package app.viewstate.tree;

import app.resource.cache.ResourceId;
import app.core.assist.ui.format.SpanText;
import app.util.StringUtils;

/**
 * Describes a view node for display to the user with an optional view identifier, additional
 * text and a visible label.
 */
public class NodeLabel {
  /**
   * The label when none is available.
   */
  public static final NodeLabel EMPTY = NodeLabel.ofLabel("");

  /**
   * Contextual class label, such as "Button (0): "
   */
  public final String classLabel;

  public final String typePrefix;

  /**
   * A visible label
   */
  public final String label;

  private NodeLabel(String classLabel, String typePrefix, String label) {
    this.classLabel = classLabel;
    this.typePrefix = typePrefix;
    this.label = label;
  }

  /**
   * equals also asks the other object's canEqual, so a subclass overriding it can refuse equality
   * in both directions.
   */
  protected boolean canEqual(Object other) {
    return other instanceof NodeLabel;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof NodeLabel)) return false;
    NodeLabel other = (NodeLabel) o;
    if (!other.canEqual(this)) return false;
    Object this$classLabel = this.classLabel;
    Object other$classLabel = other.classLabel;
    if (this$classLabel == null ? other$classLabel != null : !this$classLabel.equals(other$classLabel)) return false;
    Object this$typePrefix = this.typePrefix;
    Object other$typePrefix = other.typePrefix;
    if (this$typePrefix == null ? other$typePrefix != null : !this$typePrefix.equals(other$typePrefix)) return false;
    Object this$label = this.label;
    Object other$label = other.label;
    if (this$label == null ? other$label != null : !this$label.equals(other$label)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Null fields contribute 43; with all three null the result is ((1*59 + 43)*59 + 43)*59 + 43 =
    // 357642.
    final int PRIME = 59;
    int result = 1;
    Object $classLabel = this.classLabel;
    result = (result*PRIME) + ($classLabel == null ? 43 : $classLabel.hashCode());
    Object $typePrefix = this.typePrefix;
    result = (result*PRIME) + ($typePrefix == null ? 43 : $typePrefix.hashCode());
    Object $label = this.label;
    result = (result*PRIME) + ($label == null ? 43 : $label.hashCode());
    return result;
  }
  /**
   * Create an instance that only has a visible label
   */
  public static NodeLabel ofLabel(String label) {
    return new NodeLabel(null, null, label);
  }

  /**
   * Create a label object from a node.
   * @param node Node to inspect
   * @param showPrivate Whether the class label is included even when a label is present.
   * @param withCount Whether the class label includes the node index.
   */
  public static NodeLabel fromNode(AccessibleViewNode node, boolean showPrivate, boolean withCount) {
    // node.getResourceId() must be non-null.
    final ResourceId id = node.getResourceId();
    final CharSequence text = node.getText();
    final CharSequence description = node.getContentDescription();
    final String className = node.getAccessibilityClassName();
    final int index = node.getIndex();

    String classLabel;
    String typePrefix = null;
    String label;

    // A non-empty resource entry name takes priority over text and content description.
    final boolean hasEntryName = StringUtils.isNotEmpty(id.getEntryName());

    if (hasEntryName) {
      label = id.getEntryName();
      if (StringUtils.isNotEmpty(id.getTypeName())) {
        // typePrefix is set only when both the entry name and the type name are non-empty.
        typePrefix = SpanText.typePrefixOf(node);
      }
    } else {
      if (StringUtils.isNotEmpty(text)) {
        label = text.toString();
      } else if (StringUtils.isNotEmpty(description)) {
        label = SpanText.braced(description);
      } else {
        label = null;
      }
    }

    // The class name is used when there is no other label, or always when showPrivate is set.
    if (StringUtils.isNotEmpty(className) && (StringUtils.isEmpty(label) || showPrivate)) {
      String classText;
      if (withCount) {
        classText = SpanText.withCount(className, index);
      } else {
        classText = SpanText.lastSegment(className);
      }

      // With a label present the class label becomes a prefix; otherwise it becomes the label.
      if (StringUtils.isNotEmpty(label)) {
        classLabel = SpanText.withColon(classText);
      } else {
        label = classText;
        classLabel = null;
      }
    } else {
      classLabel = null;
    }

    // Last fallback so the result never lacks both a class label and a label.
    if (StringUtils.isEmpty(classLabel) && StringUtils.isEmpty(label)) {
      label = "View";
    }

    return new NodeLabel(classLabel, typePrefix, label);
  }
}
