package kuro;

import java.util.concurrent.CountDownLatch;

import kuro.Objects.Address;
import kuro.Sockets.Client;
import kuro.Sockets.Exception.AddressIncomplete;
import kuro.Sockets.Exception.ClientListenerNull;
import kuro.Sockets.Exception.ServerListenerNull;
import kuro.Sockets.Exception.ServerRunning;
import kuro.Sockets.Objects.ClientListener;
import kuro.Sockets.Objects.Connection;
import kuro.Sockets.Objects.DisconnectReason;
import kuro.Sockets.Objects.Message;
import kuro.Sockets.Objects.ServerListener;
import kuro.Sockets.Server;

public class teste {

    public static void main(String[] args) throws AddressIncomplete, ClientListenerNull, InterruptedException {
        // The server is started on its own thread so that main can go on to build the client,
        // which waits until the server is bound.
        CountDownLatch started = new CountDownLatch(1);
        new Thread(() -> {
            try {
                new Server(new Address("127.0.0.1", 2004), new ServerListener() {

                    @Override
                    public void onServerStart(Address address) {
                        // Releases the await in main; this is the only countDown, so if
                        // onServerStart never runs, main keeps waiting.
                        started.countDown();
                    }

                    @Override
                    public void onServerStartFailed(Address address, Exception exception) {

                    }

                    @Override
                    public void onMessageReceive(Message message, Connection connection) {

                    }

                    @Override
                    public void onConnect(Connection connection, boolean banned) {
                        System.err.println("Client Connected");
                    }

                    @Override
                    public void onDisconnect(Connection connection, DisconnectReason reason) {

                    }
                }).createServer();
            } catch (ServerRunning | ServerListenerNull | AddressIncomplete serverRunning) {
                // Server setup errors are printed here, and the latch is not counted down on this
                // path.
                serverRunning.printStackTrace();
            }
        }).start();

        // Blocks main until onServerStart has run on the server thread.
        started.await();
        // Built only after the server reports its start, so the connection attempt targets an
        // address the server has already taken.
        new Client(new Address("127.0.0.1", 2004), new ClientListener() {
            @Override
            public void onMessageReceive(Message message) {
                System.err.println("mensagem recebida");
            }

            @Override
            public void onConnect(Address address) {
                System.err.println("Connected");
            }

            @Override
            public void onCantReachServer(Address address, Exception e) {

            }

            @Override
            public void onDisconnect(Address address, DisconnectReason reason) {

            }

            @Override
            public void onLostConnection(Address address) {

            }
        }).CreateConnection();
    }


}
