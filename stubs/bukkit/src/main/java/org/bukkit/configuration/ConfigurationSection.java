// Stand-in for Bukkit's ConfigurationSection: a section of the config and its child keys.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	// The child keys in order; the plug-ins ask only for these, never deep.
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}
}
