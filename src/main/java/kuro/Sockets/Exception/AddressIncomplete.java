/*
 * Checked exception that passes the caller's message straight to Exception.
 */
package kuro.Sockets.Exception;

public class AddressIncomplete extends Exception
{
    public AddressIncomplete(String msg)
    {
        super(msg);
    }
}
