package kuro.Sockets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import kuro.Conversion;
import kuro.Functions;
import kuro.Objects.Address;
import kuro.Sockets.Exception.AddressIncomplete;
import kuro.Sockets.Exception.ClientListenerNull;
import kuro.Sockets.Objects.ClientListener;
import kuro.Sockets.Objects.ConnectionState;
import kuro.Sockets.Objects.DisconnectReason;
import kuro.Sockets.Objects.Message;

/**
 * Line-based socket client; reserved headers are handled internally, all others go to the
 * ClientListener.
 */
public class Client {

    //region Builder Elements
    private final Address address; // Server Address
    private ClientListener clientListener;
    //endregion

    //region Connection
    private BufferedReader ClientChannel;
    private PrintWriter ServerChannel;
    private ConnectionState connectionState = ConnectionState.NONE;
    private Socket connection = null;
    private String ID;
    private long latency = 0;
    //endregion

    //region ConnectionLost Settings
    private int ReconnectionAttempts = -1; // -1 means dont retry
    private int ReconnectInMillis = 2500;
    //endregion

    //region Get/Set Server Connection Lost Settings
    public final Client setReconnectionAttempts(int value) {
        ReconnectionAttempts = value;
        return this;
    }

    public final Client setReconnectInMillis(int value) {
        ReconnectInMillis = value;
        return this;
    }
    //endregion

    //region Get/Set Listener
    public final Client setClientListener(ClientListener value) {
        // A null argument keeps the current listener, which is still re-associated.
        if (value != null)
            clientListener = value;
        if (clientListener != null)
            clientListener.associate(this);
        return this;
    }

    public final int getReconnectionAttempts() {
        return ReconnectionAttempts;
    }

    public final int getReconnectInMillis() {
        return ReconnectInMillis;
    }

    public final ClientListener getClientListener() {
        return clientListener;
    }
    //endregion

    //region Constructors
    public Client(Address address) throws AddressIncomplete {
        // A null address throws NullPointerException here rather than AddressIncomplete.
        if (!address.hasIP() || !address.hasPort()) {
            throw new AddressIncomplete("Address Incomplete: " + address.toString());
        }
        this.address = address;
    }
    //endregion

    //region Constructors2
    public Client(Address address, ClientListener clientListener) throws AddressIncomplete, ClientListenerNull {
        if (!address.hasIP() || !address.hasPort()) {
            throw new AddressIncomplete("Address Incomplete: " + address.toString());
        } else if (clientListener == null) {
            throw new ClientListenerNull();
        }

        setClientListener(clientListener);
        this.address = address;
    }
    //endregion

