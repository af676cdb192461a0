package app.async;

import android.content.Context;
import android.os.Handler;

import loader.ImageLoader;
import loader.ImageLoader.Callback;
import loader.Source;

/**
 * Stateless singleton that forwards every call to ImageLoader.load, always passing false and 0 for
 * the two extra arguments.
 */
final class DirectAsyncLoader implements AsyncLoader {
	public static final DirectAsyncLoader INSTANCE = new DirectAsyncLoader();

	private DirectAsyncLoader() {}

	@Override
	public void load(Context context, Source source, int flags,
			 Handler handler, Callback callback) {
		ImageLoader.load(context, source, flags, false, 0, handler, callback);
	}
}
