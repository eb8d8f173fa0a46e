package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

/** Stand-in for an online player. */
public class Player extends CommandSender {
    /**
     * A class here, where Bukkit's Player is an interface.
     */
    public Player(String name, boolean op, List<String> permissions) {
        super(name, op, permissions);
    }
}
