/*
 * Subclasses supply the two callbacks and call check, which runs exactly one of them right away on
 * the calling thread.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.fragment.app.FragmentActivity

/** Runs [onConnected] when [activity]'s device has a network with internet access, else [onNoConnection]. */
abstract class ConnectivityCheck(private val activity: FragmentActivity?) {
    abstract fun onConnected()

    abstract fun onNoConnection()

    fun check() {
        val manager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        // A null activity, no connectivity service or no active network leaves capabilities null
        // and leads to onNoConnection.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            onConnected()
        } else {
            onNoConnection()
        }
    }
}
