// Stand-in for Bukkit's FileConfiguration: a YAML file, read and written with SnakeYAML, and its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public class Options {
		private String header;
		private boolean copyDefaults;

		public Options header(String header) {
			this.header = header;
			return this;
		}

		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	/**
	 * Unlike Bukkit's FileConfiguration, which is abstract, this stub is built from a file and
	 * reads it at once.
	 */
	public FileConfiguration(File file) {
		this.file = file;
		if (!file.exists()) {
			return;
		}
		try {
			String text = Files.readString(file.toPath());
			Map<String, Object> read = new Yaml().load(text);
			if (read != null) {
				values.putAll(read);
			}
			for (String line : text.split("\n")) {
				if (!line.startsWith("# ")) {
					break;
				}
				options.header = (options.header == null ? "" : options.header + "\n") + line.substring(2);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/**
	 * Setting null stores null under the key, so the key stays listed by getKeys and is saved.
	 * Bukkit removes the key instead.
	 */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				section.put(keys[i], child = new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) child;
		}
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	private Object getOrDefault(String path) {
		Object value = get(path);
		return value != null ? value : defaults.get(path);
	}

	// A number; null for anything else, a text that holds digits included.
	private Long getNumber(String path) {
		Object value = getOrDefault(path);
		return value instanceof Number ? ((Number) value).longValue() : null;
	}

	public int getInt(String path) {
		return getInt(path, 0);
	}

	public int getInt(String path, int def) {
		Long number = getNumber(path);
		return number == null ? def : number.intValue();
	}

	public long getLong(String path, long def) {
		Long number = getNumber(path);
		return number == null ? def : number;
	}

	public String getString(String path) {
		Object value = getOrDefault(path);
		return value == null ? null : String.valueOf(value);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
	}

	public void save() throws IOException {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (get(path) == null) {
					set(path, value);
				}
			});
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n";
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), header + new Yaml(dumper).dump(values));
	}
}
