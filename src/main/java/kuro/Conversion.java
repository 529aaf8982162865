/*
 * Turns byte counts into binary units and readable size strings, and converts between integers,
 * hex text and hex dumps of strings. Each binary converter divides the next smaller unit's already
 * rounded result by 1024, so the two-decimal rounding compounds at every step. getFormatted
 * instead steps by 1000.
 */
package kuro;

import java.math.BigInteger;
import java.text.DecimalFormat;

public class Conversion
{

    /**
     * Keeps at most two fraction digits. Where the locale's decimal separator is a comma, callers
     * swap it for a dot so Double.parseDouble accepts the text.
     */
    private static DecimalFormat df = new DecimalFormat("#.##");

    public static double convertByteToKB(long value)
    {
        if (value <= 0)
        {
            return 0.0;
        }
        return Double.parseDouble(df.format(value / 1024.0).replace(",", "."));
    }

    public static double convertByteToMB(long value)
    {
        if (value <= 0)
        {
            return 0.0;
        }
        // Small values collapse: 1536 bytes is 1.5 KB, and 1.5 / 1024 formats as 0, giving 0.0.
        return Double.parseDouble(df.format(convertByteToKB(value) / 1024).replace(",", "."));
    }

    public static double convertByteToGB(long value)
    {
        if (value <= 0)
        {
            return 0.0;
        }
        return Double.parseDouble(df.format(convertByteToMB(value) / 1024).replace(",", "."));
    }

    public static double convertByteToTB(long value)
    {
        if (value <= 0)
        {
            return 0.0;
        }
        return Double.parseDouble(df.format(convertByteToGB(value) / 1024).replace(",", "."));
    }

    public static double convertByteToPB(long value)
    {
        if (value <= 0)
        {
            return 0.0;
        }
        return Double.parseDouble(df.format(convertByteToTB(value) / 1024).replace(",", "."));
    }

    public static String getFormatted(long size)
    {
        // Example: 999 gives 999 Bytes and 1500 gives 1.50 KB. Negative sizes also land in the
        // Bytes case.
        long n = 1000;
        String s = "";
        double kb = (double) size / n;
        double mb = kb / n;
        double gb = mb / n;
        double tb = gb / n;
        if (size < n)
        {
            s = size + " Bytes";
        } else
        {
            if (size >= n && size < (n * n))
            {
                s = String.format("%.2f", kb) + " KB";
            } else
            {
                if (size >= (n * n) && size < (n * n * n))
                {
                    s = String.format("%.2f", mb) + " MB";
                } else
                {
                    if (size >= (n * n * n) && size < (n * n * n * n))
                    {
                        s = String.format("%.2f", gb) + " GB";
                    } else
                    {
                        if (size >= (n * n * n * n))
                        {
                            s = String.format("%.2f", tb) + " TB";
                        }
                    }
                }
            }
        }
        return s;
    }

    public static String convertDecimalToHex(int value)
    {
        return Integer.toHexString(value);
    }

    public static int convertHexToDecimal(String value)
    {
        try
        {
            // Any failure, including null or text above 7fffffff such as ffffffff, returns 0.
            return Integer.parseInt(value, 16);
        } catch (Exception e)
        {
            return 0;
        }
    }

    public static String StringToHex(String arg)
    {
        // Reads the default-charset bytes as an unsigned number and pads to at least 40 hex
        // digits, so "A" gives 38 zeros then 41.
        return String.format("%040x", new BigInteger(1, arg.getBytes()));
    }

}
