package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

/** Stand-in for the Bukkit API: a configuration kept in a file; a path it lacks is read from its defaults. */
public abstract class FileConfiguration extends ConfigurationSection {
	private ConfigurationSection defaults;
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	public abstract void save(File file) throws IOException;

	public void setDefaults(ConfigurationSection defaults) {
		this.defaults = defaults;
	}

	public FileConfigurationOptions options() {
		return options;
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}
}
