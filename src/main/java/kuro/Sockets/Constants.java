/*
 * Fallback text Client reports for kicks or bans without a reason.
 */
package kuro.Sockets;

public class Constants {
    public static final String defaultReason = "No reason provided.";
}
