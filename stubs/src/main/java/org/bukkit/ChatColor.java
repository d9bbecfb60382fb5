package org.bukkit;

/** Stand-in for the Bukkit API: chat colour codes, written as the section sign and a code character. */
public enum ChatColor {
	AQUA('b'), DARK_AQUA('3'), DARK_GRAY('8'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), YELLOW('e'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00A7$1");
	}

	public static String stripColor(String text) {
		// Any character after the section sign is stripped; Bukkit strips only colour codes.
		return text.replaceAll("\u00A7.", "");
	}
}
