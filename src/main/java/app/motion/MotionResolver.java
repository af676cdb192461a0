/*
 * Maps an Android context to the Lottie ReducedMotionMode to use.
 */
package app.motion;

import android.content.Context;

import com.airbnb.lottie.configurations.reducemotion.ReducedMotionMode;

public interface MotionResolver {
  ReducedMotionMode resolve(Context context);
}
