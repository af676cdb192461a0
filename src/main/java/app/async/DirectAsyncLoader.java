package app.async;

import android.content.Context;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.provider.FontRequest;

/**
 * Stateless singleton that forwards every call to FontsContractCompat.requestFont, always passing false and 0 for
 * the two extra arguments.
 */
final class DirectAsyncLoader implements AsyncLoader {
	public static final DirectAsyncLoader INSTANCE = new DirectAsyncLoader();

	private DirectAsyncLoader() {}

	@Override
	public void load(Context context, FontRequest source, int flags,
			 Handler handler, FontRequestCallback callback) {
		FontsContractCompat.requestFont(context, source, flags, false, 0, handler, callback);
	}
}
