/*
 * Contract for loading a font from a FontRequest and reporting the result to a callback through a
 * Handler.
 */
package app.async;

import android.content.Context;
import android.os.Handler;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.provider.FontRequest;

public interface AsyncLoader {
	public void load(Context context, FontRequest source, int flags, Handler handler, FontRequestCallback callback);
}
