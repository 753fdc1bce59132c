/*
 * Splits a qualified class name into its package and its simple name, escaping the dots of the
 * package through StringUtils.escapeChars.
 */
package app.core.assist.ui.format;

import app.util.StringUtils;
import com.jw.devassist.domain.assistant.pages.attribute.value.QualifiedName;

public class ClassNames  {
    public static String breakableAtDots(String qualifiedName) {
        return StringUtils.escapeChars(qualifiedName, '.');
    }

    public static String packageOf(String className) {
        // Only the package part is escaped, and simpleNameOf returns the name just as
        // QualifiedName gives it; both methods return null for a null name.
        return className != null ? breakableAtDots(QualifiedName.packageOf(className)) : null;
    }

    public static String simpleNameOf(String className) {
        return className != null ? QualifiedName.simpleNameOf(className) : null;
    }
}
