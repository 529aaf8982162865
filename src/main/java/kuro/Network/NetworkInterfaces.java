/*
 * Probes hosts 1 through 254 of the network block holding a given address, one thread per host,
 * and collects those that answer within a timeout. An instance comes from scanAddress, can take
 * setTimeoutMillis, and then runs either doScan form. The no-argument doScan blocks until every
 * probe has finished; the listener form runs the same scan on a background thread and returns at
 * once. Both scans store their final list in the field read by getReacheableAddress, which is null
 * until a scan completes.
 */
package kuro.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Vector;

import kuro.Network.Listeners.NetworkInterfacesListener;

/**
 * This class is used for scanning the LAN, at an attempt to find addresses connected.
 * Note that the only address searched are of type C, so it would be something like 100.100.0.x .
 */
public class NetworkInterfaces {
    private NetworkInterfaces() {
    }

    public static NetworkInterfaces scanAddress(String address) {
        NetworkInterfaces a = new NetworkInterfaces();
        a.address = address;
        return a;
    }

    private List<String> reacheableAddress;
    private String address;
    /**
     * Reachability timeout in milliseconds used by each probe thread; setTimeoutMillis changes it
     * for scans started later.
     */
    private int timeout = 400;

    //region Scan
    public List<String> doScan() {
        // Vector, because the probe threads add to this list at the same time.
        List<String> reacheableAddress = new Vector<>();
        List<Thread> threads = new Vector<>();
        final String addressHeader = address.substring(0, address.lastIndexOf("."));
        for (int i = 1; i < 255; i++) {
            final int m = i;
            threads.add(new Thread(() -> {
                try {
                    String ip = addressHeader + "." + m;
                    InetAddress host = InetAddress.getByName(ip);
                    if (host.isReachable(timeout)) {
                        reacheableAddress.add(ip);
                    }
                } catch (IOException ignored) {
                }
                // Each worker removes itself when done, and the wait loop below ends only once the
                // list is empty.
                threads.remove(Thread.currentThread());
            }));
            // Under the list's lock, so a worker that ends meanwhile can't shift the last index.
            synchronized (threads) {threads.get(threads.size() - 1).start();}
        }
        // Polls every 5 ms; an interrupt is printed and the wait goes on.
        while (threads.size() > 0) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Assigned only after all probes have finished, so the field never holds a partial list.
        this.reacheableAddress = reacheableAddress;
        return reacheableAddress;
    }

    public NetworkInterfaces doScan(NetworkInterfacesListener listener) {
        // The caller gets this instance back before any probe runs, and results arrive on the
        // listener from other threads.
        new Thread(() -> {
            List<Thread> threads = new Vector<>();
            List<String> reacheableAddress = new Vector<>();
            final String addressHeader = address.substring(0, address.lastIndexOf("."));
            for (int i = 1; i < 255; i++) {
                final int m = i;
                threads.add(new Thread(() -> {
                    try {
                        String ip = addressHeader + "." + m;
                        InetAddress host = InetAddress.getByName(ip);
                        if (host.isReachable(timeout)) {
                            reacheableAddress.add(ip);
                            // Called from the probe thread itself, so onResult calls can overlap.
                            listener.onResult(ip);
                        }
                    } catch (Exception ignored) {
                    }
                    threads.remove(Thread.currentThread());
                }));
                synchronized (threads) {threads.get(threads.size() - 1).start();}
            }
            while (threads.size() > 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            this.reacheableAddress = reacheableAddress;
            listener.onFinished(reacheableAddress);
        }).start();
        return this;
    }
    //endregion

    //region Get/Set
    public List<String> getReacheableAddress() {
        return reacheableAddress;
    }

    public NetworkInterfaces setTimeoutMillis(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getAddress() {
        return address;
    }
    //endregion
}
