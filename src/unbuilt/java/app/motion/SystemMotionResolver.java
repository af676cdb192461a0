package app.motion;

import android.content.Context;

import tc.m_2;

public class SystemMotionResolver implements MotionResolver {
  public MotionMode resolve(Context context) {
    // A null context or any value other than exactly 0.0F gives standard motion.
    if (context == null
      || m_2.f(context) != 0.0F) {
      return MotionMode.STANDARD_MOTION;
    } else {
      return MotionMode.REDUCED_MOTION;
    }
  }
}
