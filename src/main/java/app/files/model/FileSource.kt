/*
 * Gives file source names their own type: a value class holding one String, so a source can't be
 * mixed up with other strings but is usually stored as that String at runtime.
 */
package app.files.model

@JvmInline
value class FileSource(
    val name: String,
) {
    companion object {
        private val myComputer = FileSource("MyComputer")
        private val stockImage = FileSource("StockImage")
        private val facebook = FileSource("Facebook")
        private val instagram = FileSource("Instagram")
        private val shutterstock = FileSource("Shutterstock")
        private val mobile = FileSource("Mobile")
        private val artwork = FileSource("Artwork")
        private val canva = FileSource("Canva")
        private val getty = FileSource("Getty")
    }
}
