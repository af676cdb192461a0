package app.imagetext

import app.resources.isEmail
import app.util2.BitmapLoader
import io.reactivex.Observable

class ImageTextExtractor(private val bitmapLoader: BitmapLoader) : ScanController {

    override fun getCard(path: String): Observable<String> =
        Observable.unsafeCreate<String> { subscriber ->
            val bitmap = bitmapLoader.getBitmap(path)
            // An unreadable path completes the stream with no item and no error.
            if (bitmap == null) {
                subscriber.onComplete()
                return@unsafeCreate
            }

            val image = mv.a_2.a(bitmap, 0)
            val recognizer = ov.b_2.a(qv.a_2.d)

            recognizer.A1(image)
                .addOnSuccessListener { result ->
                    bitmap.recycle()

                    subscriber.onNext(extractText(result))
                    subscriber.onComplete()
                }
                .addOnFailureListener {
                    // Task failed with an exception
                    bitmap.recycle()

                    subscriber.onError(it)
                }
        }

    override fun dismiss() {
    }

    // Returns the first line or element text that is an e-mail address, or "" if none
    private fun extractText(result: ov.a_2): String {
        // Blocks and lines are scanned in order, and a whole-line match wins over elements inside
        // that line.
        for (textBlock in result.a()) {
            for (line in textBlock.c()) {
                if (line.d().matchesPattern()) {
                    return line.d()
                }
                for (element in line.c()) {
                    if (element.c().matchesPattern()) {
                        return element.c()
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
