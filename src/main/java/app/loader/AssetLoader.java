/*
 * Loads the asset named by the string with the help of an AssetResolver. The call takes a Kotlin
 * Continuation and returns Object.
 */
package app.loader;

import android.content.Context;

import kotlin.coroutines.Continuation;

public interface AssetLoader {
  Object load(Context context, AssetResolver assetResolver,
    String str, Continuation continuation);
}
