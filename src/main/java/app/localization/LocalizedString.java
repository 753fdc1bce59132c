/*
 * Immutable pair of a text and the locale it was read for, compared and hashed on both values.
 */
package app.localization;

import java.util.Locale;

public final class LocalizedString {
  private final CharSequence text;
  private final Locale locale;

  public LocalizedString(CharSequence text, Locale locale) {
    this.text = text;
    this.locale = locale;
  }

  public Locale getLocale() {
    return this.locale;
  }

  public CharSequence getText() {
    return this.text;
  }

  public boolean equals(final Object o) {
    if (o == this) return true;
    if (!(o instanceof LocalizedString)) return false;
    final LocalizedString other = (LocalizedString) o;
    final Object this$text = this.getText();
    final Object other$text = other.getText();
    if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
    final Object this$locale = this.getLocale();
    final Object other$locale = other.getLocale();
    if (this$locale == null ? other$locale != null : !this$locale.equals(other$locale)) return false;
    return true;
  }

  /**
   * With both fields null the hash is 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061; a non-null
   * field's own hash replaces its 43.
   */
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final Object $text = this.getText();
    result = result * PRIME + ($text == null ? 43 : $text.hashCode());
    final Object $locale = this.getLocale();
    result = result * PRIME + ($locale == null ? 43 : $locale.hashCode());
    return result;
  }

  /**
   * Prints the locale in brackets and the text in quotes, for example [de] "Hallo" for a German
   * text.
   */
  public String toString() {
    return "[" + this.locale + "] \"" + this.text + "\"";
  }
}
