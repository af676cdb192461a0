package app.video;

import analytics.CompositeAnalytics;

import com.melvevex.newton.video.VideoThumbnailPickerActivity;

/**
 * Assigns the analytics dependency into VideoThumbnailPickerActivity through one static setter,
 * which stores its argument unchecked.
 */
public abstract class VideoThumbnailPickerInjector {
    public static void injectPresenter(VideoThumbnailPickerActivity instance, CompositeAnalytics presenter) {
        instance.analytics = presenter;
    }
}
