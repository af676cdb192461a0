/*
 * Resolves an asset name to a File directly. fetch instead takes a Kotlin Continuation and returns
 * Object.
 */
package app.loader;

import android.content.Context;

import java.io.File;

import kotlin.coroutines.Continuation;

public interface AssetResolver {
  File resolveFile(Context context, String str);

  Object fetch(Context context,
    String str, Continuation continuation);
}
