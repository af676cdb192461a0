/*
 * Capture sources for the editor, each pairing an icon resource id with a label resource id from
 * the shared resource tables. getEntries exposes the constants in declaration order: Camera, then
 * Gallery.
 */
package app.social.editor;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import app.social.ui.ResourceIdTable;
import app.social.ui.StringResourceTable;

public enum CaptureSource {
    Camera(ResourceIdTable.captureSourceCamera, StringResourceTable.labelCamera),
    Gallery(ResourceIdTable.captureSourceGallery, StringResourceTable.labelGallery);

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int sourceIcon;
    private final int sourceLabel;

    /**
     * The parameters come icon first, then label, matching the order of each constant's arguments.
     */
    CaptureSource(int sourceIcon, int sourceLabel) {
        this.sourceIcon = sourceIcon;
        this.sourceLabel = sourceLabel;
    }

    public static EnumEntries getEntries() { return ENTRIES; }

    public final int getSourceLabel() { return this.sourceLabel; }

    public final int getSourceIcon() { return this.sourceIcon; }
}
