/*
 * Enumerates two named channels, FirstChannel and SecondChannel, as constants.
 */
package kuro.Sockets.Enumerators;

public enum Channel
{
    FirstChannel, SecondChannel
}
