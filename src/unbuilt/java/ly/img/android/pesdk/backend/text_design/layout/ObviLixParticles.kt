/*
 * Extends ObviLixSunshine with a fixed identifier and particleFonts, a 0.3 margin set in both
 * constructors, and two random pickers registered in randomSources. createDecoration always
 * returns a pick from particleSource. getDecorativeSources maps each holderChooser index to a pair
 * of particle holder drawables. The parcel constructor repeats the margin calls because restoring
 * from a Parcel never runs the no-argument constructor.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import com.melvevex.toolkit.R

import ly.img.android.pesdk.backend.decoder.ImageSource

import unnamed.DecorationFactory
import unnamed.Decoration
import unnamed.Logger
import unnamed.ParticleSpec
import unnamed.RandomFactories
import unnamed.RandomPicker

/**
 * [ObviLixSunshine] with particle decorations and randomly chosen particle holder images.
 */
open class ObviLixParticles : ObviLixSunshine {
    /**
     * Declared before particleSource, so it is already initialized when DecorationFactory is
     * handed this.
     */
    @JvmField
    val particleSpecs = listOf(
        ParticleSpec(0),
        ParticleSpec(1),
        ParticleSpec(2)
    )

    @JvmField
    val particleSource = RandomPicker(DecorationFactory(this, 27), 1)
        .also { randomSources.add(it) }

    @JvmField
    val holderChooser = RandomPicker(RandomFactories.PARTICLE_HOLDER, 2).also { randomSources.add(it) }

    /**
     * Uses a margin of 0.3 on every side of the bounds.
     */
    constructor() : super("imgly_text_design_particles", particleFonts) {
        // Runs after the superclass constructor and all field initializers, so these calls come
        // last.
        bounds.run {
            val margin = 0.3f
            T(margin)
            R(margin)
            O(margin)
            S(margin)
        }
    }

    /**
     * Restores the design from a [Parcel] with the same margins.
     */
    constructor(parcel: Parcel) : super(parcel) {
        // The same calls as the no-argument constructor, run after super(parcel).
        bounds.run {
            val margin = 0.3f
            T(margin)
            R(margin)
            O(margin)
            S(margin)
        }
    }

    /**
     * Picks a random particle decoration.
     */
    final override fun createDecoration(): Decoration {
        return particleSource.pick()
    }

    /**
     * Returns one of three pairs of particle holder images.
     */
    final override fun getDecorativeSources(): Array<ImageSource>? {
        // Index 1, for example, yields holder_03 and holder_04. Any index outside 0 to 2 is logged
        // and yields null instead of an array.
        return when (holderChooser.pickIndex()) {
            0 -> arrayOf(
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_01),
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_02)
            )

            1 -> arrayOf(
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_03),
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_04)
            )

            2 -> arrayOf(
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_05),
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_06)
            )

            else -> {
                Logger.i("Random out of range")

                // Returns from the function directly, so the when yields no value here.
                return null
            }
        }
    }

    companion object {
        @JvmField
        val particleFonts = listOf(
            "imgly_font_permanent_marker",
            "imgly_font_cookie_regular",
            "imgly_font_cookie_regular",
            "imgly_font_montserrat_light"
        )

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixParticles> = object : Parcelable.Creator<ObviLixParticles> {
            override fun createFromParcel(source: Parcel) = ObviLixParticles(source)

            override fun newArray(size: Int) = arrayOfNulls<ObviLixParticles>(size)
        }
    }
}
