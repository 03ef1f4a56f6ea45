// Stand-in for Bukkit's FileConfiguration: values and defaults by key, saved as YAML under its header.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public FileConfigurationOptions options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public String getString(String path) {
		Object value = values.containsKey(path) ? values.get(path) : defaults.get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = values.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/**
	 * Unlike Bukkit's save, which creates missing parent folders, this stub writes straight to the
	 * file, so its folder must already exist.
	 */
	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			for (String path : defaults.keySet()) {
				values.putIfAbsent(path, defaults.get(path));
			}
		}
		DumperOptions block = new DumperOptions();
		block.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
		Files.write(file.toPath(), (header + new Yaml(block).dump(values)).getBytes("UTF-8"));
	}
}
