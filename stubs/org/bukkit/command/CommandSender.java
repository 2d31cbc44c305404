// Stand-in for the Bukkit server API: whoever typed a command.
package org.bukkit.command;

/**
 * Empty here, unlike Bukkit's, which has sendMessage.
 */
public interface CommandSender {
}
