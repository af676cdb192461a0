/*
 * Android Handler subclass whose two constructors bind it to the given Looper; one also takes a
 * Handler.Callback.
 */
package tracing;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler extends Handler {
   private final Looper mainLooper;

   public MainThreadHandler(Looper mainLooper) {
      super(mainLooper);
      this.mainLooper = Looper.getMainLooper();
   }

   public MainThreadHandler(Looper mainLooper, Handler.Callback callback) {
      super(mainLooper, callback);
      this.mainLooper = Looper.getMainLooper();
   }
}
