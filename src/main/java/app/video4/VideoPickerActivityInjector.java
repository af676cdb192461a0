/*
 * Static helpers that assign dependencies directly to a VideoPickerActivity's fields; each call
 * overwrites whatever the field held.
 */
package app.video4;

import com.melvevex.toolkit.video.VideoPickerActivity;

import analytics.CompositeAnalytics;

import app.library.upload.UploadRepository;

/**
 * Sets the injected members of a {@link VideoPickerActivity}.
 */
public abstract class VideoPickerActivityInjector {

    public static void injectPresenter(VideoPickerActivity activity, CompositeAnalytics handlers) {
        activity.presenter = handlers;
    }

    /**
     * The UploadRepository argument is stored in the analytics field, so the activity reads it
     * through that field.
     */
    public static void injectAnalytics(VideoPickerActivity activity, UploadRepository uploadUseCase) {
        activity.analytics = uploadUseCase;
    }
}
