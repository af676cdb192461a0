/*
 * Lays out a text design that uppercases the input, picks a font for each line from a random value
 * and the line index, and, unless the instance is an ObviLixParticles, frames the line list with
 * an image line above and below. Within one pass of b, which clears decorationsAdded first, l
 * turns at most one line into a DecoratedTextLine whose end images come from getDecorativeSources.
 * h stores the line count that l compares line numbers against. The three random pickers supply
 * the overlay, frame image and decoration variant choices.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import com.melvevex.toolkit.R

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.FontAsset

import unnamed.DecoratedTextLine
import unnamed.DesignParcelCreator
import unnamed.FontStyle
import unnamed.ImageLine
import unnamed.LayoutResult
import unnamed.LineRandom
import unnamed.Logger
import unnamed.RandomBoolean
import unnamed.RandomChoices
import unnamed.RandomPicker
import unnamed.TextDesignLine
import unnamed.TextLine

open class ObviLixSunshine : ObviLix {
  /**
   * Set by l once a decorated line is built and cleared by b, so the later lines of the same pass
   * stay plain.
   */
  @JvmField var decorationsAdded = false
  @JvmField val overlayEffect = RandomBoolean(1).also { c.add(it) }
  @JvmField val decorationSource = RandomPicker(RandomChoices.DECORATIONS, 1.toByte()).also { c.add(it) }
  @JvmField val decorationVariant = RandomPicker(RandomChoices.VARIANTS, 2.toByte()).also { c.add(it) }
  /**
   * Height factor for the framing image lines in e, relative to the layout width; subclasses may
   * replace it.
   */
  @JvmField var scale = DEFAULT_SCALE
  @JvmField var lineCount = 0
  
  constructor(parcel: Parcel) : super(parcel) {
    // The other constructor repeats these settings, so instances read from a parcel and freshly
    // built ones start alike.
    Y.apply {
      T(0f)
      R(0f)
      O(0f)
      S(0f)
    }
    X = 1f / 30f
  }

  constructor() : this(
    "imgly_text_design_sunshine",
    DEFAULT_FONT_IDS
  )

  constructor(
    id: String,
    fontIds: List<String>
  ) : super(id, fontIds) {
    Y.apply {
      T(0f)
      R(0f)
      O(0f)
      S(0f)
    }
    X = 1f / 30f
  }

  final override fun a(line: Int, random: LineRandom): FontAsset =
    (when (random.nextInt()) {
      in 0..3 -> d().filter { it.id in SHORT_LINE_FONT_IDS }
      4 -> d().filter { it.id in SINGLE_FONT_IDS }
      else -> d().toList()
    }).let { it[line % it.size] }

  final override fun b(text: String): LayoutResult {
    // Cleared before the layout pass, so this pass may again produce one decorated line.
    decorationsAdded = false
    return super.b(text)
  }

  final override fun i(text: String): String = super.i(text).uppercase()

  final override fun e(randomArray: ArrayList<LineRandom>, width: Float): ArrayList<TextDesignLine> {
    val lines = super.e(randomArray, width)
    // ObviLixParticles instances get no framing image lines.
    if (this is ObviLixParticles) {
      // skip decorations
      return lines
    }

    val startImageSource = decorationSource.nextValue() as ImageSource
    val endImageSource = decorationSource.nextValue() as ImageSource

    // Both frames span the full width and are width * scale tall; width 480 with the default 1/16
    // gives 30.
    val start = ImageLine(width, width * scale, startImageSource, false).apply { prepare() }
    val end = ImageLine(width, width * scale, endImageSource, false).apply { prepare() }
    // Inserting at index 0 and then appending keeps the text lines in order between the two
    // frames. The list returned by super.e is changed in place.
    return lines.apply {
      add(0, start)
      add(end)
    }
  }

  final override fun h(lines: ArrayList<TextDesignLine>): ArrayList<TextDesignLine> {
    // Kept so l can tell which line is the last one of an ObviLixParticles layout; the list passes
    // through unchanged.
    lineCount = lines.size
    return lines
  }

  /**
   * Variant index 0 gives decorative assets 03 and 04, and index 1 gives 07 and 08. Any other
   * index is logged and yields null.
   */
  open fun getDecorativeSources(): Array<ImageSource>? = when (decorationVariant.nextIndex()) {
    0 -> arrayOf(
      ImageSource.create(R.drawable.imgly_text_design_asset_decorative_03),
      ImageSource.create(R.drawable.imgly_text_design_asset_decorative_04),
    )
    1 -> arrayOf(
          ImageSource.create(R.drawable.imgly_text_design_asset_decorative_07),
          ImageSource.create(R.drawable.imgly_text_design_asset_decorative_08),
    )
    else -> {
      Logger.i("RandomOutOfRange")
      null
    }
  }

  final override fun l(average: Float, lineNumber: Int, use: FontStyle, rand: LineRandom): TextDesignLine {
    // A line set in the cookie font or the permanent marker font draws from a derived random
    // stream, each font its own kind. Lines in other fonts use the given stream unchanged.
    val rand = when (use.font.id) {
      "imgly_font_cookie_regular" -> rand.derive()
      "imgly_font_permanent_marker" -> rand.deriveAlternate()
      else -> rand
    }

    val isDecorative =
        (this is ObviLixParticles && (lineNumber == 0 || lineNumber == lineCount - 1))

    // A line stays plain when the overlay draw is true, when a decorated line was already made in
    // this pass, or for the first and last line of ObviLixParticles. So a pass yields at most
    // one decorated line.
    if (overlayEffect.next() || decorationsAdded || isDecorative) {
      return TextLine(rand, average, use)
    }

    // Set before the line is built, so every later line in this pass takes the plain branch above.
    decorationsAdded = true

    // The first source becomes the start image and the second the end image.
    val (startImageSource, endImageSource) = getDecorativeSources()!!

    return DecoratedTextLine(rand, average, use).apply {
      startImage = startImageSource
      endImage = endImageSource
      decorationMode = 1
    }
  }

  companion object {
    @JvmField
    val DEFAULT_FONT_IDS = listOf(
      "imgly_font_permanent_marker",
      "imgly_font_cookie_regular",
      "imgly_font_cookie_regular",
      "imgly_font_montserrat_light"
    )

    @JvmField
    val SINGLE_FONT_IDS = listOf(
      "imgly_font_montserrat_light"
    )

    @JvmField
    val SHORT_LINE_FONT_IDS = listOf(
      "imgly_font_montserrat_light",
      "imgly_font_cookie_regular",
    )

    @JvmField
    val DECORATIVE_SOURCES = listOf(
      ImageLine.DECORATIVE_1,
      ImageLine.DECORATIVE_2,
      ImageLine.DECORATIVE_3,
      ImageLine.DECORATIVE_4,
    )

    const val DEFAULT_SCALE = 1f / 16f

    @JvmField
    val CREATOR: Parcelable.Creator<ObviLixSunshine> = DesignParcelCreator(26)
  }
}
