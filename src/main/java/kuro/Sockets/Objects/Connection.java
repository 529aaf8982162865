/*
 * Wraps one socket with a line reader and a writer, plus per-connection data: a ConnectionState
 * starting at NONE, an ID, the remote address text, and a latency of -1 until set. The socket
 * constructors record the remote address only for an open socket, then open both streams. The
 * no-argument constructor opens nothing, so the channels must be set through the setters before
 * writeToClient is called. writeToClient sends each message as one println line and ignores null.
 */
package kuro.Sockets.Objects;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

@SuppressWarnings("unused")
public class Connection
{
    private Socket client;
    private BufferedReader ClientServer;
    private PrintWriter ServerClient;
    private ConnectionState state = ConnectionState.NONE;
    private String remoteAddress;
    private String ID;
    /**
     * Stays -1 until setLatency stores a value.
     */
    private long latency = -1;

    public Connection(Socket client, String ID)
    {
        this.client = client;
        this.ID = ID;
        // Only an open socket fills remoteAddress; for a null or closed socket it stays null.
        if (client != null && !client.isClosed())
            remoteAddress = client.getRemoteSocketAddress().toString();
        setupChannels();
    }

    public Connection(Socket client)
    {
        this.client = client;
        if (client != null && !client.isClosed())
            remoteAddress = client.getRemoteSocketAddress().toString();
        setupChannels();
    }

    public Connection()
    {
    }

    private void setupChannels()
    {
        if (client != null)
        {
            try
            {
                // If getInputStream throws, neither channel is set; if only getOutputStream
                // throws, the reader is set but the writer stays null.
                setServerChannel(new BufferedReader(new InputStreamReader(client.getInputStream())));
                // The writer flushes automatically on println, which writeToClient uses, so each
                // message goes out at once as one line, the form the client reads.
                setClientChannel(new PrintWriter(client.getOutputStream(), true));
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public Socket getClient()
    {
        return client;
    }

    public String getRemoteAddress()
    {
        return remoteAddress;
    }

    public void setClient(Socket client)
    {
        this.client = client;
        // Only the socket and address change here; the reader and writer still belong to whatever
        // socket set them up.
        if (client != null && !client.isClosed())
            remoteAddress = client.getRemoteSocketAddress().toString();
    }

    public PrintWriter getClientChannel()
    {
        return ServerClient;
    }

    public void setClientChannel(PrintWriter c)
    {
        ServerClient = c;
    }

    public BufferedReader getServerChannel()
    {
        return ClientServer;
    }

    public void setServerChannel(BufferedReader c)
    {
        ClientServer = c;
    }

    public void writeToClient(String msg)
    {
        if (msg == null)
        {
            return;
        }
        // Needs a writer from a socket constructor or setClientChannel; println ends the line, so
        // a line-reading peer gets one whole message.
        getClientChannel().println(msg);
    }

    public void writeToClient(Message msg)
    {
        if (msg == null)
        {
            return;
        }
        // Sends the Message's toString form, so the header and all arguments travel together on
        // one line.
        getClientChannel().println(msg.toString());
    }

    public ConnectionState getState()
    {
        return state;
    }

    public void setState(ConnectionState state)
    {
        this.state = state;
    }

    public String getId()
    {
        return ID;
    }

    public void setId(String ID)
    {
        this.ID = ID;
    }

    public long getLatency()
    {
        return latency;
    }

    public void setLatency(long latency)
    {
        this.latency = latency;
    }
}
