/*
 * Exposes a fixed version label string, returned unchanged by getVersion.
 */
package kuro;

public class Version
{

    public static final String Version = "1.42-Beta";

    public static String getVersion()
    {
        return Version;
    }
}
