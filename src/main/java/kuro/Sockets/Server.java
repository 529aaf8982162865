/*
 * Runs a TCP server that binds to an address and hands incoming sockets to background threads. One
 * thread accepts clients, and either one shared thread or one thread per client reads lines from
 * each client. A third thread pings every client in turn and drops any that do not answer in time.
 * Messages with reserved headers are handled here, and all others go to the ServerListener. The
 * threads share the connections list, serverState and the server socket. A listener must be set
 * before createServer, and the read mode can only change while the server is offline.
 */
package kuro.Sockets;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import kuro.Objects.Address;
import kuro.Sockets.Exception.AddressIncomplete;
import kuro.Sockets.Exception.ServerListenerNull;
import kuro.Sockets.Exception.ServerRunning;
import kuro.Sockets.Objects.Connection;
import kuro.Sockets.Objects.ConnectionState;
import kuro.Sockets.Objects.DisconnectReason;
import kuro.Sockets.Objects.Message;
import kuro.Sockets.Objects.ServerListener;

public class Server {

    // <editor-fold defaultstate="collapsed" desc=" Server Properties ">

    private final Address address;
    private ServerSocket server;
    private ServerListener serverListener;
    /**
     * Starts as OFFLINE, and createServer sets it to ONLINE once the bind succeeds. The read
     * threads stop on CLOSED, and most other paths return early on it.
     */
    private ConnectionState serverState;
    public final Address getServerAddress() {return address;}

    /**
     * The accept, read and ping threads all touch this Vector, as do the kick, ban and shutdown
     * callers. The getter returns the live list, not a copy.
     */
    private final List<Connection> connections;
    public final List<Connection> getConnections() {return connections;}
    /**
     * Holds client ids added by the ban methods. Duplicates are possible, and the list is
     * consulted only when a client sends its id.
     */
    private final List<String> BanList;
    public final List<String> getBanList() {return BanList;}

    /**
     * The read loops read this field on every pass, so a change takes effect without a restart. A
     * value of zero or less removes the pause between polls.
     */
    private int ReadMessageMillis;
    /**
     * A negative value means no limit. A value of 0 refuses every client.
     */
    private int MaxConnections;
    private boolean MultiReadThread;
    /**
     * This value is used both as the ping reply timeout and as the pause between sweeps.
     */
    private int CheckConnectionLostMillis;

    public final Server setReadMessageMillis(int value) {ReadMessageMillis = value; return this;}
    public final Server setMaxConnections(int value) {MaxConnections = value; return this;}
    /**
     * The flag decides whether createServer starts one shared reader or the accept thread starts
     * one reader per client, so it is locked once the server is no longer OFFLINE.
     */
    public final Server setMultiReadThread(boolean multiReadThread) throws ServerRunning {
        if(serverState != ConnectionState.OFFLINE) throw new ServerRunning();
        MultiReadThread = multiReadThread;
        return this;
    }
    public final Server setCheckConnectionLostMillis(int checkConnectionLostMillis) {CheckConnectionLostMillis = checkConnectionLostMillis; return this;}
    /**
     * A null argument keeps the current listener but still calls associate on it again.
     */
    public final Server setServerListener(ServerListener value) {
        if(value != null) serverListener = value;
        if(serverListener != null) serverListener.associate(this);
        return this;
    }

    public final int getReadMessageMillis() {return ReadMessageMillis;}
    public final int getMaxConnections() {return MaxConnections;}
    public final boolean isMultiReadThread() {return MultiReadThread;}
    /**
     * Negative values are reported as 0, and a timeout of 0 makes any client that has not already
     * answered count as lost.
     */
    public final int getCheckConnectionLostMillis() {return CheckConnectionLostMillis > 0 ? CheckConnectionLostMillis : 0;}
    public final ServerListener getServerListener() {return serverListener;}

    // </editor-fold>

