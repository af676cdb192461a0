/*
 * Holds a static composition local for the editor's FontRegistry whose default factory throws
 * IllegalStateException, so any read outside a providing scope fails instead of yielding a
 * default.
 */
package app.editor;

import com.melvevex.newton.editor.FontRegistry;

import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public abstract class EditorConfigLocal {
    private static final ProvidableCompositionLocal<FontRegistry> editorConfig = CompositionLocalKt.staticCompositionLocalOf(new Function0() {
        @Override
        public Object invoke() {
            return createMissingEditorConfig();
        }
    });

    /**
     * Declared to return FontRegistry only to fit the factory; it always throws.
     */
    private static final FontRegistry createMissingEditorConfig() {
        throw new IllegalStateException("No EditorConfig provided!");
    }

    public static final ProvidableCompositionLocal<FontRegistry> getEditorConfig() {
        return editorConfig;
    }
}
