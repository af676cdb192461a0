/*
 * Stands in for ML Kit's TextRecognition entry point (com.google.mlkit:text-recognition, not
 * served here).
 */
package com.google.mlkit.vision.text;

public class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer();
    }
}
