package org.bukkit.configuration.file;

import java.util.Map;

/** Stand-in for a plug-in's config.yml, read with SnakeYAML. */
public class FileConfiguration {
    private final Map<String, Object> root;

    public FileConfiguration(Map<String, Object> root) {
        this.root = root;
    }

    /** Reads a nested key such as "ASK.WrongSyntax". */
    @SuppressWarnings("unchecked")
    public String getString(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = ((Map<String, Object>) value).get(key);
        }
        return value == null ? null : value.toString();
    }
}
