package app.util;

import java.util.Collection;

/**
 * Static helpers for testing and joining character sequences.
 */
public class StringUtils {
    /**
     * Concatenates string with a separator between the elements
     */
    public static String join(String separator, Collection<CharSequence> strings) {
        final StringBuilder sb = new StringBuilder();
        for (CharSequence str : strings) {
            if (isNotEmpty(str)) {
                // Only add a separator once something has been appended, so there is none before
                // the first element.
                if (sb.length() > 0 && isNotEmpty(separator))
                    sb.append(separator);
                sb.append(str);
            }

        }
        return sb.toString();
    }

    /**
     * Checks if character sequence is not empty.
     * Note that it doesn't trim() sequence, so any character (whitespace or not)
     * counts as not empty sequence.
     */
    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * Checks if character sequence is either null or empty.
     * Note that it doesn't trim() sequence, so any character (whitespace or not)
     * counts as not empty sequence.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Used for escaping special characters.
     *
     * For example, assume that the escaped char is '@'.
     * Then '@' will be replaced with '@' followed by a zero-width space.
     *
     * @param s the string to escape, may be null
     * @param escapedChar character that will be escaped
     * @return the escaped string, or null if {@code s} is null
     */
    public static String escapeChars(String s, char escapedChar) {
        // Each occurrence gets a zero-width space after it, so the visible text is unchanged.
        return s != null ? s.replace(String.valueOf(escapedChar), escapedChar + "\u200B") : null;
    }
}
