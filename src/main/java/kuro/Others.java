/*
 * Provides the same static string, random-code and disk-space helpers as Functions, with matching
 * bodies but without the IP lookups. Each random helper builds a new Random per call. generateCode
 * draws its category through generate and its characters through randomLetter, randomAlphanumeric
 * or inline digits, and the only shared state is the symbol array.
 */
package kuro;

import com.sun.istack.internal.NotNull;

import java.io.File;
import java.util.Random;

public class Others
{

    /**
     * The result lies in 0 through bound. A negative bound, or Integer.MAX_VALUE after overflow,
     * makes nextInt throw IllegalArgumentException.
     */
    public static int generate(int bound)
    {
        return new Random().nextInt(bound + 1);
    }

    /**
     * Only ' ' counts as a space; a string of nothing but spaces returns empty.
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
     * A string not beginning with a space gives -1. Otherwise the loop returns the index of the
     * first other character, or the full length when all are spaces: " x" gives 1 and "  " gives
     * 2.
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
     * Reversal turns trailing spaces into leading ones so the same forward scan can count them; "x
     * " returns "x".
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
     * A zero or negative count returns empty; each unit adds a zero-width space plus a normal
     * space.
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
        return (char) ('a' + rnd.nextInt(26));
    }

    /**
     * Symbols and punctuation only, including non-ASCII ones such as the euro and pound signs.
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

        // One draw per call fixes the category for the whole code. When that category is off or
        // the draw is 0, the fallback order is digits, then letters, then symbols.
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

    public static boolean containsIgnoreCase(String text, String value)
    {
        // A null argument gives false rather than an exception.
        return (text != null) && (value != null) && text.toLowerCase().contains(value.toLowerCase());
    }

    public static long getSystemFreeSpace()
    {
        return new File("/").getFreeSpace();
    }

    /**
     * Reports the size of the partition holding the root path, or 0 if the path names none.
     */
    public static long getSystemTotalSpace()
    {
        return new File("/").getTotalSpace();
    }

    public static long getSystemUsableSpace()
    {
        return new File("/").getUsableSpace();
    }

}
