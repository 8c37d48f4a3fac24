/*
 * Mutable holder for two strings; both start null until assigned.
 */
package app.util;

public final class TextPair {
  public String primary;
  public String secondary;
}
