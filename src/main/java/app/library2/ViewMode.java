/*
 * Grid and List modes with int values 0 and 1 from getValue; getEntries returns both in
 * declaration order.
 */
package app.library2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewMode {
   Grid(0),List(1);
  private final int value;
  private static final EnumEntries<ViewMode> entries = EnumEntriesKt.enumEntries(values());

  ViewMode(int value) {
    this.value = value;
  }

  public static EnumEntries<ViewMode> getEntries() {
    return entries;
  }

  public final int getValue() {
    return value;
  }
}
