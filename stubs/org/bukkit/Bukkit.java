// Stand-in for the Bukkit server API: the static gateway to the server that is running.
package org.bukkit;

public final class Bukkit {

    private static Server server;

    /**
     * Unlike Bukkit, which refuses a second server, this stub allows resetting it, even to null.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    // With no server running this throws NullPointerException, as the real gateway does.
    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }
}
