/*
 * Creates a Handler for a Looper. From API 28 (P) it uses Handler.createAsync, whose messages skip
 * sync barriers. Older versions get an ordinary Handler.
 */
package app.async;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlers {
	public static final AsyncHandlers INSTANCE = new AsyncHandlers();

	private AsyncHandlers() {}

	public Handler createHandler(Looper looper) {
		// Handler.createAsync exists only from API 28, so older devices get the synchronous
		// fallback.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return VersionedHandlers.INSTANCE.createAsyncHandler(looper);
		} else {
			return new Handler(looper);
		}
	}

	public static final class VersionedHandlers {
		public static final VersionedHandlers INSTANCE = new VersionedHandlers();

		private VersionedHandlers() {}

		public Handler createAsyncHandler(Looper looper) {
			return Handler.createAsync(looper);
		}
	}
}
