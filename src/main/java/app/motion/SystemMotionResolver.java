/*
 * Chooses reduced motion only when a non-null context reports an animation scale of exactly 0.0.
 */
package app.motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

import com.airbnb.lottie.utils.Utils;

public class SystemMotionResolver implements MotionResolver {
  public ReducedMotionMode resolve(Context context) {
    // A null context short-circuits before Utils is called. Any nonzero scale, such as 0.5, still
    // yields STANDARD_MOTION.
    if (context == null
      || Utils.getAnimationScale(context) != 0.0F) {
      return ReducedMotionMode.STANDARD_MOTION;
    } else {
      return ReducedMotionMode.REDUCED_MOTION;
    }
  }
}
