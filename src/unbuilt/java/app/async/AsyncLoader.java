package app.async;

import android.content.Context;
import android.os.Handler;

import loader.ImageLoader.Callback;
import loader.Source;

/**
 * Single-method loading contract, so callers can swap strategies such as DirectAsyncLoader.
 */
public interface AsyncLoader {
	public void load(Context context, Source source, int flags, Handler handler, Callback callback);
}
