/*
 * Broadcasts a randomly chosen sentence from a fixed list to everyone on the server, both when the
 * fact command runs and whenever a world's weather changes, and announces itself once when
 * enabled. onEnable must run first: it stores the instance that getInstance and createResourceFile
 * depend on, and registers this class as its own event listener. Broadcast failures go to
 * reportError, which forwards them by reflection to a static method of an external class and lets
 * its own failures propagate to the caller. createList and createResourceFile are static helpers
 * that turn arbitrary values into lists and copy bundled resources into the plugin's data folder.
 */
package vb.$factsphere;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as the plugin's entry point and as its only listener, so the same object receives lifecycle
 * calls, commands and weather events.
 */
public class PluginMain extends JavaPlugin implements Listener {

    /**
     * Static handle to the running plugin, filled in by onEnable; until then getInstance returns
     * null, and any helper that calls it, such as createResourceFile, fails with a
     * NullPointerException.
     */
    private static PluginMain instance;

    /**
     * Runs when the server enables the plugin; the instance is stored before anything else so that
     * code reached from the listener or the broadcast can already use getInstance.
     */
    @Override
    public void onEnable() {
        instance = this;

        // The plugin registers itself as both listener and owner, which is what makes
        // onWeatherChange receive weather events.
        getServer().getPluginManager().registerEvents(this, this);

        // Two nested tries are needed because reportError itself can throw, for example when the
        // class it looks up is not present; the outer catch then prints that second failure
        // instead of letting it abort enabling.
        try {
            try {
                Bukkit.broadcastMessage("facts online. Fact Sphere Ready to go");
            } catch (Exception error) {
                // The string is a fixed id passed along with the error so the receiving method can
                // tell which call site failed; each broadcast site here uses its own id.
                reportError("az0fnbIhEa7wXwQQ", error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDisable() {

    }

    /**
     * Handles every command this plugin owns, but only the name fact, compared without regard to
     * case, triggers a broadcast; the label and arguments are ignored.
     */
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
        if (command.getName().equalsIgnoreCase("fact")) {
            try {
                // Same two-level guard as in onEnable: the inner catch reports a failed broadcast,
                // and the outer one catches a failure of reportError itself, so onCommand never
                // throws.
                try {
                    // The first list is indexed and the second list is built only for its size;
                    // with 66 entries nextInt(66) yields 0 to 65, each equally likely, which is a
                    // valid index only while both copies keep the same length. The chosen sentence
                    // goes to every online player through Bukkit.broadcastMessage.
                    Bukkit.broadcastMessage(Arrays.asList("Humans can survive underwater, But not for very long", "Honey does not spoil", "Tungsten has the highest melting point of any metal at 3410 degrees Celsius", "The Sun is 330330 times larger than Earth", "Cellular phones will not give you cancer", "Diamonds are made when coal is put under intense pressure", "Pants were invented by sailors in the sixteenth century to avoid Poseidon's wrath. It was believed that the sight of naked sailors angered the sea god", "Whoever wins this battle is clearly superior, and will earn the allegiance of the Fact Sphere", "Rats cannot throw up", "The first person to prove that cow's milk is drinkable was very, very thirsty", "Stop signs used to be yellow", "Yawning Cools Your Brain", "Banging your head against a wall for one hour burns 150 calories", "Lava is very thicc", "May 29 is officially Put a Pillow on Your Fridge Day", "Bananas are curved because they grow towards the sun", "6% of American adults believe that chocolate milk comes from brown cows", "Only 5% of the ocean has been explored", "Recycling just one tin can saves enough energy to watch television for 3 hours", "Pigs are considered to be the world’s fifth-smartest animal", "March 20th is known as Snowman Burning Day", "The chicken came before the egg", "In total, there are 205 bones in the skeleton of a horse", "Each year there are more than 100000 toilet-related injuries", "Strawberries can be red, yellow, green, or white", "During your lifetime, you will spend around seventy-nine days brushing your teeth", "The inventor of the first professional Frisbee had his ashes made into Frisbees after he passed away", "While trying to find a cure for AIDS, the Mayo Clinic made glow-in-the-dark cats", "The Cake is indeed a Lie", "QWERTY keyboards were originally supposed to slow down typing", "Dying is illegal in very cold countries", "Netherite is not a real material", "Bullfrogs do not sleep", "Baked beans are actually not baked but stewed", "Sunsets on Mars are blue", "There are twice as many pyramids in Sudan then there are in Egypt", "Avocados are a fruit, not a vegetable", "Australia is wider than the moon", "Wheatley is British", "Human teeth are the only part of the body that cannot heal themselves", "The unicorn is the national animal of Scotland", "An ostrich's eye is bigger than its brain", "A jiffy is an actual unit of time", "Glaciers and ice sheets hold about 69 percent of the world's freshwater", "The fastest gust of wind ever recorded on Earth was 253 miles per hour", "Climate change is causing flowers to change color", "The hottest chili pepper in the world is so hot it could kill you", "France is a weird countery", "The longest place name on the planet is 85 letters long", "Four babies are born every second", "The coldest temperature ever recorded was -98 degrees Celsius", "The Earth's ozone layer will make a full recovery in 50 years", "People who are currently alive represent about 7% of the total number of people who have ever lived", "Nearly half of the world's population watched football at the same time", "Appear weak when you are strong, and strong when you are weak", "Know yourself and you will win all battles", "Let your plans be dark and impenetrable as night, and when you move, fall like a thunderbolt", "So in war, the way is to avoid what is strong, and strike at what is weak", "In the midst of chaos, there is also opportunity", "To know your Enemy, you must become your Enemy.", "You can abandon your body, but never let go of your honor", "There’s enough gold inside Earth to coat the planet", "Lemons float, but limes sink", "The first oranges weren’t orange", "Scotland has 421 words for snow", "Peanuts aren’t technically nuts").get(ThreadLocalRandom.current().nextInt(Arrays.asList("Humans can survive underwater, But not for very long", "Honey does not spoil", "Tungsten has the highest melting point of any metal at 3410 degrees Celsius", "The Sun is 330330 times larger than Earth", "Cellular phones will not give you cancer", "Diamonds are made when coal is put under intense pressure", "Pants were invented by sailors in the sixteenth century to avoid Poseidon's wrath. It was believed that the sight of naked sailors angered the sea god", "Whoever wins this battle is clearly superior, and will earn the allegiance of the Fact Sphere", "Rats cannot throw up", "The first person to prove that cow's milk is drinkable was very, very thirsty", "Stop signs used to be yellow", "Yawning Cools Your Brain", "Banging your head against a wall for one hour burns 150 calories", "Lava is very thicc", "May 29 is officially Put a Pillow on Your Fridge Day", "Bananas are curved because they grow towards the sun", "6% of American adults believe that chocolate milk comes from brown cows", "Only 5% of the ocean has been explored", "Recycling just one tin can saves enough energy to watch television for 3 hours", "Pigs are considered to be the world’s fifth-smartest animal", "March 20th is known as Snowman Burning Day", "The chicken came before the egg", "In total, there are 205 bones in the skeleton of a horse", "Each year there are more than 100000 toilet-related injuries", "Strawberries can be red, yellow, green, or white", "During your lifetime, you will spend around seventy-nine days brushing your teeth", "The inventor of the first professional Frisbee had his ashes made into Frisbees after he passed away", "While trying to find a cure for AIDS, the Mayo Clinic made glow-in-the-dark cats", "The Cake is indeed a Lie", "QWERTY keyboards were originally supposed to slow down typing", "Dying is illegal in very cold countries", "Netherite is not a real material", "Bullfrogs do not sleep", "Baked beans are actually not baked but stewed", "Sunsets on Mars are blue", "There are twice as many pyramids in Sudan then there are in Egypt", "Avocados are a fruit, not a vegetable", "Australia is wider than the moon", "Wheatley is British", "Human teeth are the only part of the body that cannot heal themselves", "The unicorn is the national animal of Scotland", "An ostrich's eye is bigger than its brain", "A jiffy is an actual unit of time", "Glaciers and ice sheets hold about 69 percent of the world's freshwater", "The fastest gust of wind ever recorded on Earth was 253 miles per hour", "Climate change is causing flowers to change color", "The hottest chili pepper in the world is so hot it could kill you", "France is a weird countery", "The longest place name on the planet is 85 letters long", "Four babies are born every second", "The coldest temperature ever recorded was -98 degrees Celsius", "The Earth's ozone layer will make a full recovery in 50 years", "People who are currently alive represent about 7% of the total number of people who have ever lived", "Nearly half of the world's population watched football at the same time", "Appear weak when you are strong, and strong when you are weak", "Know yourself and you will win all battles", "Let your plans be dark and impenetrable as night, and when you move, fall like a thunderbolt", "So in war, the way is to avoid what is strong, and strike at what is weak", "In the midst of chaos, there is also opportunity", "To know your Enemy, you must become your Enemy.", "You can abandon your body, but never let go of your honor", "There’s enough gold inside Earth to coat the planet", "Lemons float, but limes sink", "The first oranges weren’t orange", "Scotland has 421 words for snow", "Peanuts aren’t technically nuts").size())));
                } catch (Exception error) {
                    reportError("wGyOIsMmY7Ng6ZOo", error);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches return true, so the server never shows the command's usage text,
            // whatever name or arguments were given.
            return true;
        }
        return true;
    }

    public static void procedure(String procedure, List procedureArgs) throws Exception {

    }

    public static Object function(String function, List functionArgs) throws Exception {

        return null;
    }

    /**
     * Converts any non-null value into a List by its runtime shape, checked in order: list, array,
     * collection, iterator, anything else. A null argument passes every instanceof test as false
     * and then fails on getClass with a NullPointerException.
     */
    public static List createList(Object obj) {
        // An existing List is returned as the same object, not a copy, so changes the caller makes
        // to the result also change the argument.
        if (obj instanceof List) {
            return (List<?>) obj;
        }
        List list = new ArrayList<>();
        // Arrays are read through java.lang.reflect.Array so that primitive arrays work too; an
        // int array holding 1 and 2 becomes a list of the boxed Integers 1 and 2.
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for(int i = 0; i < length; i++) {
                list.add(Array.get(obj, i));
            }
        } else if (obj instanceof Collection) {
            // Collections that are not lists, such as sets, are copied in their own iteration
            // order.
            list.addAll((Collection<?>) obj);
        } else if (obj instanceof Iterator) {
            ((Iterator<?>) obj).forEachRemaining(list::add);
        } else {
            // Any other single value is wrapped, so the String x becomes a one-element list
            // holding x.
            list.add(obj);
        }
        return list;
    }

    /**
     * Copies a resource bundled in the plugin jar to the same relative path under the data folder,
     * but only when no file exists there yet, so a file an admin has edited is never overwritten.
     * Requires onEnable to have run, because it reaches the data folder through getInstance.
     */
    public static void createResourceFile(String path) {
        Path file = getInstance().getDataFolder().toPath().resolve(path);
        if (Files.notExists(file)) {
            // The leading slash makes the lookup absolute from the jar root rather than relative
            // to this class's package. A path with no matching resource yields a null stream, and
            // the copy below then throws a NullPointerException, which the IOException catch does
            // not handle.
            try (InputStream inputStream = PluginMain.class.getResourceAsStream("/" + path)) {
                // The parent directories must exist before Files.copy can create the file; for a
                // plain name such as config.yml the parent is the data folder itself, which this
                // also creates on first use.
                Files.createDirectories(file.getParent());
                Files.copy(inputStream, file);
            } catch (IOException e) {
                // Only I/O failures, such as a directory that cannot be created, are caught here;
                // they are printed and the method returns without a file.
                e.printStackTrace();
            }
        }
    }

    public static PluginMain getInstance() {
        return instance;
    }

    /**
     * Called by Bukkit for every weather change in any world, whether weather starts or stops; the
     * event is neither inspected nor cancelled, so the change always goes ahead.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void onWeatherChange(WeatherChangeEvent event) throws Exception {
        // Unlike onCommand there is no outer catch here, so if reportError itself throws, that
        // exception leaves this handler and is handed to Bukkit's event dispatch.
        try {
            // Picks and broadcasts a sentence the same way as onCommand: the second list supplies
            // only the size bound for nextInt, so both copies must stay the same length.
            Bukkit.broadcastMessage(Arrays.asList("Humans can survive underwater, But not for very long", "Honey does not spoil", "Tungsten has the highest melting point of any metal at 3410 degrees Celsius", "The Sun is 330330 times larger than Earth", "Cellular phones will not give you cancer", "Diamonds are made when coal is put under intense pressure", "Pants were invented by sailors in the sixteenth century to avoid Poseidon's wrath. It was believed that the sight of naked sailors angered the sea god", "Whoever wins this battle is clearly superior, and will earn the allegiance of the Fact Sphere", "Rats cannot throw up", "The first person to prove that cow's milk is drinkable was very, very thirsty", "Stop signs used to be yellow", "Yawning Cools Your Brain", "Banging your head against a wall for one hour burns 150 calories", "Lava is very thicc", "May 29 is officially Put a Pillow on Your Fridge Day", "Bananas are curved because they grow towards the sun", "6% of American adults believe that chocolate milk comes from brown cows", "Only 5% of the ocean has been explored", "Recycling just one tin can saves enough energy to watch television for 3 hours", "Pigs are considered to be the world’s fifth-smartest animal", "March 20th is known as Snowman Burning Day", "The chicken came before the egg", "In total, there are 205 bones in the skeleton of a horse", "Each year there are more than 100000 toilet-related injuries", "Strawberries can be red, yellow, green, or white", "During your lifetime, you will spend around seventy-nine days brushing your teeth", "The inventor of the first professional Frisbee had his ashes made into Frisbees after he passed away", "While trying to find a cure for AIDS, the Mayo Clinic made glow-in-the-dark cats", "The Cake is indeed a Lie", "QWERTY keyboards were originally supposed to slow down typing", "Dying is illegal in very cold countries", "Netherite is not a real material", "Bullfrogs do not sleep", "Baked beans are actually not baked but stewed", "Sunsets on Mars are blue", "There are twice as many pyramids in Sudan then there are in Egypt", "Avocados are a fruit, not a vegetable", "Australia is wider than the moon", "Wheatley is British", "Human teeth are the only part of the body that cannot heal themselves", "The unicorn is the national animal of Scotland", "An ostrich's eye is bigger than its brain", "A jiffy is an actual unit of time", "Glaciers and ice sheets hold about 69 percent of the world's freshwater", "The fastest gust of wind ever recorded on Earth was 253 miles per hour", "Climate change is causing flowers to change color", "The hottest chili pepper in the world is so hot it could kill you", "France is a weird countery", "The longest place name on the planet is 85 letters long", "Four babies are born every second", "The coldest temperature ever recorded was -98 degrees Celsius", "The Earth's ozone layer will make a full recovery in 50 years", "People who are currently alive represent about 7% of the total number of people who have ever lived", "Nearly half of the world's population watched football at the same time", "Appear weak when you are strong, and strong when you are weak", "Know yourself and you will win all battles", "Let your plans be dark and impenetrable as night, and when you move, fall like a thunderbolt", "So in war, the way is to avoid what is strong, and strike at what is weak", "In the midst of chaos, there is also opportunity", "To know your Enemy, you must become your Enemy.", "You can abandon your body, but never let go of your honor", "There’s enough gold inside Earth to coat the planet", "Lemons float, but limes sink", "The first oranges weren’t orange", "Scotland has 421 words for snow", "Peanuts aren’t technically nuts").get(ThreadLocalRandom.current().nextInt(Arrays.asList("Humans can survive underwater, But not for very long", "Honey does not spoil", "Tungsten has the highest melting point of any metal at 3410 degrees Celsius", "The Sun is 330330 times larger than Earth", "Cellular phones will not give you cancer", "Diamonds are made when coal is put under intense pressure", "Pants were invented by sailors in the sixteenth century to avoid Poseidon's wrath. It was believed that the sight of naked sailors angered the sea god", "Whoever wins this battle is clearly superior, and will earn the allegiance of the Fact Sphere", "Rats cannot throw up", "The first person to prove that cow's milk is drinkable was very, very thirsty", "Stop signs used to be yellow", "Yawning Cools Your Brain", "Banging your head against a wall for one hour burns 150 calories", "Lava is very thicc", "May 29 is officially Put a Pillow on Your Fridge Day", "Bananas are curved because they grow towards the sun", "6% of American adults believe that chocolate milk comes from brown cows", "Only 5% of the ocean has been explored", "Recycling just one tin can saves enough energy to watch television for 3 hours", "Pigs are considered to be the world’s fifth-smartest animal", "March 20th is known as Snowman Burning Day", "The chicken came before the egg", "In total, there are 205 bones in the skeleton of a horse", "Each year there are more than 100000 toilet-related injuries", "Strawberries can be red, yellow, green, or white", "During your lifetime, you will spend around seventy-nine days brushing your teeth", "The inventor of the first professional Frisbee had his ashes made into Frisbees after he passed away", "While trying to find a cure for AIDS, the Mayo Clinic made glow-in-the-dark cats", "The Cake is indeed a Lie", "QWERTY keyboards were originally supposed to slow down typing", "Dying is illegal in very cold countries", "Netherite is not a real material", "Bullfrogs do not sleep", "Baked beans are actually not baked but stewed", "Sunsets on Mars are blue", "There are twice as many pyramids in Sudan then there are in Egypt", "Avocados are a fruit, not a vegetable", "Australia is wider than the moon", "Wheatley is British", "Human teeth are the only part of the body that cannot heal themselves", "The unicorn is the national animal of Scotland", "An ostrich's eye is bigger than its brain", "A jiffy is an actual unit of time", "Glaciers and ice sheets hold about 69 percent of the world's freshwater", "The fastest gust of wind ever recorded on Earth was 253 miles per hour", "Climate change is causing flowers to change color", "The hottest chili pepper in the world is so hot it could kill you", "France is a weird countery", "The longest place name on the planet is 85 letters long", "Four babies are born every second", "The coldest temperature ever recorded was -98 degrees Celsius", "The Earth's ozone layer will make a full recovery in 50 years", "People who are currently alive represent about 7% of the total number of people who have ever lived", "Nearly half of the world's population watched football at the same time", "Appear weak when you are strong, and strong when you are weak", "Know yourself and you will win all battles", "Let your plans be dark and impenetrable as night, and when you move, fall like a thunderbolt", "So in war, the way is to avoid what is strong, and strike at what is weak", "In the midst of chaos, there is also opportunity", "To know your Enemy, you must become your Enemy.", "You can abandon your body, but never let go of your honor", "There’s enough gold inside Earth to coat the planet", "Lemons float, but limes sink", "The first oranges weren’t orange", "Scotland has 421 words for snow", "Peanuts aren’t technically nuts").size())));
        } catch (Exception error) {
            reportError("1DEKE6nqRxo2T4cs", error);
        }

    }

    // Hands the error to the VisualBukkit plugin, looked up by reflection
    public static void reportError(String id, Exception error) throws Exception {
// The class is looked up by name on every call, and invoking with a null target works only because
// the method is static. If the class is absent, Class.forName throws ClassNotFoundException to the
// caller, and anything the target method throws arrives wrapped in an InvocationTargetException.
Class.forName("com.gmail.visualbukkit.plugin.VisualBukkitPlugin").getDeclaredMethod("reportError", String.class, Exception.class).invoke(null, id, error);
    }

}
