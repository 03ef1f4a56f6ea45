// Stand-in for Bukkit's YamlConfiguration: a FileConfiguration read from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				// Bad YAML throws here, whereas Bukkit logs it and returns an empty config.
				Map<String, Object> values = new Yaml().load(in);
				if (values != null) {
					config.values.putAll(values);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
