/*
 * Turns a string into a block of text lines for a given image width. layoutText turns newlines and
 * tabs into spaces, splits the words into a random number of lines and merges lines too light to
 * stand alone. It then runs the filterLines hook and has the subclass build each line through
 * createLine with a per-line config. The random choices come from two SeededRandom sources and the
 * default config from a ConfigHolder; all three sit in timeListeners, so updateTime reaches them.
 * bindStateHandler must be called before configArray or assetConfig is first read, since both
 * resolve through the state handler.
 */
package app.obvilix

import android.os.Parcel
import android.os.Parcelable
import layout.TextLayout
import lineconfig.LineSettings
import ly.img.android.pesdk.backend.model.config.a_2
import ly.img.android.pesdk.backend.model.config.e_2
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import objectpool.CropRect
import style.TextStyle
import textlines.TextLine
import timing.ConfigHolder
import timing.SeededRandom
import timing.TimeListener
import timing.register
import utils.ConfigLookup
import wordwrap.WordList
import kotlin.math.ceil
import kotlin.math.sqrt

abstract class AbstractTextLayout : a_2, Parcelable {

  /**
   * Height passed to every TextLayout built by layoutText; subclasses set it through
   * setLineHeight, and it stays 0 until they do.
   */
  private var lineHeight = 0F

  protected open val textStyle: TextStyle? = null

  /**
   * Resolved into configArray, one entry per identifier in the same order, and carried through the
   * parcel.
   */
  protected var fontIdentifiers: List<String> = emptyList()
    private set
  private var stateHandler: StateHandler? = null

  protected val timeListeners = HashSet<TimeListener>()
  /**
   * Built from configArray, so it needs a bound state handler once that array is read.
   */
  val defaultConfig = ConfigHolder { configArray }.register(timeListeners)
  /**
   * Chooses how many extra lines countLines adds on top of the base count.
   */
  private val lineBreakStrategy = SeededRandom().register(timeListeners)
  /**
   * Chooses which line receives each extra word in distributeWords.
   */
  private val lineWeights = SeededRandom().register(timeListeners)

  // Relative padding of the text box
  protected val padding: CropRect = CropRect.permanent(.0f, .0f, .0f, .0f)

  /**
   * Resolved on first access and then cached; getStateHandler throws if no state handler is bound
   * by then.
   */
  protected val assetConfig by lazy(LazyThreadSafetyMode.NONE) { getStateHandler().getStateModel(AssetConfig::class.java) }
  /**
   * Evaluated once, so binding a different state handler afterwards does not change the configs
   * already looked up.
   */
  protected open val configArray by lazy {
    Array(fontIdentifiers.size) { i ->
      ConfigLookup.lookup(assetConfig, e_2::class, fontIdentifiers[i])
    }
  }

  constructor(identifier: String, fontIdentifiers: List<String>) : super(identifier) {
    this.fontIdentifiers = fontIdentifiers
  }

  /** Restores the layout from a [Parcel]. */
  constructor(parcel: Parcel) : super(parcel) {
    // Reads the identifiers after the superclass data, matching the order in which writeToParcel
    // writes them.
    fontIdentifiers = parcel.createStringArrayList()!!
  }

  /** Always set the state handler, so this object is able to look up for it's fonts. */
  fun bindStateHandler(stateHandler: StateHandler) {
    this.stateHandler = stateHandler
  }

  /**
   * By default every line gets the same shared config, whatever its index or words.
   */
  protected open fun createLineConfig(index: Int, words: WordList): e_2 {
    return defaultConfig.value
  }

  override fun getConfigType(): Class<*> = AbstractTextLayout::class.java

  protected fun getStateHandler(): StateHandler {
    return stateHandler
      ?: throw RuntimeException("You have to call bindStateHandler before you can render the layout")
  }

  /**
   * Square root of the word count, rounded up; for example, 10 words give ceil(3.16) = 4.
   */
  protected open fun getLineCount(words: WordList): Int {
      return ceil(sqrt(words.size.toDouble())).toInt()
  }

  protected open fun getWordCount(words: WordList): Int {
    return words.size
  }

  /** Lays out the text for the given width. */
  fun layoutText(text: String, imageWidth: Float): TextLayout {
    val text = normalizeText(text)

    val words = layoutLines(text)
    val filteredWords = filterLines(words)
    // Width left after subtracting both padding factors times the image width; for example, width
    // 1000 with factors 0.1 and 0.05 leaves 850.
    val lineWidth = imageWidth - padding.leftFactor() * imageWidth - padding.rightFactor() * imageWidth
    val lines = createLines(filteredWords, lineWidth)
    return TextLayout(
      text = text,
      allWords = filteredWords,
      box = padding,
      lineHeight = lineHeight,
      lines = lines,
      textStyle = textStyle,
      boundsWidth = imageWidth)
  }

