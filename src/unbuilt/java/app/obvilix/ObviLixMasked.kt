/*
 * Lays out text as a single row drawn over a background image, with the alignment and clip choices
 * held in two state objects registered on timeListeners. filterLines first collapses all input
 * lines into one WordBlock, normalizeText lowercases the text, and createLine then builds each
 * TextLineImpl from a RowType preset, here always the blank one. RowType bundles a background
 * image with fractional content insets, optional pixel cap insets and a minimum height ratio. Its
 * companion holds the shared presets that this class and its badge and speech bubble subclasses
 * pick from, and CREATOR lets the layout be rebuilt from a Parcel.
 */
package app.obvilix

import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import objectpool.CropRect
import line.TextLine
import ly.img.android.pesdk.backend.decoder.ImageSource
import measure.TextMetrics
import resources.R
import row.TextLineImpl
import state.AlignmentState
import state.ClipState
import state.register
import style.TextAttributes
import text.WordBlock

open class ObviLixMasked : AbstractTextLayout {

    /**
     * Offers the three choices in ALIGNMENTS, and the lambda defers reading that companion array
     * until the state calls it.
     */
    private val alignment = AlignmentState { ALIGNMENTS }.register(timeListeners)
    /**
     * Holds the clip flag that createLine applies to every line it builds.
     */
    private val fillStyle = ClipState().register(timeListeners)

    /**
     * Decides in createLine whether the measured height is kept (true) or replaced by a fitted
     * height; subclasses override it.
     */
    protected open val isClipEnabled: Boolean get() = true

    protected open val align get() = alignment.get()

    /**
     * Exposes the alignment state object itself rather than its current value, so callers can read
     * or change the selection.
     */
    val alignmentProvider get() = alignment

    constructor(parcel: Parcel) : super(parcel)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    /**
     * Falls back to the default identifier and the single default font.
     */
    constructor() : this(DEFAULT_IDENTIFIER, DEFAULT_FONTS)


    override fun createLines(lines: ArrayList<WordBlock>, scaleFactor: Float): List<TextLine> {
        return super.createLines(lines, scaleFactor).apply {
            firstOrNull()?.apply {
                if (isClipEnabled) {
                    metrics.height = metrics.height
                }
            }
        }
    }

    // Merge all input lines into one row, keeping the line breaks between them
    override fun filterLines(inputLines: ArrayList<WordBlock>): ArrayList<WordBlock> {
        // For inputs [[a, b], [c]], each block's words are joined with spaces and the blocks with
        // newlines, giving one block that holds "a b\nc", so createLine receives a single block
        // however many lines came in.
        return arrayListOf(WordBlock(1) { inputLines.joinToString("\n") { words -> words.joinToString(" ") } })
    }

    override fun normalizeText(inputText: String): String {
        // Lowercasing runs after the parent's normalization, so the parent's rules see the
        // original casing.
        return super.normalizeText(inputText).toLowerCase()
    }

    override fun createLine(
        words: WordBlock,
        index: Int,
        scaleFactor: Float,
        attributes: TextAttributes,
    ): TextLine {
        // Every row uses the blank preset, so its empty cap insets and zero minimum height ratio
        // carry into the TextLineImpl below.
        val rowType = RowType.blank

        // Update attributes according to desired alignment
        attributes.setAlign(align)

        // The blank preset's insets, 0.1 on each side, are scaled by scaleFactor for this line,
        // and maxHeightOffset here is 0.7.
        return TextLineImpl(
            words,
            scaleFactor,
            attributes,
            rowType.image,
            rowType.scaledRelativeInsets(scaleFactor),
            rowType.capInsets,
            -1,
            0.0f,
            maxHeightOffset = 0.7f,
        ).apply {
            // With clipping enabled the measured height stays. Otherwise the height is fitted from
            // the width and from height times minimumHeightRatio, and because the blank preset's
            // ratio is 0, fitHeight receives a height of 0.
            metrics.height = if (isClipEnabled) metrics.height else {
                TextMetrics.fitHeight(
                    metrics.width,
                    metrics.height * rowType.minimumHeightRatio,
                )
            }
            // The clip flag is read from the registered state anew for each line.
            setClip(fillStyle.get())
        }
    }

