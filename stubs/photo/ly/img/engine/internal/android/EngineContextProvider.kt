/*
 * Stands in for the img.ly SDK's start-up provider (ly.img:engine, not served): the SDK's manifest
 * declares a content provider that hands the application context to its holder as the app starts,
 * before any editor screen or list item reads it. aapt v1 merges no library manifests, so the app's
 * manifest declares this one.
 */
package ly.img.engine.internal.android

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

class EngineContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        ApplicationContextHolder.init(context!!)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
}