    public Server(Address address) throws AddressIncomplete {
        // Defaults are a 5 ms read poll, no connection limit, one shared read thread and a 4000 ms
        // ping timeout. A null address throws NullPointerException at the hasIP call.
        serverState = ConnectionState.OFFLINE;
        connections = new Vector<>();
        BanList = new Vector<>();

        ReadMessageMillis = 5;
        MaxConnections = -1;
        MultiReadThread = false;
        CheckConnectionLostMillis = 4000;

        if(address.hasIP() && address.hasPort()) this.address = address;
        else throw new AddressIncomplete("Address Incomplete: " + address.toString());
    }
    public Server(Address address, ServerListener serverListener) throws AddressIncomplete, ServerListenerNull {
        serverState = ConnectionState.OFFLINE;
        connections = new Vector<>();
        BanList = new Vector<>();

        ReadMessageMillis = 5;
        MaxConnections = -1;
        MultiReadThread = false;
        CheckConnectionLostMillis = 4000;

        if(address.hasIP() && address.hasPort()) this.address = address;
        else throw new AddressIncomplete("Address Incomplete: " + address.toString());
        // The address is checked before the listener, so an incomplete address is reported even
        // when the listener is also null.
        if(serverListener == null) throw new ServerListenerNull();
        else setServerListener(serverListener);
    }

