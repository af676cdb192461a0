/*
 * Static setters that give LibraryImageSliderActivity its image downloader, upload repository and
 * access validator. Each only assigns its argument, so their order among themselves does not
 * matter.
 */
package app.library2;

import app.resources.ImageDownloader;
import app.library.upload.UploadRepository;
import app.text.PermissionChecker;

import com.melvevex.imagepicker.LibraryImageSliderActivity;

public abstract class LibraryImageSliderInjector {
    public static void injectFirst(LibraryImageSliderActivity activity, ImageDownloader imageDownloader) {
        activity.imageDownloader = imageDownloader;
    }

    public static void injectSecond(LibraryImageSliderActivity activity, UploadRepository libraryManager) {
        activity.libraryManager = libraryManager;
    }

    public static void injectThird(LibraryImageSliderActivity activity, PermissionChecker userAccessValidator) {
        activity.userAccessValidator = userAccessValidator;
    }
}
