/*
 * Holds one id, which points at a toolkit plurals resource.
 */
package app.campaigns.picker;

public abstract class ThemeIds {
    public static final int themeId = com.melvevex.toolkit.R.plurals.image_upload_failed_storage_limit_exceeded;
}
