/*
 * Singleton Glide Transformation that hands back the input resource unchanged and writes nothing
 * into the disk cache key.
 */
package image;

import com.bumptech.glide.load.Transformation;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

public final class NoTransformation implements Transformation {
   private static final Transformation INSTANCE = new NoTransformation();

   private NoTransformation() {
   }

   @Override
   public void updateDiskCacheKey(MessageDigest messageDigest) {
   }

   @Override
   public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
      return resource;
   }

   public static NoTransformation getInstance() {
      // INSTANCE is only ever a NoTransformation, so this cast cannot fail.
      return (NoTransformation)INSTANCE;
   }
}
