/*
 * Reads an image file and emits the first e-mail address that on-device ML Kit text recognition
 * finds in it. getCard loads the bitmap, runs a new recognizer and signals through the Observable
 * from the task's listeners, so the emission is asynchronous. A missing bitmap completes with no
 * item, and recognition that finds no match emits an empty string. dismiss does nothing.
 */
package app.imagetext

import app.resources.isEmail
import app.util2.BitmapLoader
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import io.reactivex.Observable

class ImageTextExtractor(private val bitmapLoader: BitmapLoader) : ScanController {

    override fun getCard(path: String): Observable<String> =
        Observable.create<String> { subscriber ->
            val bitmap = bitmapLoader.getBitmap(path)
            if (bitmap == null) {
                subscriber.onComplete()
                return@create
            }

            val image = InputImage.fromBitmap(bitmap, 0)
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)

            recognizer.process(image)
                .addOnSuccessListener { result ->
                    bitmap.recycle()
                    recognizer.close()

                    subscriber.onNext(extractText(result))
                    subscriber.onComplete()
                }
                .addOnFailureListener {
                    // Task failed with an exception
                    bitmap.recycle()
                    recognizer.close()

                    subscriber.onError(it)
                }
        }

    override fun dismiss() {
    }

    // Returns the first line or element text that is an e-mail address, or "" if none
    private fun extractText(result: Text): String {
        for (textBlock in result.textBlocks) {
            for (line in textBlock.lines) {
                if (line.text.matchesPattern()) {
                    return line.text
                }
                // Elements are searched only after their whole line fails to match, so a line that
                // holds a label and an address can still yield just the address element.
                for (element in line.elements) {
                    if (element.text.matchesPattern()) {
                        return element.text
                    }
                }
            }
        }
        return ""
    }

    private fun String.matchesPattern(): Boolean {
        return isEmail()
    }
}
