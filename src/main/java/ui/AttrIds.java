/*
 * Exposes one shared, mutable array of twelve integer resource ids.
 */
package ui;

public abstract class AttrIds {
  public static final int[] resIds = new int[] {16842948, 16842987, 16842993, 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903590, 2130903849, 2130903897, 2130903904};
}
