/*
 * Three kinds of change, which entries keeps as Kotlin EnumEntries in declaration order.
 */
package app.changeevent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChangeType {
  CREATED,UPDATED,DELETED;

  private static final EnumEntries<ChangeType> entries = EnumEntriesKt.enumEntries(values());
}
