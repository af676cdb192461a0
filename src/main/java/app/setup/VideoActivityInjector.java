/*
 * Injection contract with one method per target, covering two fragment types and two activity
 * types. Its nested Factory creates instances, and VideoComponent exposes one through getInjector.
 */
package app.setup;

import com.melvevex.newton.editor.CpeFragment;
import com.melvevex.newton.video.VideoEditorActivity;
import com.melvevex.newton.video.VideoThumbnailPickerActivity;

import com.melvevex.newton.preview.PreviewFragment;

public interface VideoActivityInjector {
    void injectEditor(CpeFragment fragment);

    void injectPreview(PreviewFragment fragment);

    void injectThumbnailPicker(VideoThumbnailPickerActivity activity);

    void injectVideoEditor(VideoEditorActivity activity);

    /**
     * VideoInjectorProvider hands this Factory to AppModule.provideInjector.
     */
    interface Factory {
        VideoActivityInjector create();
    }
}
