package app.video;

import analytics.CompositeAnalytics;

import app.lifecycle.ImagePickerManager;
import app.lifecycle.PermissionManager;

import app.library.upload.UploadRepository;

import com.melvevex.newton.video.VideoEditorActivity;

/**
 * Assigns dependencies straight into fields of VideoEditorActivity, one static method per field.
 * The parameter names do not match the fields they fill: presenter goes to analytics, controller
 * to imagePickerManager, helper to libraryManager, and delegate to permissionManager. No argument
 * is checked, so a null is stored as given.
 */
public abstract class VideoEditorInjector {
    public static void injectPresenter(VideoEditorActivity instance, CompositeAnalytics presenter) {
        instance.analytics = presenter;
    }

    public static void injectEditorController(VideoEditorActivity instance, ImagePickerManager controller) {
        instance.imagePickerManager = controller;
    }

    public static void injectEditorHelper(VideoEditorActivity instance, UploadRepository helper) {
        instance.libraryManager = helper;
    }

    public static void injectEditorDelegate(VideoEditorActivity instance, PermissionManager delegate) {
        instance.permissionManager = delegate;
    }
}
