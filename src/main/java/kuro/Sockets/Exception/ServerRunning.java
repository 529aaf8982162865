/*
 * Checked exception with a fixed message saying the server is still running.
 */
package kuro.Sockets.Exception;

@SuppressWarnings("WeakerAccess")
public class ServerRunning extends Exception
{
    public ServerRunning()
    {
        super("Server is still running.");
    }
}
