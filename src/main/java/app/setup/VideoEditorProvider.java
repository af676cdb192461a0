package app.setup;

import android.app.Application;

import com.squareup.moshi.Moshi;

import com.melvevex.newton.editor.FontRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class VideoEditorProvider implements Factory {
    private final AppModule injectorModule;
    private final Provider editorProvider;
    private final Provider applicationProvider;

    private VideoEditorProvider(AppModule injectorModule, Provider editorProvider, Provider applicationProvider) {
        this.injectorModule = injectorModule;
        this.editorProvider = editorProvider;
        this.applicationProvider = applicationProvider;
    }

    public static VideoEditorProvider create(AppModule injectorModule, Provider editorProvider, Provider applicationProvider) {
        return new VideoEditorProvider(injectorModule, editorProvider, applicationProvider);
    }

    /**
     * The result is the FontRegistry that provideFontRegistry reads from the config asset.
     */
    public static FontRegistry provideEditor(AppModule injectorModule, Moshi moshi, Application context) {
        return (FontRegistry) Preconditions.checkNotNullFromProvides(injectorModule.provideFontRegistry(moshi, context));
    }

    @Override
    public FontRegistry get() {
        // editorProvider must yield the Moshi and applicationProvider the Application. If they are
        // swapped, the cast fails on get().
        return provideEditor(injectorModule, (Moshi) editorProvider.get(), (Application) applicationProvider.get());
    }
}
