/*
 * Drives the plugin through scripted console lines such as join, perm, click, put, show, close,
 * quit, cmd and chat, then checks the printed transcript and the YAML files in the plugin's data
 * folder. A player's messages are printed prefixed with the name in brackets, and an event's
 * outcome is printed as "name action: cancelled" or "not cancelled". Files persist across run
 * calls within one test. So a test can write config.yml, run, change it and run again, or store
 * items in one run and read them back in the next.
 */
package com.valvivo.ecp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.console;

/**
 * Each test runs the plugin from target/classes on the stand-in server, as the console does, and reads what the
 * players receive and what the plugin wrote.
 */
public class jobsTest {
	/**
	 * TemporaryFolder gives each test a new, empty server root and deletes it afterwards; every
	 * run call within one test shares it.
	 */
	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	/**
	 * Joins the script lines with newlines, feeds them to console.run as its input, and returns
	 * everything printed, decoded as UTF-8 to match the PrintStream's encoding.
	 */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		console.run(new File("target/classes"), server.getRoot(), new BufferedReader(new StringReader(String.join("\n", lines))), new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	/**
	 * Resolves a path inside plugins/EnderChestPlus under the server root; the file need not
	 * exist.
	 */
	private File data(String name) {
		return new File(server.getRoot(), "plugins/EnderChestPlus/" + name);
	}

	/**
	 * Reads a whole data file as UTF-8; a missing file makes Files.readAllBytes throw
	 * NoSuchFileException, which fails the test.
	 */
	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Writes config.yml for the next run to load; making PlayerData first also creates
	 * plugins/EnderChestPlus, without which Files.write would throw NoSuchFileException.
	 */
	private void config(String text) throws Exception {
		data("PlayerData").mkdirs();
		Files.write(data("config.yml").toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void enableWritesTheDefaultConfigAndPlayerDataAndBindsEcp() throws Exception {
		String out = run("join steve", "cmd steve ecp view");
		// Compared as whole text, so the bundled config.yml must reach the data folder unchanged,
		// comments included.
		assertEquals(new String(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), StandardCharsets.UTF_8), read("config.yml"));
		assertTrue(data("PlayerData").isDirectory());
		assertTrue(out.contains("[steve] /ecp [view"));
	}

	@Test
	public void rightClickOpensTheOwnChestInsteadOfTheVanillaOne() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "show steve");
		// The expected order puts the open sound before the click is reported cancelled; the title
		// is the player's name followed by the default title.
		assertTrue(out.contains("[steve] sound CHEST_OPEN\nsteve click: cancelled\nsteve sees \"steve EnderChestPlus\", 54 slots:\n"));
		assertTrue(data("PlayerData/steve.yml").isFile());
	}

	@Test
	public void withoutUseOnlyNormalKeepsTheVanillaChest() throws Exception {
		// The first click, with no permission, is cancelled; only after EnderChestPlus.normal is
		// granted does the vanilla chest open, and neither click writes a PlayerData file.
		String out = run("join steve", "click steve", "perm steve EnderChestPlus.normal", "click steve");
		assertTrue(out.contains("steve click: cancelled\nsteve click: not cancelled, the vanilla ender chest opens"));
		assertFalse(data("PlayerData/steve.yml").exists());
	}

	@Test
	public void blacklistedWorldsOpenNothingOrTheVanillaChestByMode() throws Exception {
		config("WorldBlacklist: [nether]\nBlacklistMode: true\n");
		// Granting before joining works because the server keeps permissions by name and hands
		// that set to the player on join.
		String out = run("perm steve EnderChestPlus.use", "join steve nether", "click steve", "join alex", "perm alex EnderChestPlus.use", "click alex");
		// With BlacklistMode true, a click in a listed world is cancelled with no open sound,
		// while alex, joined without a world name, still gets the plugin's chest.
		assertTrue(out.contains("steve click: cancelled") && !out.contains("[steve] sound"));
		assertTrue(out.contains("[alex] sound CHEST_OPEN"));
		// Same folder, same blacklist; only the mode changes, and with false the vanilla chest
		// opens in the listed world.
		config("WorldBlacklist: [nether]\nBlacklistMode: false\n");
		assertTrue(run("perm steve EnderChestPlus.use", "join steve nether", "click steve").contains("steve click: not cancelled"));
	}

