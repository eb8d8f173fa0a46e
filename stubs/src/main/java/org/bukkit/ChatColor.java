package org.bukkit;

import java.util.regex.Pattern;

/** Stand-in for Bukkit's colours: each one's text is its section-sign code. */
public enum ChatColor {
    WHITE('f'), GOLD('6'), YELLOW('e'), GREEN('a'), AQUA('b'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns the given character followed by a colour or format code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
