package app.social.ui;

/**
 * Labels of the post editor's media sources (PhotoSource, CaptureSource).
 */
public final class StringResourceTable {
    public static final int labelMediaLibrary = com.melvevex.toolkit.R.string.social_source_media_library;
    public static final int labelCamera = com.melvevex.toolkit.R.string.social_source_camera;
    public static final int labelGallery = com.melvevex.toolkit.R.string.social_source_gallery;

    private StringResourceTable() {
    }
}
