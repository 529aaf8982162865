package kuro.Sockets.Objects;

/**
 * This enumerator is passed to a few listener methods (ServerListener, ClientListener) to indicate the reason of the disconnection.
 *
 * @see ServerListener
 * @see ClientListener
 */
public enum DisconnectReason
{
    /**
     * The disconnect method was used or the server was down.
     *
     * @see ClientListener in method onDisconnect
     */
    Disconnected,
    /**
     * Since the server is full, the client cannot connect to it.
     *
     * @see ClientListener in method onCantReachServer
     */
    MaxPlayers,
    /**
     * The connection to the server was lost.
     *
     * @see ClientListener in method onDisconnect
     */
    LostConnection,
    /**
     * The client was kicked from the server.
     *
     * @see ClientListener in method onDisconnect
     */
    Kicked,
    /**
     * The client was banned from the server.
     *
     * @see ClientListener in method onDisconnect
     */
    Banned,
    /**
     * The connection listener detected the client is not longer alive but the disconnect method of server wasn't called.
     *
     * @see ServerListener in method onDisconnect
     */
    Forced,
    /**
     * The method disconnect was used or the server was down.
     *
     * @see ServerListener in method onDisconnect
     */
    Removed;
}
