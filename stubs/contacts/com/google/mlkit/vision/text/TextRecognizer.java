/*
 * Stands in for ML Kit's TextRecognizer (com.google.mlkit:text-recognition, not served here). The
 * on-device recognition engine can't be had: process() completes with a Text that holds no blocks,
 * as the engine answers for an image without readable text.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;

public class TextRecognizer {
    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.forResult(new Text(Collections.<Text.TextBlock>emptyList()));
    }
}
