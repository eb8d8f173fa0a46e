package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not the real one: it loads one plug-in and takes typed lines
 * for players joining, running commands and leaving.
 */
public class Server {
    final CommandSender console = new CommandSender("Console", true, null);
    final List<Player> players = new ArrayList<>();
    final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    public final Map<String, Object> description;
    public final Map<String, Command> commands = new HashMap<>();
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    Server(ClassLoader loader) throws Exception {
        Bukkit.server = this;
        description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Map.Entry<String, Map<String, Object>> e : ((Map<String, Map<String, Object>>) description.get("commands")).entrySet()) {
            // Keeps only each command's usage; Bukkit also reads its permission and aliases from
            // plugin.yml and tests the permission before calling the executor.
            commands.put(e.getKey(), new Command(e.getKey(), (String) e.getValue().get("usage")));
        }
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Takes the plug-in jar's path; with none, the plug-in comes from the class path, as in tests. */
    public static void main(String[] args) throws Exception {
        ClassLoader loader = Server.class.getClassLoader();
        if (args.length > 0) {
            loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, loader);
        }
        Server server = new Server(loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.equals("stop")) {
            server.type(line);
        }
        server.plugin.onDisable();
    }

    /** Carries out one typed line, then counts a tick. */
    void type(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = Bukkit.getPlayer(words[0].equals("quit") && words.length > 1 ? words[1] : words[0]);
        if (words[0].equals("join") && words.length > 1) {
            List<String> permissions = Arrays.asList(words).subList(2, words.length);
            players.add(new Player(words[1], permissions.contains("op"), permissions));
        } else if (words[0].equals("quit") && player != null) {
            // The listeners hear of it while the player is still online.
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(player);
        } else if (words[0].startsWith("/")) {
            run(console, words);
        } else if (player != null && words.length > 1 && words[1].startsWith("/")) {
            run(player, Arrays.copyOfRange(words, 1, words.length));
        } else {
            System.out.println("Type join, quit, stop, NAME /COMMAND or /COMMAND.");
        }
        // One tick per typed line, where a real server counts twenty a second, so a delay of N
        // ticks ends after N typed lines, counting the one that set it.
        scheduler.tick();
    }

    private void run(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        Command command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + label);
        } else {
            command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
