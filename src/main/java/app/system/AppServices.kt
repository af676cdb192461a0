/*
 * Stateless factory functions that each get an Android framework service or store from the
 * Application passed in, holding no state between calls.
 */
package app.system

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import androidx.core.app.NotificationManagerCompat

object AppServices {

    fun provideContentResolver(application: Application): ContentResolver =
        application.contentResolver

    /**
     * The non-null cast throws if the system service lookup returns null, rather than handing a
     * null to the caller.
     */
    fun provideConnectivityManager(application: Application): ConnectivityManager =
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun provideNotificationManager(application: Application): NotificationManagerCompat =
        NotificationManagerCompat.from(application)

    fun provideSharedPreferences(application: Application): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(application)

}
