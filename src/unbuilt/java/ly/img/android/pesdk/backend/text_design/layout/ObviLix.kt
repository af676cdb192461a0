/*
 * Base text design that turns a paragraph into laid-out lines. layoutText preprocesses the text
 * and splits it into words, then picks a target line count. It scatters the words over the lines
 * with random draws and merges lines under three characters into a neighbour. The lines then go
 * through adjustLines and createLines into a TextLayout. Subclasses change the result by
 * overriding the open hooks, their random pickers are gathered in randomSources, and stateHandler
 * must be assigned before fontAssets or any asset lookup is first read.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable

import kotlin.math.ceil
import kotlin.math.min
import kotlin.math.sqrt

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

import unnamed.AssetLookup
import unnamed.DebugLog
import unnamed.Decoration
import unnamed.DesignLine
import unnamed.FontSpec
import unnamed.RandomInt
import unnamed.RandomPicker
import unnamed.TextLayout
import unnamed.TextLine
import unnamed.Words

abstract class ObviLix : AbstractAsset, Parcelable {

    constructor(identifier: String, fontIds: List<String>) : super(identifier){
        this.fontIds = fontIds
    }

    /**
     * Reads fontIds after the superclass fields, matching the order in writeToParcel.
     */
    constructor(inParcel: Parcel) : super(inParcel){
        fontIds = inParcel.createStringArrayList()!!
    }

    var fontIds: List<String> = listOf()

    /**
     * Computed once on first access by looking up each id in the asset config, so it needs
     * stateHandler; each result is cast to FontAsset.
     */
    val fontAssets: Array<FontAsset> by lazy{
        val assetList = ArrayList<FontAsset>()
        for (id in fontIds) {
            val element = AssetLookup.findAsset(lazyAssetConfig.value, FontAsset::class, id) as FontAsset
            assetList.add(element)
        }

        return@lazy assetList.toTypedArray()
    }

    open fun getMaxLines(words: Words): Int = words.size
    /**
     * Example: 10 words give ceil(sqrt(10)) = 4 lines, 1 word gives 1, and 0 words give 0.
     */
    open fun getTargetLineCount(words: Words) = ceil(sqrt(words.size.toDouble())).toInt()

    /** All random sources of this design. */
    val randomSources = HashSet<Any>()

    /** Picks the font of a paragraph from [fontAssets]. */
    val fontRandom = RandomPicker({ fontAssets.toList() }, 0).also { randomSources.add(it) }

    /** Adds a random count of extra lines. */
    val lineBonusRandom = RandomInt().also { randomSources.add(it) }

    /** Distributes the words over the lines. */
    val wordDistributionRandom = RandomInt().also { randomSources.add(it) }

    /**
     * Ignores index and words and draws from fontRandom, so each call may return a different font.
     */
    open fun selectFont(index: Int, words: Words) : FontAsset?
    = fontRandom.pick() as FontAsset

    val bounds = MultiRect.H(0f,0f)
    var lineSpacing = 0f
    lateinit var stateHandler: StateHandler
    /**
     * Unsynchronized; the AssetConfig is fetched from stateHandler on first read and reused
     * afterwards.
     */
    val lazyAssetConfig: Lazy<AssetConfig> = lazy(LazyThreadSafetyMode.NONE) {
        stateHandler.getStateModel(AssetConfig::class.java)
    }

    /** Lays out the given paragraph.
     *
     * @param text the paragraph.
     * @return the layout, or null if the words could not be put on any line.
     */
    open fun layoutText(text: String): TextLayout? {
        val prerocessedText = preprocessText(text)
        val wordlist = Words()

        // Consecutive spaces yield empty strings here, which the next filter drops.
        var list = prerocessedText.split(" ")
        // Filter out spaces and empty
        list = list.filter { o -> o != " "  && o != "" }
        wordlist.addAll(list)

        // Texts with at least 4 words get a random count of extra lines.
        var targetLines = getTargetLineCount(wordlist)
        if (wordlist.size >= 4) {
            // Example: 25 words give a target of 5, so the bonus upper bound is (5 * 0.4 =
            // 2.0).toInt() = 2; below 3 lines the bound is held at 1.
            targetLines += lineBonusRandom.nextInRange(0..maxOf(targetLines * 0.4f, 1f).toInt())
        }

        // Limit target lines to max lines per asset
        targetLines = minOf(targetLines, getMaxLines(wordlist))

        val wordCount = wordlist.size
        // With no words both counts are 0 and layout continues with no lines; only words with zero
        // allowed lines abort.
        if (wordCount > 0 && targetLines == 0) {
            DebugLog.warn("zero lines by more then zero words")
            return null
        }

        // Create a IntArray of lines with one word each
        val wordLines = IntArray(targetLines)
        // Every line starts with one word, so no line is empty while targetLines does not exceed
        // the word count.
        for (i in 0 until targetLines) {
            wordLines[i] = 1
        }
        // Distribute the remaining words randomly over the lines
        var i = targetLines
        while (i < wordCount) {
            // Each word beyond the first targetLines adds one to a randomly chosen line.
            wordLines[wordDistributionRandom.nextInt(targetLines)] += 1
            i += 1
        }

        val lines: ArrayList<Words> = ArrayList()
        var index = 0
        // Convert the IntArray to real word lines
        for (line in wordLines.indices) {
            val count = wordLines[line]
            // Example: counts [3, 2, 2] over 7 words take indices 0..3, 3..5 and 5..7; min keeps
            // the end within the list.
            lines.add(Words(wordlist.subList(index, min(index + count, wordlist.size))))
            index += count
        }

        // Merge each line that is too short into its shorter neighbour
        loop@ while (true) {
            var removeMe = -1
            for ((idx, line) in lines.withIndex()) {
                if (line.charCount() < 3) {
                    removeMe = idx
                    break
                }
            }
            if (removeMe <= -1) {
                break
            }

            // Get previous and next line
            val prevLine = lines.getOrNull(removeMe - 1)
            val nextLine = lines.getOrNull(removeMe + 1)

            if ((prevLine?.charCount() ?: Int.MAX_VALUE) < (nextLine?.charCount() ?: Int.MAX_VALUE)) {
                prevLine?.addAll(lines.removeAt(removeMe))
            } else {
                nextLine?.addAll(0, lines.removeAt(removeMe))
            }
            // A single short line has no neighbour and would otherwise be found again on every
            // pass.
            if (lines.size <= 1) {
                break@loop
            }
        }


        val preparedLines = adjustLines(lines)
        // Bounds are fractions of a 1000-unit width. Example: left 0.1 and right 0.05 give 1000 -
        // 100 - 50 = 850.
        val calcWidth = (1000.0f - (1000f * bounds.left) - (1000f * bounds.right))
        val fontTextLines = createLines(preparedLines, calcWidth)

        return TextLayout(prerocessedText, preparedLines, bounds, lineSpacing, fontTextLines, createDecoration())
    }

    open fun createDecoration(): Decoration? {
        return null
    }

    open fun adjustLines(lines: ArrayList<Words>): ArrayList<Words> {
        return lines
    }

    /**
     * Newlines and tabs become spaces, so the split on spaces also separates words across them.
     */
    open fun preprocessText(oldText: String) = oldText
            .replace('\n', ' ')
            .replace('\t', ' ')

    open fun createLines(list: ArrayList<Words>, width: Float): ArrayList<DesignLine> {
        val fontTextLines: ArrayList<DesignLine> = arrayListOf()

        for (index in 0 until list.size) {
            val line = list[index]
            val fontAsset = selectFont(index, line)
            val fontSpec = FontSpec(fontAsset, 30)

            // A null from createLine makes the non-null assertion below throw, ending the whole
            // layout.
            val element = createLine(width, index, fontSpec, list[index])?.also { it.prepare() }
            fontTextLines.add(element!!)
        }
        return fontTextLines
    }

    open fun createLine(
        width: Float,
        index: Int,
        fontSpec: FontSpec,
        wordLine: Words
    ): DesignLine? {
        return TextLine(wordLine, width, fontSpec)
    }

    /**
     * Final, so every subclass reports ObviLix as its config type.
     */
    final override fun getConfigType(): Class<out Any> {
        return ObviLix::class.java
    }

    /**
     * Writes fontIds after the superclass fields, the order the parcel constructor reads them.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeStringList(fontIds)
    }
}
