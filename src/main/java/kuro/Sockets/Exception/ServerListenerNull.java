/*
 * Checked exception with a fixed message saying the server listener can't be null.
 */
package kuro.Sockets.Exception;

public class ServerListenerNull extends Exception
{
    public ServerListenerNull()
    {
        super("ServerListener can't be null.");
    }
}
