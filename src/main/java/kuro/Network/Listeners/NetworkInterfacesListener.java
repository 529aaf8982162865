package kuro.Network.Listeners;

import java.util.List;

/**
 * Listens the result of the networkscanner
 */
public abstract class NetworkInterfacesListener{
    /**
     * Called once per reachable address, from scanner worker threads.
     */
    public abstract void onResult(String result);
    public abstract void onFinished(List<String> allResults);
}
