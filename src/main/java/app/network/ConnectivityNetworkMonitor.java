/*
 * Tracks whether any network offers internet access and pushes the result to a listener. The
 * constructor registers a callback for networks with internet capability, and each onAvailable or
 * onLost recomputes the state over all networks and reports it, even when the state has not
 * changed. isOnline polls the same state on demand. After shutdown unregisters the callback, no
 * more reports arrive.
 */
package app.network;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.annotation.RequiresApi;

import s5.l_2;

@SuppressLint("MissingPermission")
@RequiresApi(api = 21)
public final class ConnectivityNetworkMonitor implements NetworkMonitor {

    public final ConnectivityManager connectivityManager;

    public final NetworkMonitor.ConnectivityListener listener;

    public final ConnectivityManager.NetworkCallback callback;

    // the changed network counts as given by isAvailable, the others by their internet capability
    public static final void notifyConnectivity(ConnectivityNetworkMonitor monitor, Network network, boolean isAvailable) {
        // Scanning stops at the first network counted as online; with no networks the listener
        // gets false.
        Network[] allNetworks = monitor.connectivityManager.getAllNetworks();
        boolean online = false;
        for (Network it : allNetworks) {
            NetworkCapabilities next;
            if (l_2.d(it, network) ? isAvailable : (next = monitor.connectivityManager.getNetworkCapabilities(it)) != null && next.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                online = true;
                break;
            }
        }
        monitor.listener.onConnectivityChanged(online);
    }

    public ConnectivityNetworkMonitor(ConnectivityManager connectivityManager, NetworkMonitor.ConnectivityListener listener) {
        this.connectivityManager = connectivityManager;
        this.listener = listener;
        this.callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public final void onAvailable(Network network) {
                notifyConnectivity(ConnectivityNetworkMonitor.this, network, true);
            }

            @Override
            public final void onLost(Network network) {
                notifyConnectivity(ConnectivityNetworkMonitor.this, network, false);
            }
        };
        // The callback field is assigned before registering, since shutdown unregisters that same
        // instance.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), this.callback);
    }

    @Override
    public final boolean isOnline() {

        // Online when any network reports NET_CAPABILITY_INTERNET. Networks whose capabilities
        // come back null are skipped, and an empty list gives false.
        Network[] allNetworks = this.connectivityManager.getAllNetworks();
        boolean online = false;
        int i = 0;
        while (true) {
            if (i >= allNetworks.length) {
                break;
            }
            int next = i + 1;
            Network it = allNetworks[i];
            NetworkCapabilities networkCapabilities = this.connectivityManager.getNetworkCapabilities(it);
            if ((networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) ? false : true) {
                online = true;
                break;
            }
            i = next;
        }
        return online;
    }

    @Override
    public final void shutdown() {
        this.connectivityManager.unregisterNetworkCallback(this.callback);
    }
}
