/*
 * Tests PluginMain by starting it from plugin.yml on the Server class, typing console lines at it
 * and reading what it prints. captureConsole swaps System.out and System.err for in-memory buffers
 * before each test, and restoreConsole puts the saved streams back afterwards. run has to be
 * called first in a test, since it sets loaded and makes PluginMain.getInstance usable. The tests
 * cover the ready line on enable, facts broadcast for commands and weather changes, error reports
 * that carry call-site ids once the server has stopped, createList conversions, and
 * createResourceFile copying a jar resource only once.
 */
package vb.$factsphere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginMainTest {

    /**
     * The only line enabling should print; the fact tests also use it to make sure a fact line is
     * not this one.
     */
    private static final String READY = "facts online. Fact Sphere Ready to go";

    /**
     * JUnit gives each test a fresh directory, so the plugin's data folder under it starts empty
     * and no copy is left over from another test.
     */
    @TempDir
    Path plugins;

    /**
     * These initialisers run when the test instance is built, before captureConsole replaces the
     * streams, so they keep the real console.
     */
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private JavaPlugin loaded;

    @BeforeEach
    void captureConsole() {
        // UTF-8 here matches the charset run decodes with, so non-ASCII output reads back
        // unchanged.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(err, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(stdout);
        System.setErr(stderr);
    }

    // Starts the stand-in server on plugin.yml, types the lines at its console and returns what it printed.
    private List<String> run(String lines) throws Exception {
        Server server = new Server(plugins);
        loaded = server.start();
        server.console(new BufferedReader(new StringReader(lines)));
        // console returns only after "stop" or the end of input, so this holds everything printed
        // since captureConsole, starting with the ready line.
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void enableBroadcastsReadyLine() throws Exception {
        // With no input lines, console reads nothing and disables the plugin at once, so nothing
        // but the ready line appears.
        assertEquals(List.of(READY), run(""));
        assertSame(loaded, PluginMain.getInstance());
    }

    @Test
    void factCommandBroadcastsRandomFacts() throws Exception {
        List<String> facts = run("fact\nFACT now\n".repeat(5)).subList(1, 11);
        for (String fact : facts) {
            assertFalse(fact.isBlank());
            assertNotEquals(READY, fact);
        }
        // Ten random picks that were all the same would fail this, so the check depends on chance.
        assertTrue(Set.copyOf(facts).size() > 1);
    }

    @Test
    void weatherChangeBroadcastsFact() throws Exception {
        // The first word "weather" fires a WeatherChangeEvent and "rain" is ignored, so the
        // expected output is the ready line plus one fact.
        List<String> lines = run("weather rain\n");
        assertEquals(2, lines.size());
        assertFalse(lines.get(1).isBlank());
        assertNotEquals(READY, lines.get(1));
    }

    @Test
    void handlerErrorsAreReportedWithTheirIds() throws Exception {
        // "stop" makes console call onDisable and clear Bukkit's server, so
        // Bukkit.broadcastMessage then throws NullPointerException.
        run("stop\n");
        // The server has stopped, so every broadcast now fails.
        assertTrue(loaded.onCommand(null, new Command("fact"), "fact", new String[0]));
        ((PluginMain) loaded).onWeatherChange(new WeatherChangeEvent());
        String report = err.toString(StandardCharsets.UTF_8);
        // The report must contain the id that each handler passes to reportError, so both handlers
        // have to catch their errors rather than let them escape.
        assertTrue(report.contains("wGyOIsMmY7Ng6ZOo"));
        assertTrue(report.contains("1DEKE6nqRxo2T4cs"));
        assertTrue(report.contains("NullPointerException"));
    }

    @Test
    void createListKeepsListsAndUnpacksTheRest() {
        List<String> list = new ArrayList<>(List.of("a"));
        // A List comes back as the same object, not a copy.
        assertSame(list, PluginMain.createList(list));
        // An int array is unpacked into boxed Integers.
        assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
        Set<String> set = Set.of("a");
        assertEquals(List.of("a"), PluginMain.createList(set));
        // Other collections are copied into a new list.
        assertNotSame(set, PluginMain.createList(set));
        Iterator<String> iterator = List.of("a", "b").iterator();
        assertEquals(List.of("a", "b"), PluginMain.createList(iterator));
        // An iterator is drained while its elements are read.
        assertFalse(iterator.hasNext());
        // A String is not split into characters; it becomes a single element.
        assertEquals(List.of("ab"), PluginMain.createList("ab"));
    }

    @Test
    void createResourceFileCopiesOnceFromTheJar() throws Exception {
        // Starting the server sets the plugin's data folder to plugins/<name>, and
        // createResourceFile resolves its target there.
        run("");
        Path copy = plugins.resolve("FactSphere/plugin.yml");
        PluginMain.createResourceFile("plugin.yml");
        try (InputStream resource = PluginMain.class.getResourceAsStream("/plugin.yml")) {
            assertEquals(new String(resource.readAllBytes(), StandardCharsets.UTF_8), Files.readString(copy));
        }
        Files.writeString(copy, "edited");
        PluginMain.createResourceFile("plugin.yml");
        // An existing file is left alone, so the edit survives a second call.
        assertEquals("edited", Files.readString(copy));
    }
}
