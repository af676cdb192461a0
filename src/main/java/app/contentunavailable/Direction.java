/*
 * Four directions whose ordinals run West 0, North 1, East 2, South 3.
 */
package app.contentunavailable;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum Direction {
    West,

    North,

    East,

    South;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(Direction.values());

}
