/*
 * Pairs an optional host string with an optional port kept as text; either part may be null.
 */
package kuro.Objects;

public class Address {
    private String ip;
    private String port;

    public Address() {
    }

    public Address(String ip) {
        this.ip = ip;
    }

    public Address(int port) {
        this.port = port+"";
    }

    public Address(String ip, int port) {
        this.ip = ip;
        this.port = port + "";
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        // An unset port gives -1; text set through setPort that is not a number makes parseInt
        // throw.
        return port != null ? Integer.parseInt(port) : -1;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean hasIP(){
        return ip != null;
    }
    public boolean hasPort(){
        return port != null;
    }

    @Override
    public String toString() {
        // Gives "ip:port" when both are set, otherwise whichever one is set, or null when neither
        // is.
        return ip != null && port != null ? ip + ":" + port :
                ip != null ? ip :
                        port;
    }
}
