package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static calls, handing on to the running stand-in server. */
public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static CommandSender getConsoleSender() {
        return server.console;
    }

    /**
     * Exact, case-sensitive match; Bukkit servers also ignore case and accept name prefixes.
     */
    public static Player getPlayer(String name) {
        for (Player player : server.players) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public static List<Player> getOnlinePlayers() {
        return server.players;
    }

    public static BukkitScheduler getScheduler() {
        return server.scheduler;
    }
}
