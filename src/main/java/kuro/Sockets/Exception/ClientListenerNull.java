/*
 * Checked exception whose message always says the client listener can't be null.
 */
package kuro.Sockets.Exception;

@SuppressWarnings("WeakerAccess")
public class ClientListenerNull extends Exception
{
    public ClientListenerNull()
    {
        super("ClientListener can't be null.");
    }
}
