// Stand-in for the Bukkit server API: the priority an event handler runs at.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Only NORMAL, unlike Bukkit's six levels from LOWEST to MONITOR.
     */
    NORMAL
}
