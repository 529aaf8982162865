/*
 * Runs a Server and a Client from kuro.Sockets over loopback. Through recorded listener events it
 * checks messaging, malformed input, kicks, bans, the connection limit, shutdowns, lost
 * connections, reconnection and whether their threads end. Each test gets a free port and a server
 * and client not yet started; connect() starts both and waits until the server reports the client.
 * Every server or client a test makes is added to a list, and the @After method shuts them all
 * down. The socket code reports on its own threads, so tests poll the event lists with a time
 * limit instead of asserting at once.
 */
package kuro.Sockets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import externalip.ExternalIPService;
import kuro.Objects.Address;
import kuro.Sockets.Exception.AddressIncomplete;
import kuro.Sockets.Exception.ClientListenerNull;
import kuro.Sockets.Exception.ServerListenerNull;
import kuro.Sockets.Objects.ClientListener;
import kuro.Sockets.Objects.Connection;
import kuro.Sockets.Objects.DisconnectReason;
import kuro.Sockets.Objects.Message;
import kuro.Sockets.Objects.ServerListener;

public class SocketsTest {

    /** Events in the order they came, each as a line of text. */
    static class Events {
        /**
         * CopyOnWriteArrayList lets listener threads add events while the test thread iterates and
         * polls, without a ConcurrentModificationException.
         */
        final List<String> list = new CopyOnWriteArrayList<>();

        void add(String event) {list.add(event);}

        void await(String event) throws InterruptedException {
            // Polls every 10 ms for up to 1000 tries, about ten seconds, then fails with the whole
            // list in the message.
            for (int i = 0; i < 1000 && !list.contains(event); i++) Thread.sleep(10);
            assertTrue(event + " not in " + list, list.contains(event));
        }

        int count(String event) {
            int n = 0;
            for (String e : list) if (e.equals(event)) n++;
            return n;
        }
    }

    static class ServerEvents extends ServerListener {
        final Events events = new Events();
        public void onServerStart(Address address) {events.add("start");}
        public void onServerStartFailed(Address address, Exception ex) {events.add("start failed");}
        /**
         * Each callback logs one exact string, built from the header and arguments or from the
         * connection ID and ban flag, so tests can await precise text.
         */
        public void onMessageReceive(Message msg, Connection c) {events.add("message " + msg.getHeader() + " " + msg.getArguments());}
        public void onConnect(Connection c, boolean banned) {events.add("connect " + c.getId() + " " + banned);}
        public void onDisconnect(Connection c, DisconnectReason reason) {events.add("disconnect " + reason);}
        public void onAllClientsDisconnect() {events.add("all disconnected");}
        /**
         * Only whether the latency is non-negative is logged, because the measured value varies
         * from run to run.
         */
        public void onLatencyReceived(long latency, Connection c) {events.add("latency " + (latency >= 0));}
        public void onServerStopped(Address address) {events.add("stopped");}
    }

    static class ClientEvents extends ClientListener {
        final Events events = new Events();
        public void onMessageReceive(Message msg) {events.add("message " + msg.getHeader() + " " + msg.getArguments());}
        public void onConnect(Address address) {events.add("connect");}
        public void onCantReachServer(Address address, Exception ex) {events.add("unreachable");}
        public void onDisconnect(Address address, DisconnectReason reason) {events.add("disconnect " + reason);}
        public void onLostConnection(Address address) {events.add("lost");}
        public void onKicked(Address address, String message) {events.add("kicked " + message);}
        public void onBanned(Address address, String message) {events.add("banned " + message);}
        public void onServerShutdown(Address address) {events.add("shutdown");}
        public void onReconnectAttempt(int attempt) {events.add("attempt");}
        public void onReconnectionFailure(int tries, int next) {events.add("failure");}
        public void onReconnectionSuccessful(int tries, Address address) {events.add("reconnected");}
    }

    private static HttpServer externalIPService;