	@Test
	public void chestSizeComesFromConfigOrAPermissionEditorEntryAndALargerStoreIsCompacted() throws Exception {
		// ChestSize counts rows of nine: 3 gives the 27 slots asserted below and the default gives
		// 54; the entry small: 1 gives holders of EnderChestPlus.small one row, 9 slots.
		config("ChestSize: 3\nChestTitle: '&2Vault'\npermissionEditor:\n  small: 1\n");
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 5 DIAMOND 5", "put steve 20 STONE 2", "show steve", "quit steve",
				"perm steve EnderChestPlus.small", "join steve", "click steve", "show steve");
		// The '&2' prefix became a colour code, which the printed transcript strips, leaving
		// "steve Vault".
		assertTrue(out.contains("steve sees \"steve Vault\", 27 slots: 5=DIAMONDx5 20=STONEx2"));
		// Slots 5 and 20 do not exist in a 9-slot chest, so the items move to the front in slot
		// order: 5 to 0 and 20 to 1.
		assertTrue(out.contains("steve sees \"steve Vault\", 9 slots: 0=DIAMONDx5 1=STONEx2"));
	}

	@Test
	public void theLargestGrantedSizeDecidesAndNoStoredItemIsLost() throws Exception {
		config("ChestSize: 3\n");
		// Expected text " 0=DIAMONDx1 ... 8=DIAMONDx1"; a put line without an amount stores one
		// item.
		String nine = IntStream.range(0, 9).mapToObj(slot -> " " + slot + "=DIAMONDx1").collect(Collectors.joining());
		run(Stream.concat(Stream.of("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 20 STONE"),
				IntStream.range(0, 9).mapToObj(slot -> "put steve " + slot + " DIAMOND")).toArray(String[]::new));
		// The first run stored ten items (STONE at 20, DIAMOND at 0 to 8) in 27 slots; now
		// ChestSize is one row, while mvp gives two rows and vip one.
		config("ChestSize: 1\npermissionEditor:\n  mvp: 2\n  vip: 1\n");
		String out = run("join alex", "perm alex EnderChestPlus.view", "cmd alex ecp view steve", "show alex", "close alex",
				"perm steve EnderChestPlus.use", "perm steve EnderChestPlus.mvp", "perm steve EnderChestPlus.vip", "join steve", "click steve", "show steve");
		assertTrue(out.contains("alex sees \"steve EnderChestPlus\", 18 slots:" + nine + " 9=STONEx1"));
		// Steve holds both mvp and vip and gets 18 slots, the larger grant; the ten items fit,
		// with the diamonds keeping 0 to 8 and STONE moving from 20 to 9.
		assertTrue(out.contains("steve sees \"steve EnderChestPlus\", 18 slots:" + nine + " 9=STONEx1"));
	}

	@Test
	public void closingSavesAndTheItemsComeBackAfterQuitAndJoin() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 3 DIAMOND 5", "close steve", "quit steve", "join steve", "click steve", "show steve");
		assertTrue(out.contains("[steve] sound CHEST_CLOSE"));
		// The slot key is written quoted, as '3', because it is a string key that SnakeYAML would
		// otherwise read back as a number.
		assertTrue(read("PlayerData/steve.yml").contains("'3':\n    type: DIAMOND\n    amount: 5"));
		assertTrue(out.contains("54 slots: 3=DIAMONDx5\n"));
	}

	@Test
	public void helpListsOnlyWhatThePlayerMayDo() throws Exception {
		// Steve is never granted use or clear, so the help after view is granted adds only "/ecp
		// view <player>".
		String out = run("join steve", "cmd steve ecp", "perm steve EnderChestPlus.view", "cmd steve ecp");
		assertTrue(out.startsWith("[steve]  -  -  -  - ECP"));
		assertTrue(out.contains("/ecp view <player>") && !out.contains("Right Click") && !out.contains("/ecp clear"));
	}

	@Test
	public void viewOpensAnotherPlayersChestLive() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "join alex", "perm alex EnderChestPlus.view",
				"cmd alex ecp view steve", "put alex 1 DIRT", "show steve");
		// Alex's put lands in the inventory steve already has open, so steve's show reflects it at
		// once, without a save or a reopen.
		assertTrue(out.contains("[alex] sound CHEST_OPEN\nsteve sees \"steve EnderChestPlus\", 54 slots: 1=DIRTx1"));
	}

	@Test
	public void viewAndClearAnswerErrors() throws Exception {
		config("ChestSize: 1\n");
		// Both commands before any permission answer Unknown command; "view" with no name gives
		// [E:0]; "view nobody", "clear nobody" and "clear ../config" each report no file on
		// record.
		String out = run("join alex", "cmd alex ecp view steve", "cmd alex ecp clear steve", "perm alex EnderChestPlus.view", "perm alex EnderChestPlus.clear",
				"cmd alex ecp view", "cmd alex ecp view nobody", "cmd alex ecp clear nobody", "cmd alex ecp clear ../config");
		// split with limit -1 keeps trailing empty parts, so the part count minus one equals the
		// number of occurrences, even one at the very end.
		assertEquals(2, out.split("Unknown command", -1).length - 1);
		assertTrue(out.contains("[E:0]"));
		assertEquals(3, out.split("does not have a file on record", -1).length - 1);
		// ChestSize: 1 still being there shows that "clear ../config" left config.yml untouched.
		assertTrue(read("config.yml").contains("ChestSize: 1"));
	}

	@Test
	public void clearDeletesTheFileAndTheCopyInMemory() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 0 DIAMOND", "close steve",
				"join alex", "perm alex EnderChestPlus.clear", "cmd alex ecp clear steve", "click steve", "show steve");
		assertTrue(out.contains("[alex] steve's EnderChestPlus content removed."));
		// Nothing follows "54 slots:", so clearing dropped the copy held in memory since steve's
		// click as well as the file.
		assertTrue(out.contains("54 slots:\n"));
	}

	@Test
	public void cleanMemSavesAndUnloadsEveryChest() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 0 DIAMOND", "perm steve EnderChestPlus.cleanmemory",
				"cmd steve ecp clean_mem", "click steve", "put steve 1 STONE", "close steve", "show steve");
		assertTrue(out.contains("[steve] EnderChestPlus has cleaned its memory usage!"));
		assertTrue(read("PlayerData/steve.yml").contains("type: DIAMOND") && read("PlayerData/steve.yml").contains("type: STONE"));
	}

	@Test
	public void warningIsForViewHolders() throws Exception {
		String out = run("join steve", "cmd steve ecp warning", "perm steve EnderChestPlus.view", "cmd steve ecp warning");
		// The output starting with the header shows that the first warning, sent without view,
		// printed nothing before it.
		assertTrue(out.startsWith("[steve]  -  -  -  - EnderChestPlus") && out.contains("View command warning"));
	}

	@Test
	public void clearingYourOwnChestAsksAndYesClearsIt() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 0 DIAMOND", "close steve", "cmd steve ecp clear", "chat steve yes");
		// The "yes" chat is cancelled, so it is not shown as chat, and the chest is cleared, file
		// included.
		assertTrue(out.contains("Please type in \"yes\" or \"no\"") && out.contains("steve chat: cancelled\n[steve] steve's EnderChestPlus content removed."));
		assertFalse(data("PlayerData/steve.yml").exists());
	}

	@Test
	public void noKeepsTheChestAndAnotherLineCancels() throws Exception {
		// The first clear, before use is granted, answers Unknown command; "no" keeps the chest;
		// "maybe" cancels the question and passes through as chat, so the later "yes" is plain
		// chat and the DIAMOND stays.
		String out = run("join steve", "cmd steve ecp clear", "perm steve EnderChestPlus.use", "click steve", "put steve 0 DIAMOND", "close steve",
				"cmd steve ecp clear", "chat steve no", "cmd steve ecp clear", "chat steve maybe", "chat steve yes");
		assertTrue(out.startsWith("[steve] Unknown command"));
		assertTrue(out.contains("You chose not to clear") && out.contains("Deletion was cancelled.\nsteve chat: not cancelled\n[steve] <steve> maybe"));
		assertTrue(out.endsWith("[steve] <steve> yes\n") && read("PlayerData/steve.yml").contains("type: DIAMOND"));
	}

	@Test
	public void aRepeatedClearIsAnsweredOnce() throws Exception {
		String out = run("join steve", "perm steve EnderChestPlus.use", "cmd steve ecp clear", "cmd steve ecp clear", "chat steve no", "chat steve nothing");
		// Two clears in a row leave a single pending question: "no" answers it, and "nothing"
		// passes through as ordinary chat.
		assertTrue(out.endsWith("steve chat: not cancelled\n[steve] <steve> nothing\n"));
	}

	@Test
	public void placingBreakingAndCraftingNeedTheirPermissions() throws Exception {
		String out = run("join steve", "place steve", "break steve", "craft steve",
				"perm steve EnderChestPlus.place", "perm steve EnderChestPlus.break", "perm steve EnderChestPlus.craft", "place steve", "break steve", "craft steve");
		// Each of place, break and craft is refused with a message ending in "<action>
		// enderchests!" and cancelled until its permission is granted; afterwards all three go
		// through.
		assertTrue(out.contains("place enderchests!\nsteve place: cancelled\n") && out.contains("break enderchests!\nsteve break: cancelled\n"));
		assertTrue(out.contains("craft enderchests!\nsteve craft: cancelled\n"));
		assertTrue(out.endsWith("steve place: not cancelled\nsteve break: not cancelled\nsteve craft: not cancelled\n"));
	}

	@Test
	public void disableSavesAChestLeftOpen() throws Exception {
		run("join steve", "perm steve EnderChestPlus.use", "click steve", "put steve 7 DIAMOND 3");
		// The run ends with the chest still open, yet the file holds slot 7, so the end of the run
		// saves a chest left open.
		assertTrue(read("PlayerData/steve.yml").contains("'7':\n    type: DIAMOND\n    amount: 3"));
	}
}
