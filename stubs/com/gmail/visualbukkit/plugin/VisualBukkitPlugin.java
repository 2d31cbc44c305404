// Stand-in for the VisualBukkit plugin: only the static reportError that a plugin's handlers reach by reflection.
package com.gmail.visualbukkit.plugin;

public class VisualBukkitPlugin {

    // Reports on the console the id of the failing call site, as given, and the error with its stack trace.
    public static void reportError(String id, Exception error) {
        System.err.println("Error reported at " + id + ":");
        error.printStackTrace();
    }
}
