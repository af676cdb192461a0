package app.loader;

import android.content.Context;

import m00.e_2;

public interface AssetLoader {
  /**
   * The result is an untyped Object, which the caller casts as needed.
   */
  Object load(Context context, AssetResolver assetResolver,
    String str, e_2 continuation);
}
