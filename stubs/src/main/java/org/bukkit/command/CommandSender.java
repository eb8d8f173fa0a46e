package org.bukkit.command;

import java.util.List;

/**
 * Stand-in for one who runs commands: as on a server with no permissions plug-in, an op holds every
 * permission, anyone else only those given.
 */
public class CommandSender {
    private final String name;
    private final boolean op;
    private final List<String> permissions;

    public CommandSender(String name, boolean op, List<String> permissions) {
        this.name = name;
        this.op = op;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    /** Prints the text behind the receiver's name. */
    public void sendMessage(String text) {
        System.out.println("[" + name + "] " + text);
    }
}
