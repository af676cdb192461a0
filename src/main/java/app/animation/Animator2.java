/*
 * Applies an animation to a target that exposes a Size2 and an ImageRequest, taking a Kotlin
 * Continuation and returning Object.
 */
package app.animation;

import app.layout.size.Size2;

import kotlin.coroutines.Continuation;

import coil.request.ImageRequest;

public interface Animator2 {
    interface Target2 {
        Size2 getSize();

        ImageRequest getPath();
    }

    Object apply(Target2 target2, Continuation continuation);
}