    //region Create Connection
    public final Client CreateConnection() throws ClientListenerNull {
        connectionState = ConnectionState.NONE;
        if (clientListener == null) {
            throw new ClientListenerNull();
        }
        // Any previous socket is closed before a new one is opened; a failed close is only
        // printed.
        if (connection != null) {
            try {
                connection.close();
                connection = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        InitializeConnection();
        // Reconnections go through InitializeConnection too, so these threads start here, once.
        if (connectionState == ConnectionState.ONLINE) {
            InitializeLatencyThread();
            InitializeConnectionLostThread();
        }
        return this;
    }
    //endregion

    //region Initialize Connection
    private int timeout = 2500; // Connect timeout in milliseconds

    private void InitializeConnection() {
        try {
            connection = new Socket();
            connection.connect(new InetSocketAddress(address.getIp(), address.getPort()), timeout);
            ClientChannel = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // Auto-flush makes each println in writeToServer go out immediately.
            ServerChannel = new PrintWriter(connection.getOutputStream(), true);
            connectionState = ConnectionState.ONLINE;

            String LocalIP = Functions.getLocalIP();
            if (LocalIP == null) LocalIP = "";
            String ExternalIP = Functions.getExternalIP();
            if (ExternalIP == null) ExternalIP = "";
            this.ID = Conversion.StringToHex(LocalIP + ExternalIP);
            // Sent before the latency thread starts, so it goes out ahead of any latency request.
            writeToServer(new Message("id").addArgument(ID));

            InitializeReadThread();
            clientListener.onConnect(address);
        } catch (IOException ex) {
            connectionState = ConnectionState.OFFLINE;
            clientListener.onCantReachServer(address, ex);
        }
    }
    //endregion

private final String[] PrivateHeaders = new String[]{"ping", "pong", "latency", "id", "close", "kicked", "banned", "disconnect"};
    //region Initialize Threads
    private void InitializeReadThread(){
        new Thread(() -> {
            // Each thread reads while its own socket is open; a reconnection starts another.
            Socket socket = connection;
            while (true) {
                try {
                    if(socket.isClosed()){
                        break;
                    }
                    // Reads only when data is already buffered, so an idle connection does not
                    // block this loop.
                    if (ClientChannel.ready()) {
                        for (Message message : InterpretServerMessages()) {
                            // This match is case-sensitive while ExecuteAction lowercases, so a
                            // header such as "PING" goes to the listener.
                            if (!Arrays.asList(PrivateHeaders).contains(message.getHeader()))
                                clientListener.onMessageReceive(message);
                            else
                                ExecuteAction(message);
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void InitializeConnectionLostThread(){
        new Thread(() -> {
            int attempts = 0;
            while(connectionState != ConnectionState.DISCONNECTED) {
                // A server that stops answering the ping is tried again every ReconnectInMillis,
                // up to ReconnectionAttempts tries; attempts counts the tries made.
                if(ReconnectionAttempts > 0 && (attempts > 0 || getServerConnectionState() == ConnectionState.OFFLINE)){
                    clientListener.onReconnectAttempt(++attempts);
                    try {
                        connection.close();
                    } catch (IOException ignored) {
                    }
                    InitializeConnection();
                    if(connectionState == ConnectionState.OFFLINE) {
                        clientListener.onReconnectionFailure(attempts, ReconnectInMillis);
                        if(attempts >= ReconnectionAttempts) {
                            connectionState = ConnectionState.LOST;
                            clientListener.onLostConnection(address);
                            return;
                        }
                    }else {
                        clientListener.onReconnectionSuccessful(attempts, address);
                        attempts = 0;
                    }
                }
                try {
                    if(attempts != -1)
                        Thread.sleep(ReconnectInMillis);
                    else
                        Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void InitializeLatencyThread(){
        new Thread(() -> {
            while (connectionState != ConnectionState.DISCONNECTED && connectionState != ConnectionState.LOST) {
                try {
                    requestLatency();
                    // One latency request every 6 seconds until the client is shut down or lost.
                    Thread.sleep(6000);
                } catch (InterruptedException ignored) {
                }
            }
        }).start();
    }
    //endregion

    private List<Message> InterpretServerMessages() {
        String all = readFromServer();
        List<Message> messages = new Vector<>();
        if (all == null) {
            return messages;
        }
        // As parsed here: two leading characters are dropped, the header runs to the first '$',
        // that '$' and one more character are skipped, and the arguments run to the character
        // before the next '$', split on '§'.
        all = all.substring(2);
        while (all.length() > 0) {
            // A line with no '$' makes substring throw StringIndexOutOfBoundsException; the read
            // loop prints it and drops the line.
            String header = all.substring(0, all.indexOf('$'));
            all = all.substring(all.indexOf('$') + 2);
            if (all.length() > 0) {
                // The replace covers the whole rest of the line, not just this message's
                // arguments.
                all = all.replace("§§", "§");
                String args = all.substring(0, all.indexOf('$') - 1);
                all = all.substring(all.indexOf('$') + 1);
                messages.add(new Message(header, Arrays.asList(args.split("§"))));
            } else {
                messages.add(new Message(header, new Vector<>()));
            }
        }
        return messages;
    }

    public final void writeToServer(Message message) {
        // Before a connection exists, the message is dropped and the state becomes OFFLINE; the
        // listener is not told.
        if (ServerChannel == null) {
            connectionState = ConnectionState.OFFLINE;
            return;
        }
        ServerChannel.println(message.toString());
        clientListener.onMessageSent(message);
    }

    private String readFromServer() {
        try {
            if (!ClientChannel.ready()) return null;
            return ClientChannel.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private long lastLatencySended = -1;

    private void requestLatency() {
        // latency stays -1 until the server's reply arrives.
        latency = -1;
        lastLatencySended = new Date().getTime();
        writeToServer(new Message("latency"));
    }

    /**
     * Attempts to ping the server, and if it gets a pong itll return ConnectionState.CONNECTED. <br>
     * Note it busy-waits until the state is no longer WAITING.
     *
     * @return Current ConnectionState.
     */
    public final ConnectionState getServerConnectionState() {
        // A pong (CONNECTED), a missing writer (OFFLINE), another state change or ReconnectInMillis
        // without a pong (OFFLINE) ends the wait. Calling it on the read thread always times out,
        // because that thread handles the pong.
        connectionState = ConnectionState.WAITING;
        writeToServer(new Message("ping"));
        long deadline = new Date().getTime() + ReconnectInMillis;
        while (connectionState == ConnectionState.WAITING) {
            if (new Date().getTime() > deadline)
                connectionState = ConnectionState.OFFLINE;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return connectionState;
    }

    private void ExecuteAction(Message message) {
        switch (message.getHeader().toLowerCase()) {
            case "ping":
                writeToServer(new Message("pong"));
                clientListener.onPing();
                break;
            case "pong":
                connectionState = ConnectionState.CONNECTED;
                clientListener.onPong();
                break;
            case "latency":
                long now = new Date().getTime();
                // Round trip in milliseconds, for example sent at 1000 and answered at 1042 gives
                // 42, which is then echoed to the server.
                latency = now - lastLatencySended;
                lastLatencySended = 0;
                writeToServer(new Message("latency").addArgument(latency + ""));
                break;
            case "kicked":
                // The client closes without notifying the server, since the server initiated this;
                // the listener gets onDisconnect, then onKicked.
                shutdownClient(false, DisconnectReason.Kicked);
                if (message.getArguments().size() == 0)
                    clientListener.onKicked(address, Constants.defaultReason);
                else
                    clientListener.onKicked(address, message.getArguments().get(0));
                break;
            case "banned":
                shutdownClient(false, DisconnectReason.Banned);
                if (message.getArguments().size() == 0)
                    clientListener.onBanned(address, Constants.defaultReason);
                else
                    clientListener.onBanned(address, message.getArguments().get(0));
                break;
            case "close":
                shutdownClient(false, DisconnectReason.Forced);
                clientListener.onServerShutdown(address);
                break;
        }
    }

    /**
     * Shutdowns this client, optionally notifying the server first.
     *
     * @param notifyServer Whether to send a disconnect message to the server first.
     * @param reason Reason for the disconnection. (Send null if you dont want to send a reason!)
     */
    public final void shutdownClient(boolean notifyServer, DisconnectReason reason) {
        // Proceeds only from ONLINE, WAITING or CONNECTED; any other state returns without closing.
        if (connectionState != ConnectionState.ONLINE &&
                connectionState != ConnectionState.WAITING &&
                connectionState != ConnectionState.CONNECTED) {
            // Server already disconnected to us, no sense on attempting to close what already has closed.
            return;
        }
        if (notifyServer)
            writeToServer(new Message("disconnect"));
        if (reason != null)
            clientListener.onDisconnect(address, reason);
        if (!connection.isClosed()) {
            try {
                connection.close();
                connectionState = ConnectionState.DISCONNECTED;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
