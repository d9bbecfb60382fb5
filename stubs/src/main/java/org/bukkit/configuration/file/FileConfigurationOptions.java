package org.bukkit.configuration.file;

/** Stand-in for the Bukkit API: options for saving a configuration. The stand-in never saves a plugin's config.yml, so they change nothing. */
public class FileConfigurationOptions {
	public FileConfigurationOptions copyHeader(boolean value) {
		return this;
	}

	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
