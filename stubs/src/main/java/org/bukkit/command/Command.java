package org.bukkit.command;

/** Stand-in for the Bukkit API: a command, with the usage the server sends when its executor returns false. */
public class Command {
	private final String usage;

	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}
}
