package app.motion;

import android.content.Context;

public interface MotionResolver {
  /**
   * Each implementation decides what a null context yields.
   */
  MotionMode resolve(Context context);
}
