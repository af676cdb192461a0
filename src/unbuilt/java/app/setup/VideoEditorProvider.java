package app.setup;

import android.app.Application;

import bx.t_2;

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
     * The t_2 argument is named moshi, yet the result is a FontRegistry from loadEditorConfig.
     */
    public static FontRegistry provideEditor(AppModule injectorModule, t_2 moshi, Application context) {
        return (FontRegistry) Preconditions.checkNotNullFromProvides(injectorModule.loadEditorConfig(moshi, context));
    }

    @Override
    public FontRegistry get() {
        // editorProvider must yield the t_2 and applicationProvider the Application. If they are
        // swapped, the cast fails on get().
        return provideEditor(injectorModule, (t_2) editorProvider.get(), (Application) applicationProvider.get());
    }
}
