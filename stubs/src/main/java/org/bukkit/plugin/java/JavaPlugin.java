package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the base of a plug-in's main class; its folder is plugins/NAME. */
public abstract class JavaPlugin implements CommandExecutor {
    private final File configFile = new File("plugins/" + Bukkit.getServer().description.get("name"), "config.yml");
    private FileConfiguration config;

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** The command of that name declared in plugin.yml, or null. */
    public Command getCommand(String name) {
        return Bukkit.getServer().commands.get(name);
    }

    /** Copies the jar's config.yml to the plug-in's folder only when no file is there. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Reads the plug-in's config.yml on the first call. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream in = new FileInputStream(configFile)) {
                config = new FileConfiguration(new Yaml().load(in));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return config;
    }
}
