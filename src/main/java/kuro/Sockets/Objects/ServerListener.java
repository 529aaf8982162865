package kuro.Sockets.Objects;

import kuro.Sockets.Server;

/**
 * This abstract class has the function to receive all the information regarding the server.
 *
 */
@SuppressWarnings("WeakerAccess")
public abstract class ServerListener
{
    /**
     * Null until associate is called. Subclasses must implement the five abstract callbacks, and
     * every other hook does nothing by default. onConnectionAttempt is described as coming before
     * onConnect. onDisconnect receives Forced, Removed or LostConnection as its reason.
     */
    private Server Server;

    /**
     * This method associates the listener to the server.
     *
     * @param server Server to associate.
     */
    public final void associate(Server server)
    {
        // Replaces any earlier server without notice, so one listener tracks only one server at a
        // time.
        this.Server = server;
    }

    /**
     * The method returns the associated server.
     *
     * @return the associated server.
     */
    public final Server getAssociatedClient()
    {
        // Returns the Server set by associate, or null if associate was never called.
        return this.Server;
    }

    /**
     * This method will be called once the server goes online.
     *
     * @param serverAddress Server's address.
     */
    public abstract void onServerStart(kuro.Objects.Address serverAddress);

    /**
     * This method will be called when the server cannot start due to an error.
     *
     * @param serverAddress Server's address static.
     * @param ex            Exception to catch.
     * @see kuro.Objects.Address
     */
    public abstract void onServerStartFailed(kuro.Objects.Address serverAddress, Exception ex);

    /**
     * This method will be called when a message is received from a client.
     *
     * @param msg    Message received.
     * @param SocketServerClient Connection socket received.
     */
    public abstract void onMessageReceive(Message msg, Connection SocketServerClient);

    /**
     * This method will be called once a client connects to the server.
     *
     * @param scc    Connection to be connected.
     * @param banned Whether the client's ID is on the server's ban list.
     */
    public abstract void onConnect(Connection scc, boolean banned);

    /**
     * This method will be called once a client has been disconnected from the server.
     *
     * @param scc  Connection attempt received from server.
     * @param reason Reason of disconnection.
     * @see Connection
     * @see DisconnectReason
     * @see DisconnectReason#Forced
     * @see DisconnectReason#Removed
     * @see DisconnectReason#LostConnection
     */
    public abstract void onDisconnect(Connection scc, DisconnectReason reason);

    /**
     * This method will be called once the server has received a connection attempt from a client. Before onConnect method.
     *
     * @param scc Connection attempt received from server.
     */
    public void onConnectionAttempt(Connection scc)
    {
    }

    /**
     * This method will be called once a client has been kicked.
     *
     * @param clientAddress Client address static.
     * @param cause         The reason of the kick.
     * @see kuro.Objects.Address
     */
    public void onClientKicked(kuro.Objects.Address clientAddress, String cause)
    {
    }

    /**
     * This method will be called once a client has been banned.
     *
     * @param clientAddress Client address static.
     * @param cause         The reason of the ban.
     * @see kuro.Objects.Address
     */
    public void onClientBanned(kuro.Objects.Address clientAddress, String cause)
    {
    }

    /**
     * This method will be called when the server has sent a message.
     *
     * @param msg      Message sent.
     * @param scc      Connection attempt sent from server.
     */
    public void onMessageSent(Message msg, Connection scc)
    {
    }

    /**
     * This method will be called when the server is about to shutdown.
     *
     * @param serverAddress Server's address static.
     * @see kuro.Objects.Address
     */
    public void onServerShutdown(kuro.Objects.Address serverAddress)
    {
    }

    /**
     * This method will be called when the server has been stopped.
     *
     * @param serverAddress Server's address static.
     * @see kuro.Objects.Address
     */
    public void onServerStopped(kuro.Objects.Address serverAddress)
    {
    }

    /**
     * This method will be called once the server has made the ping  to the client.
     *
     * @param clientLatency Client's latency.
     * @param scc             Connection attempt received from server.
     */
    public void onLatencyReceived(long clientLatency, Connection scc)
    {
    }

    /**
     * This method will be called once the server has disconnected all the connected clients.
     */
    public void onAllClientsDisconnect()
    {
    }

    /**
     * This method will be called once the server pings a client.
     *
     * @param scc Connection attempt received from client.
     */
    public void onPing(Connection scc)
    {
    }

    /**
     * This method will be called once the server pongs a client.
     *
     * @param scc Connection attempt received from client.
     */
    public void onPong(Connection scc)
    {
    }

    /**
     * This method will be called once the server has reached the max of allowed clients.
     *
     * @param maxConnections Max clients limit.
     */
    public void onMaxConnectionsReached(int maxConnections)
    {
    }
}
