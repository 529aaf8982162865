/*
 * Converts between hours, minutes, seconds and milliseconds in double arithmetic with no rounding;
 * the larger-unit conversions chain the smaller ones.
 */
package kuro;

public class Time
{

    public static double HourToMinute(double value)
    {
        return value * 60;
    }

    public static double HourToSecond(double value)
    {
        return HourToMinute(value) * 60;
    }

    public static double HourToMillisecond(double value)
    {
        // Chains hours to minutes to seconds: 1.5 becomes 90, then 5400, then 5,400,000
        // milliseconds.
        return MinuteToSecond(HourToMinute(value)) * 1000;
    }

    public static double MinuteToSecond(double value)
    {
        return value * 60;
    }

    public static double MinuteToMillisecond(double value)
    {
        return MinuteToSecond(value) * 1000;
    }

    public static double MinuteToHour(double value)
    {
        return value / 60;
    }

    public static double SecondToMillisecond(double value)
    {
        return value * 1000;
    }

    public static double SecondToMinute(double value)
    {
        return value / 60;
    }

    public static double SecondToHour(double value)
    {
        // Divides by 60 twice, so 7200 seconds gives 2 hours.
        return SecondToMinute(value) / 60;
    }
}