  /** Make the input text capable for the implementation. */
  protected open fun normalizeText(inputText: String) = inputText.replace('\n', ' ').replace('\t', ' ')

  /** Splits the text into lines and merges lines of too little weight into a neighbour. */
  protected open fun layoutLines(text: String): ArrayList<WordList> {
    val input = wrapWords(text)
    // Each pass finds the first line with weight below 3 and moves all its words into the lighter
    // neighbour. A missing neighbour counts as Int.MAX_VALUE, and on equal weights the words go to
    // the following line.
    while (true) {
      var index = -1
      for (i in 0 until input.size) {
        // lines with a weight below 3 get merged
        if (input[i].weight() < 3) {
          index = i
          break
        }
      }
      if (index == -1) break
      val before = input.getOrNull(index - 1)
      val after = input.getOrNull(index + 1)
      val b = before?.weight() ?: Int.MAX_VALUE
      val a = after?.weight() ?: Int.MAX_VALUE

      if (b < a) {
        // Words moved into the line before are appended and words moved into the line after are
        // inserted at index 0, so reading order is kept.
        before?.addAll(input.removeAt(index))
      } else {
        after?.addAll(0, input.removeAt(index))
      }
      // A single remaining line has no neighbour to merge into, so the loop ends even if that line
      // is still light.
      if (input.size <= 1) break
    }
    return input
  }

  private fun wrapWords(text: String): ArrayList<WordList> {
    val words = WordList()
    words.setText(text)

    val wordCount = words.size
    val lineCount = countLines(words)
    val wordsPerLine = distributeWords(lineCount, wordCount)

    return splitLines(words, wordsPerLine)
  }

  private fun splitLines(words: WordList, wordsPerLine: IntArray): ArrayList<WordList> {
    val out = ArrayList<WordList>()
    var i = 0
    for (wordCount in wordsPerLine) {
      // The end index is clamped to the list size; with the base getWordCount the counts sum to
      // the word total, so each word lands in exactly one slice.
      val subList = words.subList(i, (i + wordCount).coerceAtMost(words.size))
      val wordList = WordList(subList)
      out.add(wordList)
      i += wordCount
    }
    return out
  }

  private fun countLines(words: WordList): Int {
    val lineCount = getLineCount(words)
    // With at least 4 words, adds a random 0 up to 40% of the base (at least 0..1); for example,
    // base 4 allows 0..1 extra and base 10 allows 0..4. The result is capped at getWordCount so no
    // line would be left without a word.
    val finalLineCount =
      if (words.size >= 4) lineCount + lineBreakStrategy.nextInt(0..(lineCount * .4f).coerceAtLeast(1F)
        .toInt())
      else lineCount

    return finalLineCount.coerceAtMost(getWordCount(words))
  }

  private fun distributeWords(lineCount: Int, wordCount: Int): IntArray {
    // Zero lines is accepted only when there are no words.
    if (lineCount == 0 && wordCount > 0) {
      throw IllegalArgumentException("zero lines by more then zero words")
    }
    // Every line starts with one word, then each remaining word is added to a random line; for
    // example, 4 lines and 10 words hand out 6 extra words, keeping the total at 10.
    val wordsPerLine = IntArray(lineCount) { 1 }
    for (index in lineCount until wordCount) {
      wordsPerLine[lineWeights.nextInt(lineCount)]++
    }
    return wordsPerLine
  }

  /** Hook to filter the lines, returns them unchanged by default. */
  protected open fun filterLines(inputLines: ArrayList<WordList>): ArrayList<WordList> {
    return inputLines
  }

  /** Creates lines from a list of lines. */
  protected open fun createLines(lines: ArrayList<WordList>, lineWidth: Float): List<TextLine> {
    return List(lines.size) { index ->
      val wordList = lines[index]
      val line = createLine(
        words = wordList,
        index = index,
        lineWidth = lineWidth,
        config = LineSettings(
          config = createLineConfig(index, lines[index])))

      // Each line is prepared right after it is created, before the next line is built.
      line.prepare()

      return@List line
    }
  }

  /** Creates a line of this layout. */
  protected abstract fun createLine(
    words: WordList,
    index: Int,
    lineWidth: Float,
    config: LineSettings,
  ): TextLine

  override fun writeToParcel(dest: Parcel, flags: Int) {
    super.writeToParcel(dest, flags)
    // Written after the superclass data so that the parcel constructor reads it back in the same
    // order.
    dest.writeStringList(fontIdentifiers)
  }

  protected fun setLineHeight(lineHeight: Float) {
    this.lineHeight = lineHeight
  }

  /**
   * Reaches the default config, both random sources and anything a subclass adds to timeListeners.
   */
  fun updateTime(currentTime: Long) {
    for (timeListener in timeListeners) {
        timeListener.update(currentTime)
    }
  }

  companion object
}
