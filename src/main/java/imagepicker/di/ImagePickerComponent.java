/*
 * Declares the injection entry points for three fragments and one activity of the image picker,
 * plus a Factory whose create call builds the component with no arguments.
 */
package imagepicker.di;

import app.library2.LibraryDashboardFragment;
import app.library2.LibraryFragment;
import app.library2.LibraryFragment2;

import com.melvevex.imagepicker.LibraryImageSliderActivity;

/**
 * Injects the image picker screens.
 */
public interface ImagePickerComponent {
    interface Factory {
        ImagePickerComponent create();
    }

    void injectSelection(LibraryFragment fragment);

    void injectUpload(LibraryFragment2 fragment);

    void injectImageSlider(LibraryImageSliderActivity activity);

    void injectGallery(LibraryDashboardFragment fragment);
}