    /**
     * Throws if a socket is still open or no listener is set. An already closed socket may be
     * replaced, so the server can be restarted after shutdownServer.
     */
    public final void createServer() throws ServerRunning, ServerListenerNull {
        if(server != null && !server.isClosed()) throw new ServerRunning();
        if(serverListener == null) throw new ServerListenerNull();
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(address.getIp(), address.getPort()));
            // The state must be ONLINE before the threads start, because InitializeReadThread
            // returns at once while the state is OFFLINE.
            serverState = ConnectionState.ONLINE;
            InitializeAcceptConnectionsThread();
            if(!isMultiReadThread()) InitializeReadThread();
            InitializeConnectionLostThread();
            serverListener.onServerStart(address);
        }
        catch (IOException e) {
            // A socket that failed to bind is closed, so a later createServer may try again.
            try {server.close();} catch (IOException ex) {ex.printStackTrace();}
            // A bind failure happens before the state change, so serverState keeps its previous
            // value.
            serverListener.onServerStartFailed(address, e);
        }
    }
    /**
     * Clients are closed directly, so no onDisconnect fires for them. Closing the server socket
     * makes the accept, read and ping threads end.
     */
    public final void shutdownServer(boolean notifyClient) {
        if(serverState == ConnectionState.OFFLINE) return;

        serverListener.onServerShutdown(address);
        serverState = ConnectionState.OFFLINE;
        // The loop walks a copy, so other threads can still change connections while clients are
        // being closed.
        for (Connection c : new Vector<>(connections)) {
            try {
                if(notifyClient) c.writeToClient(new Message("close"));
                c.getClient().close();
            } catch (IOException e) {e.printStackTrace();}
        }
        connections.clear();
        try {server.close();} catch (IOException e) {e.printStackTrace();}
        serverListener.onServerStopped(address);
    }

    // <editor-fold defaultstate="collapsed" desc=" Queues ">

    private void InitializeAcceptConnectionsThread() {
        // accept blocks until a client arrives. After shutdown it throws, and the server.isClosed
        // check ends the thread.
        new Thread(() -> {
            while (true) {
                try {
                    Connection c = new Connection(server.accept());
                    // In multi-read mode a reader starts before the capacity check. If the client
                    // is then refused, that reader stops once the socket is closed.
                    if(isMultiReadThread()) initializeMultiReadThread(c);
                    serverListener.onConnectionAttempt(c);
                    // Example with MaxConnections 2: with two clients held, a third one gets
                    // "MaxConnections", fires onDisconnect with MaxPlayers and is closed. The
                    // second client to be added fires onMaxConnectionsReached(2).
                    if(MaxConnections >= 0 && connections.size() >= MaxConnections) {
                        writeToClient(c, new Message("MaxConnections"));
                        serverListener.onDisconnect(c, DisconnectReason.MaxPlayers);
                        c.getClient().close();
                        continue;
                    } else synchronized (connections) { connections.add(c); }
                    if(MaxConnections >= 0 && connections.size() >= MaxConnections) serverListener.onMaxConnectionsReached(connections.size());
                } catch (IOException e) {
                    if(server.isClosed()) return;
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * These headers never reach onMessageReceive. The match is case-sensitive, so "Ping" goes to
     * the listener. ExecuteAction has no case for "close", "kicked" or "banned", so those are not
     * passed on.
     */
    private final String[] PrivateHeaders = new String[] {"ping", "pong", "latency", "id", "close", "kicked", "banned", "disconnect"};
    private void InitializeReadThread() {
        if(serverState == ConnectionState.CLOSED || serverState == ConnectionState.OFFLINE) return;
        // The thread ends with the server socket it was started for.
        ServerSocket socket = server;
        new Thread(() -> {
            while (serverState != ConnectionState.CLOSED && !socket.isClosed()) {
                for (Connection c : new Vector<>(connections)) {
                    try {
                        // Skips closed clients and those with nothing buffered, so a single idle
                        // client does not stall the pass over the others.
                        if(server.isClosed() || c.getClient().isClosed() || !c.getServerChannel().ready()) {
                            // This break leaves only the for loop, and the while condition then
                            // ends the thread.
                            if(server.isClosed()) break;
                            continue;
                        }
                        // A malformed line throws a RuntimeException inside parsing. It is printed
                        // here and the pass moves on to the next client.
                        List<Message> messages = InterpretClientMessages(c);
                        if(messages != null) {
                            for (Message message : messages) {
                                if(!Arrays.asList(PrivateHeaders).contains(message.getHeader())) serverListener.onMessageReceive(message, c);
                                else ExecuteAction(message, c);
                            }
                        }
                    } catch (IOException | RuntimeException e) {e.printStackTrace();}
                }
                // With the default of 5 ms, each full pass over the clients is followed by a 5 ms
                // sleep.
                if(ReadMessageMillis > 0) try {Thread.sleep(ReadMessageMillis);} catch (InterruptedException ignored) { }
            }
        }).start();
    }

    /**
     * Called from the accept thread while the state is ONLINE. The loop also ends when the ping
     * check marks the connection OFFLINE.
     */
    private void initializeMultiReadThread(Connection c) {
        if(serverState == ConnectionState.CLOSED || serverState == ConnectionState.OFFLINE) return;
        new Thread(() -> {
            while (serverState != ConnectionState.CLOSED && !c.getClient().isClosed() && !server.isClosed() && c.getState() != ConnectionState.OFFLINE) {
                try {
                    if (c.getServerChannel().ready()) {
                        List<Message> messages = InterpretClientMessages(c);
                        if(messages != null) {
                            for (Message message : messages) {
                                if(!Arrays.asList(PrivateHeaders).contains(message.getHeader())) serverListener.onMessageReceive(message, c);
                                else ExecuteAction(message, c);
                            }
                        }
                    } else if(server.isClosed()) break;
                } catch (IOException | RuntimeException e) {e.printStackTrace();}
                if(ReadMessageMillis > 0) try {Thread.sleep(ReadMessageMillis);} catch (InterruptedException ignored) { }
            }
        }).start();
    }

    /**
     * The header is lowercased here, but the PrivateHeaders filter is not, so only the lower-case
     * reserved headers arrive.
     */
    private void ExecuteAction(Message message, Connection connection) {
        switch (message.getHeader().toLowerCase()) {

            // Events
            case "ping": {
                writeToClient(connection, new Message("pong"));
                serverListener.onPing(connection);
            }
            break;

            // Setting CONNECTED ends the wait loop in getClientConnectionState for this
            // connection.
            case "pong": {
                connection.setState(ConnectionState.CONNECTED);
                serverListener.onPong(connection);
            }
            break;

            case "latency": {
                // With an argument, the value is parsed as a long, and a non-numeric one throws
                // NumberFormatException, which the read loop catches. Without an argument, a bare
                // "latency" message is sent back.
                if(message.getArguments().size() > 0) {
                    connection.setLatency(Long.parseLong(message.getArguments().get(0)));
                    serverListener.onLatencyReceived(Long.parseLong(message.getArguments().get(0)), connection);
                }
                else writeToClient(connection, new Message("latency"));
            }
            break;

            case "id": {
                // The first argument is required, or get(0) throws. The server only tells the
                // listener whether the id is banned and does not close the connection itself.
                connection.setId(message.getArguments().get(0));
                serverListener.onConnect(connection, BanList.contains(message.getArguments().get(0)));
            }
            break;

            case "disconnect": {
                removeClient(connection, false, DisconnectReason.Disconnected);
            }
            break;

        }
    }

    /**
     * Each client is checked in turn, and each check can block for up to the timeout. With the
     * 4000 ms default and three silent clients, one sweep takes about 12 s before the 4 s sleep.
     */
    private void InitializeConnectionLostThread() {
        if(serverState == ConnectionState.CLOSED) return;
        ServerSocket socket = server;
        new Thread(() -> {
            while (serverState != ConnectionState.CLOSED && !socket.isClosed()) {
                for (Connection c : new Vector<>(connections)) {
                    if(c.getClient().isClosed()) continue;
                    // The pong is handled by a read thread, so this check works only while a
                    // reader for the client is running.
                    if(getClientConnectionState(c) == ConnectionState.OFFLINE) removeClient(c, true, DisconnectReason.LostConnection);
                }
                if(CheckConnectionLostMillis > 0) {
                    try {Thread.sleep(CheckConnectionLostMillis);}
                    catch (InterruptedException e) {e.printStackTrace();}
                }
            }
        }).start();
    }

    /**
     * Returns null only for a CLOSED server. It returns an empty list when readLine gives null at
     * end of stream.
     */
    private List<Message> InterpretClientMessages(Connection c) {
        if(serverState == ConnectionState.CLOSED) return null;
        String all = readFromClient(c);
        List<Message> messages = new Vector<>();
        if(all == null) return messages;
        // Drops the first two characters, and a shorter line throws.
        all = all.substring(2);
        while (all.length() > 0) {
            // Example with arbitrary characters in the skipped positions: "##hdr$:a§b:$" becomes
            // "hdr$:a§b:$", so the header is "hdr" and the rest becomes "a§b:$". The args are then
            // "a§b", split into [a, b], and the rest is empty. A line with no '$' throws here.
            String header = all.substring(0, all.indexOf('$'));
            all = all.substring(all.indexOf('$') + 2);
            if(all.length() > 0) {
                // The replace runs over the whole remaining text, so any later message in the same
                // line is also changed before it is parsed.
                all = all.replace("§§", "§");
                // Leaves out the character just before the next '$', which is why the trace above
                // yields "a§b" and not "a§b:".
                String args = all.substring(0, all.indexOf('$') - 1);
                all = all.substring(all.indexOf('$') + 1);
                messages.add(new Message(header, Arrays.asList(args.split("§"))));
            } else messages.add(new Message(header, new Vector<>()));
        }
        return messages;
    }

    private String readFromClient(Connection c) {
        if(serverState == ConnectionState.CLOSED) return null;
        try {
            return c.getServerChannel().readLine();
        } catch (IOException e) {e.printStackTrace();}
        return null;
    }

    /**
     * onMessageSent fires only if the connection is not OFFLINE after the write.
     */
    public final void writeToClient(Connection c, Message message) {
        c.writeToClient(message);
        if(c.getState() != ConnectionState.OFFLINE) serverListener.onMessageSent(message, c);
    }

    public final void broadcastToClients(Message message) {
        // Vector methods lock this same monitor, so adds and removes from other threads wait until
        // the broadcast finishes.
        synchronized (connections) {
            for (Connection c : connections) {
                c.writeToClient(message);
                if(c.getState() != ConnectionState.OFFLINE) serverListener.onMessageSent(message, c);
            }
        }
    }

    /**
     * Marks the client WAITING and sends a ping, then checks every 15 ms. A pong sets CONNECTED,
     * and once the deadline passes the state becomes OFFLINE.
     */
    private ConnectionState getClientConnectionState(Connection c) {
        if(serverState == ConnectionState.CLOSED) return ConnectionState.OFFLINE;
        c.setState(ConnectionState.WAITING);
        writeToClient(c, new Message("ping"));
        long deadline = System.currentTimeMillis() + getCheckConnectionLostMillis();
        while (c.getState() == ConnectionState.WAITING) {
            if(System.currentTimeMillis() > deadline) c.setState(ConnectionState.OFFLINE);
            try {Thread.sleep(15);}
            catch (InterruptedException e) {e.printStackTrace();}
        }
        return c.getState();
    }
    /**
     * removeClient fires onAllClientsDisconnect whenever the list is empty afterwards, even if c
     * was not in it. A null reason skips onDisconnect.
     */
    private void removeClient(Connection c, boolean keepOldConnection, DisconnectReason reason) {
        connections.remove(c);
        try {c.getClient().close();} catch (IOException e) {e.printStackTrace();}
        if(reason != null) serverListener.onDisconnect(c, reason);
        if(connections.size() == 0) serverListener.onAllClientsDisconnect();
    }

    /**
     * The "kicked" message is written before the socket is closed, so the client can still receive
     * it. onClientKicked gets the server's address, not the client's.
     */
    public final void kickClient(Connection c) {
        writeToClient(c, new Message("kicked").addArgument(Constants.defaultReason));
        removeClient(c, false, DisconnectReason.Kicked);
        serverListener.onClientKicked(address, Constants.defaultReason);
    }
    public final void kickClient(Connection c, String reason) {
        writeToClient(c, new Message("kicked").addArgument(reason == null ? Constants.defaultReason : reason));
        removeClient(c, false, DisconnectReason.Kicked);
        serverListener.onClientKicked(address, reason == null ? Constants.defaultReason : reason);
    }
    /**
     * Calls equals on each connection's id, so it relies on the ids being set. Only the first
     * match is kicked.
     */
    public final void kickClient(String id) {
        for (Connection c : new Vector<>(connections)) {
            if(c.getId().equals(id)) {
                writeToClient(c, new Message("kicked").addArgument(Constants.defaultReason));
                removeClient(c, false, DisconnectReason.Kicked);
                serverListener.onClientKicked(address, Constants.defaultReason);
                break;
            }
        }
    }
    public final void kickClient(String id, String reason) {
        for (Connection c : new Vector<>(connections)) {
            if(c.getId().equals(id)) {
                writeToClient(c, new Message("kicked").addArgument(reason == null ? Constants.defaultReason : reason));
                removeClient(c, false, DisconnectReason.Kicked);
                serverListener.onClientKicked(address, reason == null ? Constants.defaultReason : reason);
                break;
            }
        }
    }

    /**
     * The id is added after removal, so a later "id" message carrying it reports the client as
     * banned to onConnect.
     */
    public final void banClient(Connection c) {
        writeToClient(c, new Message("banned").addArgument(Constants.defaultReason));
        removeClient(c, false, DisconnectReason.Banned);
        BanList.add(c.getId());
        serverListener.onClientBanned(address, Constants.defaultReason);
    }
    public final void banClient(Connection c, String reason) {
        writeToClient(c, new Message("banned").addArgument(reason == null ? Constants.defaultReason : reason));
        removeClient(c, false, DisconnectReason.Banned);
        BanList.add(c.getId());
        serverListener.onClientBanned(address, reason == null ? Constants.defaultReason : reason);
    }
    /**
     * Only the first connection whose id matches is banned and added to BanList.
     */
    public final void banClient(String id) {
        for (Connection c : new Vector<>(connections)) {
            if(c.getId().equals(id)) {
                writeToClient(c, new Message("banned").addArgument(Constants.defaultReason));
                removeClient(c, false, DisconnectReason.Banned);
                BanList.add(c.getId());
                serverListener.onClientBanned(address, Constants.defaultReason);
                break;
            }
        }
    }
    public final void banClient(String id, String reason) {
        for (Connection c : new Vector<>(connections)) {
            if(c.getId().equals(id)) {
                writeToClient(c, new Message("banned").addArgument(reason == null ? Constants.defaultReason : reason));
                removeClient(c, false, DisconnectReason.Banned);
                BanList.add(c.getId());
                serverListener.onClientBanned(address, reason == null ? Constants.defaultReason : reason);
                break;
            }
        }
    }

    // </editor-fold>

}
