package org.bukkit.command;

/** Stand-in for the Bukkit API: a command that plugin.yml declares, run by the executor the plugin sets. */
public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String usage) {
		super(usage);
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void execute(CommandSender sender, String label, String[] args) {
		// With no executor set this throws; Bukkit falls back to the owning plugin.
		if (!executor.onCommand(sender, this, label, args) && !getUsage().isEmpty()) {
			for (String line : getUsage().replace("<command>", label).split("\n")) {
				sender.sendMessage(line);
			}
		}
	}
}
