/*
 * Photo sources for the editor, each pairing an icon resource id with a label resource id. Camera
 * and Gallery reuse the same label entries as CaptureSource but take their icons from their own
 * photo-source ids. getEntries returns MediaLibrary, Camera and Gallery in that order.
 */
package app.social.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.social.ui.ResourceIdTable;
import app.social.ui.StringResourceTable;

public enum PhotoSource {
    MediaLibrary(ResourceIdTable.photoSourceMediaLibrary, StringResourceTable.labelMediaLibrary),
    Camera(ResourceIdTable.photoSourceCamera, StringResourceTable.labelCamera),
    Gallery(ResourceIdTable.photoSourceGallery, StringResourceTable.labelGallery);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int sourceIcon;
    private final int sourceLabel;

    PhotoSource(int sourceIcon, int sourceLabel) {
        this.sourceIcon = sourceIcon;
        this.sourceLabel = sourceLabel;
    }

    public static EnumEntries getEntries() { return ENTRIES; }

    public final int getSourceLabel() { return this.sourceLabel; }

    public final int getSourceIcon() { return this.sourceIcon; }
}
