/*
 * Queries by an Android Uri, answering with an RxJava Single.
 */
package app.contacts3;

import android.net.Uri;

import io.reactivex.rxjava3.core.Single;

public interface UriQuery {
    Single query(Uri uri);
}