    /**
     * Describes one background style for a row: relativeInsets hold fractional values that are
     * scaled per line, capInsets are pixel insets passed to the line unchanged, and the line
     * builders read minimumHeightRatio and sizeToFitContent.
     */
    data class RowType(
        val image: ImageSource,
        val minimumHeightRatio: Float = 0.0f,
        val sizeToFitContent: Boolean = true,
        val capInsets: Rect = Rect(),
        val relativeInsets: CropRect,
    ) {
        /**
         * Each createLine in these files calls this with the line's scaleFactor; it obtains a
         * CropRect from the preset's fractional insets and scales it by that factor.
         */
        fun scaledRelativeInsets(width: Float): CropRect {
            return CropRect.obtain(relativeInsets).scaleSize(width)
        }

        companion object {
            /**
             * The public presets are getters without backing fields, so they read the private
             * values declared below only when called, after the companion has initialized them.
             */
            val blank
                get() = ROW_BLANK

            val badge1
                get() = ROW_BADGE1

            val badge2
                get() = ROW_BADGE2

            val badge3
                get() = ROW_BADGE3

            val badge4
                get() = ROW_BADGE4


            val bubbleSmall2
                get() = ROW_BUBBLE_SMALL2

            val bubble3
                get() = ROW_BUBBLE3

            val bubbleSmall
                get() = ROW_BUBBLE_SMALL

            val bubble4
                get() = ROW_BUBBLE4

            val bubble5
                get() = ROW_BUBBLE5

            val watercolor1
                get() = ROW_WATERCOLOR1

            val watercolor2
                get() = ROW_WATERCOLOR2

            val watercolor3
                get() = ROW_WATERCOLOR3

            /**
             * The blank preset uses equal 0.1 insets on all sides and the defaults for everything
             * else: empty cap insets, ratio 0 and sizing to content.
             */
            private val ROW_BLANK =
                RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
                    relativeInsets = CropRect.obtain().apply {
                        top = 0.1f
                        left = 0.1f
                        right = 0.1f
                        bottom = 0.1f
                    })

        /**
         * All four badge presets share the same insets, 0.30 top, 0.20 bottom and 0.18 on each
         * side, and differ only in their image.
         */
        private  val ROW_BADGE1 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_badge1),
                relativeInsets = CropRect.obtain().apply {
                    top = 0.30f
                    left = 0.18f
                    right = 0.18f
                    bottom = 0.20f
                    })

        private val ROW_BADGE2 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_badge2),
                relativeInsets = CropRect.obtain().apply {
                    top = 0.30f
                    left = 0.18f
                    right = 0.18f
                    bottom = 0.20f
                })

        private val ROW_BADGE3 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_badge3),
                relativeInsets = CropRect.obtain().apply {
                    top = 0.30f
                    left = 0.18f
                    right = 0.18f
                    bottom = 0.20f
                })

        private val ROW_BADGE4 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_badge4),
                relativeInsets = CropRect.obtain().apply {
                    top = 0.30f
                    left = 0.18f
                    right = 0.18f
                    bottom = 0.20f
                })

        /**
         * These two speech bubble presets set their cap insets field by field on a new Rect; they
         * share identical relative insets but have different cap insets.
         */
        private val ROW_BUBBLE_SMALL2 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small2),
                capInsets = Rect().apply {
                    top = 57
                    left = 171
                    right = 51
                    bottom = 123
                },
                relativeInsets = CropRect.obtain().apply {
                    top = 0.04f
                    left = 0.07f
                    right = 0.07f
                    bottom = 0.120f
                })

        private val ROW_BUBBLE3 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble3),
                capInsets = Rect().apply {
                top = 6
                left = 105
                right = 15
                bottom = 87
            }, relativeInsets = CropRect.obtain().apply {
                top = 0.04f
                left = 0.07f
                right = 0.07f
                bottom = 0.120f
            })

        /**
         * With minimumHeightRatio 0.7, the speech bubble layout gives a minimum line height of 0.7
         * × scaleFactor, for example 70 at a factor of 100.
         */
        private val ROW_BUBBLE_SMALL =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small),
                minimumHeightRatio = 0.7f,
                relativeInsets = CropRect.obtain().apply {
                    top = 0.168f
                    left = 0.164f
                    right = 0.164f
                    bottom = 0.227f
                })

        private val ROW_BUBBLE4 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble4),
                minimumHeightRatio = 0.7f,
                relativeInsets = CropRect.obtain().apply {
                    top = 0.12480023f
                    left = 0.2f
                    right = 0.2f
                    bottom = 0.29120052f
                })

        /**
         * bubble5 keeps the default ratio of 0, so it sets no minimum height.
         */
        private val ROW_BUBBLE5 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble5),
                relativeInsets = CropRect.obtain().apply {
                    top = 0.28f
                    left = 0.27f
                    right = 0.27f
                    bottom = 0.45f
                })

        private val ROW_WATERCOLOR1 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_01),
                minimumHeightRatio = 0.7f,
                relativeInsets = CropRect.obtain().apply {
                    top = 0.20f
                    left = 0.25f
                    right = 0.25f
                    bottom = 0.20f
                })

        private val ROW_WATERCOLOR2 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_02),
                minimumHeightRatio = 0.7f,
                relativeInsets = CropRect.obtain().apply {
                    top = 0.08f
                    left = 0.25f
                    right = 0.25f
                    bottom = 0.30f
                })
        private val ROW_WATERCOLOR3 =
            RowType(image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_03),
                minimumHeightRatio = 0.7f,
                relativeInsets = CropRect.obtain().apply {
                    top = 0.10f
                    left = 0.20f
                    right = 0.20f
                    bottom = 0.15f
                })
        }
    }

    companion object {
        const val DEFAULT_IDENTIFIER = "imgly_text_design_masked"
        private val DEFAULT_FONTS = listOf("imgly_font_lexend_bold")

        @JvmField
        val CREATOR: Parcelable.Creator<ObviLixMasked> =
            object : Parcelable.Creator<ObviLixMasked> {
                override fun createFromParcel(source: Parcel) = ObviLixMasked(source)

                // The array slots start as null for the caller to fill.
                override fun newArray(size: Int) = Array<ObviLixMasked?>(size) { null }
            }

        /**
         * These are the choices offered by the alignment state, in this order.
         */
        private val ALIGNMENTS = arrayOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)
    }
}
