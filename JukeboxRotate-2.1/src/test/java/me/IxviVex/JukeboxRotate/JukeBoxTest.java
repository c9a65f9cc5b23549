/*
 * Checks JukeboxRotate v2.1, which keeps named jukebox positions under ID.<name> in config.yml and
 * picks discs among those whose RECORD_n key is switched on. The tests place blocks, aim the
 * player with tp and type commands. They then advance ticks and read the printed lines, the discs
 * and the saved file. The harness enables the plug-in at tick 0, and enabling already writes the
 * default file, so config assertions hold before any command. With both test jukeboxes stored, one
 * rotation at tick 20 gives each of them a disc.
 */
package me.IxviVex.JukeboxRotate;

import static org.junit.Assert.*;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.PluginHarness;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

// Each test loads v2.1 through its plugin.yml in the stand-in server, types lines and advances ticks.
public class JukeBoxTest extends PluginHarness {
	// Jukebox "a" at (0,65,5) straight ahead of the player, "b" at (3,65,0) to the east.
	private String setTwoJukeboxes() {
		// The player starts at (0.5,64,0.5) with yaw 0, looking along +z from eye height 65.62, so
		// the sight line meets (0,65,5). After tp with yaw -90, the sight line runs along +x and
		// meets (3,65,0).
		return type("setblock 0 65 5 JUKEBOX", "setblock 3 65 0 JUKEBOX", "op", "/jbr set a", "tp 0.5 64 0.5 -90 0", "/jbr set b");
	}

	@Test
	public void enableWritesDefaultsAndFirstPlaysAfterTwentyTicks() throws Exception {
		// Enabling alone wrote this header and the defaults below.
		assertTrue(configText().startsWith("# You may now remove the 'coords' area"));
		assertTrue(configText().contains("delay: 2000\nRECORD_3: 'true'\n"));
		assertTrue(configText().contains("RECORD_10: 'true'\nRECORD_11: 'false'\nworld: world\n"));
		setTwoJukeboxes();
		tick(19);
		assertNull(disc(0, 65, 5));
		assertTrue(tick(1).contains("Jukebox at (0,65,5) plays"));
	}

	@Test
	public void rotationPlaysOnlyEnabledDiscsAndNeverTheLastIndex() throws Exception {
		setTwoJukeboxes();
		FileConfiguration config = plugin.getConfig();
		// "FALSE", boolean false and "false" all count as switched off.
		config.set("RECORD_3", "FALSE");
		config.set("RECORD_4", false);
		for (int i = 5; i <= 8; i++) {
			config.set("RECORD_" + i, "false");
		}
		tick(20);
		// Left on: RECORD_9 (index 0) and RECORD_10 (index 1); lastPlayed starts at 0.
		assertEquals(Material.RECORD_10, disc(0, 65, 5));
		// b may not repeat index 1 from a, so it gets index 0 (RECORD_9), and 0 is the value saved
		// as lastPlayed.
		assertEquals(Material.RECORD_9, disc(3, 65, 0));
		assertTrue(configText().contains("lastPlayed: 0"));
	}

	@Test
	public void positionWithoutJukeboxStopsRotationUntilStart() {
		setTwoJukeboxes();
		type("setblock 0 65 5 AIR");
		// A stored position that holds air is reported on the tick-20 run.
		assertTrue(tick(20).contains("No Jukebox Found at ( 0,65,5 ) - 0"));
		type("setblock 0 65 5 JUKEBOX");
		// 8000 ticks is four periods of the default 2000, yet nothing plays even after the jukebox
		// is back, so rotation stays stopped until "start".
		assertFalse(tick(8000).contains("plays"));
		type("/jbr start");
		// After "start", the next reported play is at b.
		assertTrue(tick(20).contains("Jukebox at (3,65,0) plays"));
	}

