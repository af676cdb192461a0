package app.network

/**
 * Sent by ConnectivityMonitor when Wi-Fi or mobile connectivity changes; it carries no state, so
 * subscribers read isConnected again.
 */
class NetworkStateChanged
