/*
 * Gathers independent static helpers: finding the machine's local and public IP addresses,
 * trimming and counting leading or trailing spaces, and building repeated or zero-width-space
 * text. It also generates random codes from digits, letters or symbols and reads the disk space of
 * the filesystem root. The only shared state is the symbol array read by randomAlphanumeric.
 * generateCode relies on generate, randomLetter and randomAlphanumeric for its category and
 * characters, and each random helper creates a fresh Random per call.
 */
package kuro;

import com.sun.istack.internal.NotNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Random;

public class Functions
{

    public static String getLocalIP()
    {
        // Connecting a UDP socket sends nothing; it only selects the outgoing interface.
        try (final DatagramSocket socket = new DatagramSocket())
        {
            // The port number only completes the connect call. Returns null if the address cannot
            // be resolved or no route exists. The system property kuro.localIPProbe names another
            // host to route towards.
            socket.connect(InetAddress.getByName(System.getProperty("kuro.localIPProbe", "8.8.8.8")), 10002);
            return socket.getLocalAddress().getHostAddress();
        } catch (UnknownHostException | SocketException e)
        {
            return null;
        }
    }

    /**
     * Returns the first line of the service's response, or null on any I/O failure. The system
     * property kuro.externalIPService names another service's URL.
     */
    public static String getExternalIP()
    {
        try
        {
            URL whatismyip = new URL(System.getProperty("kuro.externalIPService", "https://checkip.amazonaws.com"));
            try (BufferedReader in = new BufferedReader(new InputStreamReader(whatismyip.openStream())))
            {
                return in.readLine();
            }
        } catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Returns 0 to bound inclusive. bound must be at least 0, since nextInt rejects a non-positive
     * limit, and Integer.MAX_VALUE overflows to a negative limit.
     */
    public static int generate(int bound)
    {
        return new Random().nextInt(bound + 1);
    }

    /**
     * Strips only the space character, not tabs; an all-space string becomes empty.
     */
    public static String removeInitialSpaces(@NotNull String value)
    {
        if (value.startsWith(" "))
        {
            int index = 0;
            for (char s : value.toCharArray())
            {
                if (s != ' ')
                {
                    break;
                }
                index++;
            }
            return value.substring(index);
        }
        return value;
    }

    /**
     * Returns -1, not 0, when the string does not start with a space, including the empty string.
     * Otherwise it returns the count: "  ab" gives 2, and "   " runs off the loop and gives 3.
     */
    public static int countInitialSpaces(@NotNull String value)
    {
        int index = -1;
        if (value.startsWith(" "))
        {
            for (char s : value.toCharArray())
            {
                index++;
                if (s != ' ')
                {
                    return index;
                }
            }
            return index + 1;
        }
        return index;
    }

    /**
     * A times of zero or less yields an empty string.
     */
    public static String repeatText(@NotNull String value, int times)
    {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < times; i++)
        {
            str.append(value);
        }
        return str.toString();
    }

    /**
     * Counts spaces from the end by scanning a reversed copy, then cuts that many: "ab  " gives 2
     * and returns "ab".
     */
    public static String removeEndSpaces(@NotNull String value)
    {
        if (value.endsWith(" "))
        {
            int index = 0;
            StringBuilder str = new StringBuilder(value);
            str.reverse();
            for (char s : str.toString().toCharArray())
            {
                if (s != ' ')
                {
                    break;
                }
                index++;
            }
            return value.substring(0, value.length() - index);
        }
        return value;
    }

    /**
     * A null text throws NullPointerException.
     */
    public static int countMatches(String text, char character)
    {
        int count = 0;
        for (char c : text.toCharArray())
        {
            if (c == character)
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Each unit is U+200B followed by an ordinary space, so 3 yields six characters.
     */
    public static String zeroWidthSpace(int value)
    {
        if (value < 1)
        {
            return "";
        }
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < value; i++)
        {
            str.append("\u200B ");
        }
        return str.toString();
    }

    public static String zeroWidthSpace()
    {
        return "\u200B ";
    }

    public static char randomLetter()
    {
        Random rnd = new Random();
        // Lowercase a to z only.
        return (char) ('a' + rnd.nextInt(26));
    }

    /**
     * Holds only punctuation and symbol characters, some outside ASCII, and no letters or digits.
     * randomAlphanumeric picks uniformly from it.
     */
    private static char[] alphaNumerics = new char[]
    {
        '_', '!', '@', '#', '€', '£', '$', '§', '%', '&', '/', '{', ']', '}', '(', ')', '=', '?', '»', '«', '*', '+', '^', '~', 'º', 'ª', '-', ';', ':', '.', '<', '>', '|', '\\', '`', '´'
    };

    public static char randomAlphanumeric()
    {
        Random rnd = new Random();
        return alphaNumerics[rnd.nextInt(alphaNumerics.length)];
    }

    public static String generateCode(int size, boolean numbers, boolean letters, boolean alphanumerics)
    {
        if (!numbers && !letters && !alphanumerics)
        {
            return "";
        }
        Random random = new Random();

        // Drawn once, from 0 to 3, before the loop, so every character of one code comes from the
        // same category. A 0, or a number whose category is disabled, falls back to the first
        // enabled of digits, letters and symbols. Example: with numbers and letters on, chance 3
        // gives an all-digit code.
        int chance = generate(3);

        StringBuilder code = new StringBuilder();
        for (int i = 0; i < size; i++)
        {
            if (chance == 1 && numbers == true)
            {
                code.append(random.nextInt(10));
            } else
            {
                if (chance == 2 && letters == true)
                {
                    code.append(randomLetter());
                } else
                {
                    if (chance == 3 && alphanumerics == true)
                    {
                        code.append(randomAlphanumeric());
                    } else
                    {
                        if (numbers == true)
                        {
                            code.append(random.nextInt(10));
                        } else
                        {
                            if (letters == true)
                            {
                                code.append(randomLetter());
                            } else
                            {
                                code.append(randomAlphanumeric());
                            }
                        }
                    }
                }
            }
        }
        return code.toString();
    }

    /**
     * Either argument being null returns false; lowercasing uses the default locale.
     */
    public static boolean containsIgnoreCase(String text, String value)
    {
        return (text != null) && (value != null) && text.toLowerCase().contains(value.toLowerCase());
    }

    /**
     * The File methods return 0 when the path names no partition. Usable space, unlike free space,
     * accounts for this JVM's write permissions.
     */
    public static long getSystemFreeSpace()
    {
        return new File("/").getFreeSpace();
    }

    public static long getSystemTotalSpace()
    {
        return new File("/").getTotalSpace();
    }

    public static long getSystemUsableSpace()
    {
        return new File("/").getUsableSpace();
    }

}
