/*
 * Tracks whether the device has a Wi-Fi or mobile connection and announces changes through an
 * RxJava subject. The constructor polls ConnectivityManager once. register() then installs three
 * broadcast receivers, and from then on connectivity broadcasts call refreshState(), which
 * re-polls both network types and emits when either flag flipped. The battery receivers pause and
 * resume the connectivity receiver while registration stays on.
 */
package app.network

import io.reactivex.rxjava3.subjects.PublishSubject
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import io.reactivex.rxjava3.core.Observable

class ConnectivityMonitor(private val application: Application, private val connectivityManager: ConnectivityManager) {
    /**
     * Ensures the receivers are installed only once; it also decides whether refreshState emits
     * and whether isConnected polls.
     */
    private val registered = AtomicBoolean(false)
    private val wifiConnected = AtomicBoolean(false)
    private val mobileConnected = AtomicBoolean(false)
    /**
     * Subscribers only see changes made after they subscribe; the current state is not replayed.
     */
    private val subject: PublishSubject<NetworkStateChanged> = PublishSubject.create()
    private val connectivityReceiver = ConnectivityReceiver()
    private val batteryLowReceiver = BatteryLowReceiver()
    private val batteryOkayReceiver = BatteryOkayReceiver()

    init {
        // This runs before register(), so registered is false: the flags get their first values
        // and nothing is emitted.
        refreshState()
    }

    private fun updateMobileState() {
        val mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        mobileConnected.set(mobileInfo != null && mobileInfo.isConnected)
    }

    private fun updateWifiState() {
        val wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        wifiConnected.set(wifiInfo != null && wifiInfo.isConnected)
    }

    fun unregister() {
        synchronized(this) {
            if (!registered.get()) {
                return
            }
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, as connectivityReceiver can be after a battery-low broadcast; each receiver
        // gets its own try so one failure does not skip the rest.
        try {
            application.unregisterReceiver(connectivityReceiver)
        } catch (e: IllegalArgumentException) {
            // This isn't a problem.
        }
        try {
            application.unregisterReceiver(batteryLowReceiver)
        } catch (e: IllegalArgumentException) {
            // This isn't a problem.
        }
        try {
            application.unregisterReceiver(batteryOkayReceiver)
        } catch (e: IllegalArgumentException) {
            // This isn't a problem.
        }
        synchronized(this) {
            registered.set(false)
        }
    }

    fun register() {
        synchronized(this) {
            // getAndSet inside the lock lets only the first caller proceed until unregister()
            // clears the flag.
            if (registered.getAndSet(true)) {
                return
            }
        }
        application.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        application.registerReceiver(batteryLowReceiver, IntentFilter(Intent.ACTION_BATTERY_LOW))
        application.registerReceiver(batteryOkayReceiver, IntentFilter(Intent.ACTION_BATTERY_OKAY))
    }

    val isConnected: Boolean
        get() {
            // While registered, the flags are read as cached; otherwise both networks are polled
            // on every read.
            if (!registered.get()) {
                updateMobileState()
                updateWifiState()
            }
            return wifiConnected.get() || mobileConnected.get()
        }

    fun getSubject(): Observable<*> {
        return subject
    }

    fun refreshState() {
        val oldWifi = wifiConnected.get()
        updateWifiState()
        val oldMobile = mobileConnected.get()
        updateMobileState()
        // Example: Wi-Fi goes from disconnected to connected with mobile unchanged, giving one
        // NetworkStateChanged; nothing is emitted if neither flag changed.
        if (registered.get()) {
            if (oldWifi != wifiConnected.get() || oldMobile != mobileConnected.get()) {
                Objects.toString(wifiConnected)
                Objects.toString(mobileConnected)
                subject.onNext(NetworkStateChanged())
            }
        }
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshState()
        }
    }

    private inner class BatteryLowReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // registered stays true, so isConnected keeps returning the last cached flags until
            // BatteryOkayReceiver re-adds the receiver.
            if (registered.get()) {
                try {
                    application.unregisterReceiver(connectivityReceiver)
                } catch (e: Exception) {
                    // ignore exception
                }
            }
        }
    }

    private inner class BatteryOkayReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (registered.get()) {
                application.registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }
    }
}