	@Test
	public void setStoresTheTargetedBlockAndMovesAnId() throws Exception {
		assertTrue(setTwoJukeboxes().contains("[Player] §4You've added a Jukebox by the name of §8a§4 at 0,65,5"));
		// The player now faces b after the tp, so ID a moves to (3,65,0).
		type("/jbr set a");
		// A fresh FileConfiguration reads what was actually written to disk, not the plug-in's
		// copy in memory.
		FileConfiguration saved = new FileConfiguration(configFile());
		assertEquals(3, saved.getInt("ID.a.x"));
		assertEquals(65, saved.getInt("ID.a.y"));
		assertEquals(0, saved.getInt("ID.a.z"));
	}

	@Test
	public void setErrors() {
		assertTrue(type("jbr set a").contains("[Console]  Only players can use that command!"));
		String said = type("op", "/jbr set");
		assertTrue(said.contains("Syntax Error: Please enter a Jukebox ID"));
		assertTrue(said.contains("Ex: /jbr set <id name>"));
	}

	@Test
	public void listNamesEachId() {
		setTwoJukeboxes();
		// IDs are listed in the order they were set, each prefixed with the red code §c.
		assertTrue(type("/jbr list").contains("Here's an updated list:\n[Player] §ca\n[Player] §cb\n"));
	}

	@Test
	public void startPlaysTwentyTicksLater() {
		setTwoJukeboxes();
		tick(10);
		assertTrue(type("/jbr start").contains("Force playing!"));
		// Ticks 11 to 29 print nothing, so the tick-20 run was cancelled by "start".
		assertFalse(tick(19).contains("plays"));
		assertTrue(tick(1).contains("plays"));
	}

	@Test
	public void delaySavesAndRestartsWithTheNewPeriod() throws Exception {
		setTwoJukeboxes();
		assertTrue(type("jbr delay 40").contains("Delay Set!"));
		assertTrue(configText().contains("delay: 40"));
		// Rotations at ticks 20 and 60 play at a twice, which split into three pieces. The
		// parentheses are escaped because split takes a regex.
		assertEquals(3, tick(60).split("Jukebox at \\(0,65,5\\)").length);
		assertTrue(type("jbr delay").contains("You must enter a delay!"));
	}

	@Test
	public void infoAndChangelog() {
		assertTrue(type("jbr info").contains("JukeboxRotate - v 2.1"));
		assertTrue(type("jbr changelog").contains("type /jbr list!"));
	}

	@Test
	public void reloadReadsTheEditedFile() throws Exception {
		// The file is edited on disk, not through the config object.
		Files.writeString(configFile().toPath(), configText().replace("RECORD_3: 'true'", "RECORD_3: 'false'"));
		assertTrue(type("jbr reload").contains("JukeboxRotate v.2.1 has been reloaded."));
		assertEquals("false", plugin.getConfig().getString("RECORD_3"));
		// Reloading did not write the defaults back over the edited value.
		assertTrue(configText().contains("RECORD_3: 'false'"));
	}

	@Test
	public void noSubcommandShowsUsage() {
		assertTrue(type("/jbr").contains("[Player] /jbr <start|set <id>|list|delay <ticks>|info|changelog|reload>"));
	}

	@Test
	public void stopCancelsTheTask() {
		setTwoJukeboxes();
		assertFalse(server.type("stop"));
		assertFalse(tick(100).contains("plays"));
	}

	@Test
	public void playerWithoutPermissionIsRefusedAndNothingChanges() throws Exception {
		type("setblock 0 65 5 JUKEBOX", "op", "/jbr set a", "deop");
		String before = configText();
		tick(10);
		// Each of the seven commands prints one refusal mentioning permission.
		String said = type("/jbr start", "/jbr list", "/jbr set a", "/jbr delay 40", "/jbr info", "/jbr changelog", "/jbr reload");
		assertEquals(7, said.lines().filter(line -> line.contains("permission")).count());
		assertEquals(before, configText());
		// The refusals left the tick-20 run in place, so a plays.
		assertTrue(tick(10).contains("plays"));
	}

	@Test
	public void withNoIdsRotationPlaysNothingAndListIsEmpty() {
		// With no IDs stored, the tick-20 run prints nothing at all.
		assertEquals("", tick(20));
		assertEquals("[Console] §4Here's an updated list:\n", type("jbr list"));
		// A delay that is not a number is treated like a missing one.
		assertTrue(type("jbr delay soon").contains("You must enter a delay!"));
	}
}
