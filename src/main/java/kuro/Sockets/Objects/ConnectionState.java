/*
 * Lists ten connection states; each Connection starts at NONE.
 */
package kuro.Sockets.Objects;

public enum ConnectionState
{
    NONE, WAITING, CONNECTING, CONNECTED, DISCONNECTED, CLOSED, KICKED, LOST, ONLINE, OFFLINE
}
