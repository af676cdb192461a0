/*
 * Provides an injector built from its factory, and a font registry read from the bundled JSON
 * config.
 */
package app.setup

import android.app.Application
import com.melvevex.newton.editor.ConfigBase
import com.melvevex.newton.editor.FontRegistry
import com.squareup.moshi.Moshi
import okio.buffer
import okio.source

class AppModule {
    fun provideInjector(factory: VideoActivityInjector.Factory): VideoActivityInjector {
        return factory.create()
    }

    /**
     * Reads the bundled "config.json" asset and builds the registry from its config section.
     */
    fun provideFontRegistry(moshi: Moshi, application: Application): FontRegistry {
        // `use` closes the asset stream even if parsing throws.
        val base = application.assets.open("config.json").source().buffer().use { source ->
            moshi.adapter(ConfigBase::class.java).fromJson(source)
        }
        // Moshi returns null for a JSON null document, and the `!!` then throws
        // NullPointerException.
        val config = base!!.config
        return FontRegistry(config)
    }
}
