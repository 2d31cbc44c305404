// Stand-in for the Bukkit server API: fired when the weather changes.
package org.bukkit.event.weather;

/**
 * No world or rain state, unlike Bukkit's event.
 */
public class WeatherChangeEvent {
}
