package kuro.Sockets.Objects;

import kuro.Sockets.Client;

/**
 * Callback base for a Client. Subclasses must implement the five abstract events. Every other hook
 * does nothing by default, so override only the events you need.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ClientListener
{
    /**
     * Set only through associate and null until then, so getAssociatedClient returns null before
     * that.
     */
    private Client Client;

    /**
     * This method associates the listener to the client.
     *
     * @param client Client to associate.
     */
    public final void associate(Client client)
    {
        // Replaces any earlier client without notice, so one listener tracks only one client at a
        // time.
        this.Client = client;
    }

    /**
     * The method returns the associated client.
     *
     * @return the associated client.
     */
    public final Client getAssociatedClient()
    {
        return this.Client;
    }

    /**
     * This method will be called when a message is received from the server.
     *
     * @param msg Message received.
     */
    public abstract void onMessageReceive(Message msg);

    /**
     * This method will be called once the client accesses the server's online mode.
     *
     * @param serverAddress Server's address static.
     * @see kuro.Objects.Address
     */
    public abstract void onConnect(kuro.Objects.Address serverAddress);

    /**
     * This method is called when the client cannot access the server.
     *
     * @param serverAddress Server's address static.
     * @param ex            Exception to catch.
     * @see kuro.Objects.Address
     */
    public abstract void onCantReachServer(kuro.Objects.Address serverAddress, Exception ex);

    /**
     * This method will be called when the client has been disconnected from the server.
     *
     * @param serverAddress Server's address static.
     * @param reason        DisconnectReason enumerator.
     * @see kuro.Objects.Address
     * @see DisconnectReason
     */
    public abstract void onDisconnect(kuro.Objects.Address serverAddress, DisconnectReason reason);

    /**
     * This method will be called when the client has a lost connection about the server.
     *
     * @param serverAddress Server's address static.
     * @see kuro.Objects.Address
     */
    public abstract void onLostConnection(kuro.Objects.Address serverAddress);

    /**
     * This method will be called when the client try to reconnect.
     *
     * @param attempt Attempt number of the current try.
     */
    public void onReconnectAttempt(int attempt)
    {
    }

    /**
     * This method will be called when the client sent a message.
     *
     * @param msg Message sent.
     */
    public void onMessageSent(Message msg)
    {
    }

    /**
     * This method will be called when the client has a reconnection failure.
     *
     * @param tries              The total tries made to reconnect.
     * @param NextAtemptInMillis Waiting time to start the next try.
     */
    public void onReconnectionFailure(int tries, int NextAtemptInMillis)
    {
    }

    /**
     * This method will be called when the client has a successful reconnection.
     *
     * @param tries         The total tries made to reconnect.
     * @param serverAddress Server's address static.
     * @see kuro.Objects.Address
     */
    public void onReconnectionSuccessful(int tries, kuro.Objects.Address serverAddress)
    {
    }

    /**
     * This method will be called when the client is kicked from the server.
     *
     * @param serverAddress Server's address static.
     * @param message       The message received when the client is kicked.
     * @see kuro.Objects.Address
     */
    public void onKicked(kuro.Objects.Address serverAddress, String message)
    {
    }

    /**
     * This method will be called when the client is banned from the server.
     *
     * @param serverAddress Server's address static.
     * @param message       The message received when the client is banned.
     */
    public void onBanned(kuro.Objects.Address serverAddress, String message)
    {
    }

    /**
     * This method will be called when the server is about to shutdown.
     *
     * @param serverAddress Server's address static
     * @see kuro.Objects.Address
     */
    public void onServerShutdown(kuro.Objects.Address serverAddress)
    {
    }

    /**
     * This method will be called when the server pings the client.
     */
    public void onPing()
    {
    }

    /**
     * This method will be called when the server pongs the client.
     */
    public void onPong()
    {
    }
}
