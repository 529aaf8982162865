/*
 * Checked exception that hands the caller's message straight to Exception.
 */
package kuro.Sockets.Exception;

public class ReservedHeader extends Exception
{
    public ReservedHeader(String msg)
    {
        super(msg);
    }
}
