/*
 * Picker actions: changing platform, or choosing where an image or a video comes from.
 */
package app.social.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PickerAction {
    ChangePlatform,
    ChooseImageSource,
    ChooseVideoSource;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
