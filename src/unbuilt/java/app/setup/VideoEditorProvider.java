package app.setup;

import android.app.Application;

import bx.t_2;

import com.melvevex.newton.editor.FontRegistry;

import lx.d_2;
import lx.f_2;
import lx.g_2;

public final class VideoEditorProvider implements d_2 {
    private final AppModule injectorModule;
    private final g_2 editorProvider;
    private final g_2 applicationProvider;

    private VideoEditorProvider(AppModule injectorModule, g_2 editorProvider, g_2 applicationProvider) {
        this.injectorModule = injectorModule;
        this.editorProvider = editorProvider;
        this.applicationProvider = applicationProvider;
    }

    public static VideoEditorProvider create(AppModule injectorModule, g_2 editorProvider, g_2 applicationProvider) {
        return new VideoEditorProvider(injectorModule, editorProvider, applicationProvider);
    }

    /**
     * The t_2 argument is named moshi, yet the result is a FontRegistry from loadEditorConfig.
     */
    public static FontRegistry provideEditor(AppModule injectorModule, t_2 moshi, Application context) {
        return (FontRegistry) f_2.e(injectorModule.loadEditorConfig(moshi, context));
    }

    @Override
    public FontRegistry get() {
        // editorProvider must yield the t_2 and applicationProvider the Application. If they are
        // swapped, the cast fails on get().
        return provideEditor(injectorModule, (t_2) editorProvider.get(), (Application) applicationProvider.get());
    }
}
