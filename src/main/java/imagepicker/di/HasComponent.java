package imagepicker.di;

/**
 * Supplies the {@link ImagePickerComponent}.
 */
public interface HasComponent {

    /**
     * Provides a {@link ImagePickerComponent}
     */
    ImagePickerComponent getComponent();
}
