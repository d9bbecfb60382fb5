/*
 * Reads one action per input line and turns it into an event, a command or an inventory change for
 * the one loaded plugin, then runs the scheduler's queued tasks before the next line.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server's console, the host's part: loads a plugin jar through its plugin.yml, enables it,
 * acts out the players' lines read from the input, and disables it when the input ends.
 * Usage: java -jar bukkit-standin-1.0-server.jar <plugin jar> [server folder]
 */
public class console {
	public static void main(String[] args) throws Exception {
		run(new File(args[0]), new File(args.length > 1 ? args[1] : "."), new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
	}

	public static void run(File jar, File folder, BufferedReader in, PrintStream out) throws Exception {
		Server server = new Server(out);
		JavaPlugin plugin = JavaPlugin.load(server, jar, new File(folder, "plugins"));
		plugin.setEnabled(true);
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				try {
					act(server, plugin, line);
					server.getScheduler().tick();
				} catch (RuntimeException e) {
					out.println("error in \"" + line + "\": " + e);
				}
			}
		}
		plugin.setEnabled(false);
	}

	private static void act(Server server, JavaPlugin plugin, String line) {
		String[] words = line.split(" +");
		if (words[0].equals("join")) {
			server.join(words[1], words.length > 2 ? words[2] : "world");
			return;
		}
		if (words[0].equals("perm")) {
			server.grant(words[1], words[2]);
			return;
		}
		Player player = server.getPlayer(words[1]);
		if (player == null) {
			server.print(words[1] + " is not online");
			return;
		}
		String rest = words.length > 2 ? line.split(" +", 3)[2] : "";
		Inventory open = player.getOpenInventory();
		if (open == null && (words[0].equals("put") || words[0].equals("show"))) {
			server.print(player.getName() + " has no inventory open");
			return;
		}
		switch (words[0]) {
		case "click":
			report(server, player, "click", new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(Material.ENDER_CHEST)));
			break;
		case "place":
			report(server, player, "place", new BlockPlaceEvent(new Block(Material.ENDER_CHEST), player));
			break;
		case "break":
			report(server, player, "break", new BlockBreakEvent(new Block(Material.ENDER_CHEST), player));
			break;
		case "craft":
			report(server, player, "craft", new CraftItemEvent(player, () -> new ItemStack(Material.ENDER_CHEST, 1)));
			break;
		case "chat":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, rest);
			if (!report(server, player, "chat", chat)) {
				// Delivers to every online player, while a real server sends only to the event's
				// recipients using its format.
				for (Player to : server.getOnlinePlayers()) {
					to.sendMessage("<" + player.getName() + "> " + chat.getMessage());
				}
			}
			break;
		case "put":
			ItemStack[] items = open.getContents();
			items[Integer.parseInt(words[2])] = new ItemStack(Material.valueOf(words[3].toUpperCase()), words.length > 4 ? Integer.parseInt(words[4]) : 1);
			open.setContents(items);
			break;
		case "show":
			ItemStack[] shown = open.getContents();
			StringBuilder text = new StringBuilder(player.getName() + " sees \"" + open.getTitle() + "\", " + shown.length + " slots:");
			for (int slot = 0; slot < shown.length; slot++) {
				ItemStack item = shown[slot];
				if (item != null) {
					text.append(" ").append(slot).append("=").append(item.getType()).append("x").append(item.getAmount());
				}
			}
			server.print(text.toString());
			break;
		case "close":
			player.closeInventory();
			break;
		case "cmd":
			String[] command = rest.replaceFirst("^/", "").split(" +");
			PluginCommand found = plugin.getCommand(command[0]);
			if (found == null) {
				player.sendMessage("Unknown command. Type \"help\" for help.");
			} else {
				found.execute(player, command[0], Arrays.copyOfRange(command, 1, command.length));
			}
			break;
		case "quit":
			server.quit(player);
			break;
		default:
			server.print("unknown line: " + line);
		}
	}

	/** Calls the event and prints whether it was cancelled; an ender chest click not cancelled opens the vanilla chest. */
	private static boolean report(Server server, Player player, String action, Event event) {
		server.getPluginManager().callEvent(event);
		// Only a message: nothing opens here, while on a real server an ender chest click not
		// cancelled opens the player's ender chest.
		server.print(player.getName() + " " + action + ": " + (event.isCancelled() ? "cancelled" : "not cancelled" + (action.equals("click") ? ", the vanilla ender chest opens" : "")));
		return event.isCancelled();
	}
}