    /** The client's ID holds the external address too, which the loopback stand-in gives. */
    @BeforeClass
    public static void startExternalIPService() throws IOException {
        externalIPService = ExternalIPService.start(0);
        // Port 0 picks a free port. The property points the external address lookup at this
        // service for every test in the class.
        System.setProperty("kuro.externalIPService", "http://127.0.0.1:" + externalIPService.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopExternalIPService() {
        System.clearProperty("kuro.externalIPService");
        externalIPService.stop(0);
    }

    /**
     * Servers and clients from create() and from the server and client helpers all go here, so
     * stop() reaches each of them.
     */
    private final List<Server> servers = new CopyOnWriteArrayList<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final ServerEvents se = new ServerEvents();
    private final ClientEvents ce = new ClientEvents();
    private int port;
    private Server server;
    private Client client;

    /** A server and a client on a free loopback port, each still to be started. */
    @Before
    public void create() throws Exception {
        // freePort opens a socket on port 0 and closes it, returning the port the system chose.
        port = freePort();
        server = new Server(new Address("127.0.0.1", port), se);
        servers.add(server);
        client = new Client(new Address("127.0.0.1", port), ce);
        clients.add(client);
    }

    @After
    public void stop() {
        // Clients are shut down before servers, with false and no reason. This also covers those a
        // test has already stopped.
        for (Client c : clients) c.shutdownClient(false, null);
        for (Server s : servers) s.shutdownServer(false);
    }

    static int freePort() throws IOException {
        // try-with-resources closes the probe socket, so the port is released before it is
        // returned.
        try (ServerSocket s = new ServerSocket(0)) {return s.getLocalPort();}
    }

    static String id() {
        return kuro.Conversion.StringToHex("127.0.0.1127.0.0.1");
    }

    /** The threads that run the server's or the client's code. */
    static Set<Thread> socketThreads() {
        // A thread counts if any frame on its stack is in a class whose name starts with
        // kuro.Sockets.Server or kuro.Sockets.Client. That also covers their nested and anonymous
        // classes.
        Set<Thread> threads = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement frame : e.getValue())
                if (frame.getClassName().startsWith("kuro.Sockets.Server") || frame.getClassName().startsWith("kuro.Sockets.Client")) threads.add(e.getKey());
        return threads;
    }

    /** Each socket thread that was not in before ends, once woken from its sleep. */
    static void assertThreadsEnd(Set<Thread> before) throws InterruptedException {
        for (Thread t : socketThreads()) {
            // Threads that were alive before the test belong to other servers or clients and are
            // skipped.
            if (before.contains(t)) continue;
            t.interrupt();
            // join waits at most two seconds. A thread still alive after that fails the test, with
            // its stack in the message.
            t.join(2000);
            assertFalse(Arrays.toString(t.getStackTrace()), t.isAlive());
        }
    }

    void connect() throws Exception {
        // Awaiting the server's connect event with banned false makes sure the connection is
        // registered before the test goes on.
        server.createServer();
        client.CreateConnection();
        se.events.await("connect " + id() + " false");
    }

    Server server(int port, ServerEvents events) throws Exception {
        Server server = new Server(new Address("127.0.0.1", port), events);
        servers.add(server);
        server.createServer();
        return server;
    }

    Client client(int port, ClientEvents events) throws Exception {
        // The client is listed before it connects, so stop() reaches it even if connecting fails.
        Client client = new Client(new Address("127.0.0.1", port), events);
        clients.add(client);
        return client.CreateConnection();
    }

    @Test
    public void messagesFlowBothWays() throws Exception {
        connect();
        // The arguments carry $ and §, and the awaited event requires them to arrive unchanged and
        // in order.
        client.writeToServer(new Message("chat").addArgument("5$ and 6§").addArgument("b"));
        se.events.await("message chat [5$ and 6§, b]");
        server.writeToClient(server.getConnections().get(0), new Message("hello").addArgument("a$§"));
        ce.events.await("message hello [a$§]");
        // broadcastToClients must reach this one client just as writeToClient does.
        server.broadcastToClients(new Message("all").addArgument("x").addArgument("y"));
        ce.events.await("message all [x, y]");
        // The test itself never asks for a latency, yet the server must report a non-negative one.
        se.events.await("latency true");
    }

    @Test
    public void malformedLinesAreDroppedAndReadingGoesOn() throws Exception {
        connect();
        // A raw socket sends lines without the Client: an empty line, one without delimiters, an
        // id message with no arguments and a latency message whose argument is not a number. The
        // server must still deliver the final message.
        try (Socket raw = new Socket("127.0.0.1", port)) {
            PrintWriter out = new PrintWriter(raw.getOutputStream(), true);
            out.println("");
            out.println("no delimiters");
            // println writes the Message's text form, so these lines are well-formed but have
            // unexpected contents.
            out.println(new Message("id"));
            out.println(new Message("latency").addArgument("soon"));
            out.println(new Message("after"));
            se.events.await("message after []");
        }
        Connection c = server.getConnections().get(0);
        // A bare line sent through the Connection reaches the client, which must still read the
        // message that follows it.
        c.writeToClient("no delimiters");
        server.writeToClient(c, new Message("after"));
        ce.events.await("message after []");
    }

    @Test
    public void threadsEndWhenTheClientAndTheServerStop() throws Exception {
        server.setCheckConnectionLostMillis(100);
        // Threads are sampled before connect, so only the ones this test starts are checked.
        Set<Thread> before = socketThreads();
        connect();
        // The client closes with a reason and the server closes without notice. Every thread they
        // started must then end.
        client.shutdownClient(true, DisconnectReason.Disconnected);
        server.shutdownServer(false);
        assertThreadsEnd(before);
    }

    @Test
    public void kickedClientLeavesTheServer() throws Exception {
        connect();
        server.kickClient(server.getConnections().get(0), "bye");
        ce.events.await("kicked bye");
        // The client's first three events must be connect, then the disconnect with reason Kicked,
        // then the kick message itself.
        assertEquals(Arrays.asList("connect", "disconnect Kicked", "kicked bye"), ce.events.list.subList(0, 3));
        assertEquals(0, server.getConnections().size());
        // Removing the only connection must raise the all-disconnected event.
        se.events.await("all disconnected");
    }

    @Test
    public void bannedClientIsKnownWhenItComesBack() throws Exception {
        connect();
        // The ban puts the client's ID on the ban list. A new client from the same addresses has
        // the same ID, so the server reports its connect with banned true.
        server.banClient(server.getConnections().get(0), "cheating");
        ce.events.await("banned cheating");
        assertTrue(server.getBanList().contains(id()));
        client(port, new ClientEvents());
        se.events.await("connect " + id() + " true");
    }

    @Test
    public void clientPastMaxConnectionsIsTurnedAway() throws Exception {
        // With a limit of one, the second client receives a MaxConnections message, the server
        // logs its disconnect as MaxPlayers, and the first connection stays.
        server.setMaxConnections(1);
        connect();
        ClientEvents second = new ClientEvents();
        client(port, second);
        second.events.await("message MaxConnections []");
        se.events.await("disconnect MaxPlayers");
        assertEquals(1, server.getConnections().size());
    }

    @Test
    public void serverShutdownReachesTheClient() throws Exception {
        connect();
        // With true, the client's events run connect, disconnect Forced, then shutdown.
        server.shutdownServer(true);
        se.events.await("stopped");
        ce.events.await("shutdown");
        assertEquals(Arrays.asList("connect", "disconnect Forced", "shutdown"), ce.events.list.subList(0, 3));
    }

    @Test
    public void clientDisconnectRemovesItsConnection() throws Exception {
        connect();
        // A deliberate disconnect must reach the server as exactly one disconnect with reason
        // Disconnected.
        client.shutdownClient(true, DisconnectReason.Disconnected);
        se.events.await("all disconnected");
        assertEquals(1, se.events.count("disconnect Disconnected"));
        assertEquals(0, server.getConnections().size());
    }

    @Test
    public void serverRemovesAClientThatVanished() throws Exception {
        // With checks every 200 ms, the server must find the silent client. The last two events
        // must be the LostConnection disconnect followed by all disconnected.
        server.setCheckConnectionLostMillis(200);
        connect();
        // false and null close the client without a reason.
        client.shutdownClient(false, null);
        se.events.await("all disconnected");
        List<String> events = se.events.list;
        assertEquals(Arrays.asList("disconnect LostConnection", "all disconnected"), events.subList(events.size() - 2, events.size()));
        assertEquals(0, server.getConnections().size());
    }

    @Test(timeout = 20000)
    public void clientReconnectsToAServerThatCameBack() throws Exception {
        // The setters chain. Five attempts 200 ms apart leave time for the new server to come up.
        client.setReconnectionAttempts(5).setReconnectInMillis(200);
        connect();
        // false shuts the server down without the notice that true gives, and the client must then
        // reconnect on its own.
        server.shutdownServer(false);
        // The old socket frees the port once its accept thread has woken up.
        ServerEvents second;
        Server back;
        // Each try makes a new server on the same port and lists it for stop(). The loop ends once
        // one reports start rather than start failed.
        do {
            Thread.sleep(50);
            back = server(port, second = new ServerEvents());
        } while (!second.events.list.contains("start"));
        ce.events.await("reconnected");
        second.events.await("connect " + id() + " false");
        client.writeToServer(new Message("again"));
        second.events.await("message again []");
        back.broadcastToClients(new Message("welcome"));
        ce.events.await("message welcome []");
        // The reconnected client must be registered only once.
        assertEquals(1, second.events.count("connect " + id() + " false"));
    }

    @Test
    public void clientGivesUpAfterItsAttempts() throws Exception {
        // Two attempts 100 ms apart. The 500 ms pause after the loss lets both run, so the counts
        // below are final.
        client.setReconnectionAttempts(2).setReconnectInMillis(100);
        server.setCheckConnectionLostMillis(100);
        Set<Thread> before = socketThreads();
        connect();
        server.shutdownServer(false);
        ce.events.await("lost");
        Thread.sleep(500);
        // Each attempt logs one attempt and one failure, while the loss itself is reported once,
        // not once per attempt.
        assertEquals(2, ce.events.count("attempt"));
        assertEquals(2, ce.events.count("failure"));
        assertEquals(1, ce.events.count("lost"));
        // After the client gives up, every thread it or the server started must end as well.
        assertThreadsEnd(before);
    }

    @Test
    public void connectedClientKeepsItsOneConnection() throws Exception {
        // Reconnection is switched on here, but it must stay idle while the connection is healthy.
        client.setReconnectionAttempts(3).setReconnectInMillis(100);
        connect();
        // 700 ms spans several 100 ms reconnect intervals, and during them neither an attempt nor
        // a second connect may appear.
        Thread.sleep(700);
        assertEquals(1, se.events.count("connect " + id() + " false"));
        assertEquals(0, ce.events.count("attempt"));
        assertEquals(1, ce.events.count("connect"));
        // A pong has set the client CONNECTED by now, and it still closes from there.
        client.shutdownClient(true, DisconnectReason.Disconnected);
        se.events.await("disconnect Disconnected");
    }

    @Test
    public void errorPaths() throws Exception {
        try {
            // An Address with no port is incomplete for Server and Client alike. A null listener
            // is refused with its own exception.
            new Server(new Address("127.0.0.1"), new ServerEvents());
            fail();
        } catch (AddressIncomplete expected) {}
        try {
            new Client(new Address("127.0.0.1"), new ClientEvents());
            fail();
        } catch (AddressIncomplete expected) {}
        try {
            new Server(new Address("127.0.0.1", 1), null);
            fail();
        } catch (ServerListenerNull expected) {}
        try {
            new Client(new Address("127.0.0.1", 1), null);
            fail();
        } catch (ClientListenerNull expected) {}

        // Nothing listens on the port yet, so connecting logs only unreachable.
        client.CreateConnection();
        assertEquals(Arrays.asList("unreachable"), ce.events.list);
        // A ServerSocket holding the port makes createServer report start failed. Once it is
        // closed, the same Server starts.
        try (ServerSocket taken = new ServerSocket(port)) {
            server.createServer();
            assertEquals(Arrays.asList("start failed"), se.events.list);
        }
        server.createServer();
        se.events.await("start");
    }
}
