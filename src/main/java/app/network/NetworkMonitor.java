/*
 * Polls internet reachability, pushes changes to a listener, and is released by shutdown.
 */
package app.network;

import androidx.annotation.MainThread;

public interface NetworkMonitor {

    void shutdown();

    boolean isOnline();

    public interface ConnectivityListener {

        @MainThread
        void onConnectivityChanged(boolean isOnline);
    }
}
