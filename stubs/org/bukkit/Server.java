// Stand-in for the Bukkit server: loads the plugin that plugin.yml names and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Path pluginsFolder;
    private Map<String, Object> description;
    private JavaPlugin plugin;

    public Server(Path pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"));
        server.start();
        server.console(new BufferedReader(new InputStreamReader(System.in)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * This prints to standard output and always returns 1, unlike Bukkit, whose broadcastMessage
     * sends to online players and returns how many received it.
     */
    public int broadcastMessage(String message) {
        System.out.println(message);
        return 1;
    }

    // Reads plugin.yml, creates the class that main: names with its data folder plugins/<name>, and enables it.
    public JavaPlugin start() throws Exception {
        try (InputStream inputStream = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new Yaml().load(inputStream);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, pluginsFolder.resolve((String) description.get("name")).toFile());
        Bukkit.setServer(this);
        plugin.onEnable();
        return plugin;
    }

    // Runs console lines until "stop" or the end of input, then disables the plugin and ends.
    public void console(BufferedReader input) throws IOException {
        Map<String, Object> commands = (Map<String, Object>) description.getOrDefault("commands", Map.of());
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String[] words = line.trim().split("\\s+");
            String label = words[0];
            String name = commands.keySet().stream().filter(label::equalsIgnoreCase).findFirst().orElse(null);
            if (label.equalsIgnoreCase("stop")) {
                break;
            } else if (name != null) {
                plugin.onCommand(new CommandSender() {}, new Command(name), label, Arrays.copyOfRange(words, 1, words.length));
            } else if (label.equalsIgnoreCase("weather")) {
                pluginManager.callEvent(new WeatherChangeEvent());
            } else {
                System.out.println("Unknown command: " + label);
            }
        }
        plugin.onDisable();
        Bukkit.setServer(null);
    }
}
