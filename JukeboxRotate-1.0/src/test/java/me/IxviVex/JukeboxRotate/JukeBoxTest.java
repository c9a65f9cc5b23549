package me.IxviVex.JukeboxRotate;

import static org.junit.Assert.*;

import org.bukkit.Material;
import org.bukkit.PluginHarness;
import org.bukkit.Server;
import org.junit.Test;

// Each test loads v1.0 through its plugin.yml in the stand-in server, types lines and advances ticks.
public class JukeBoxTest extends PluginHarness {
	@Test
	public void enableSchedulesWithTheConfiguredDelayOr4000() throws Exception {
		type("setblock 0 0 0 JUKEBOX");
		assertFalse(tick(19).contains("plays"));
		// Ticks 1 to 19 print nothing and tick 20 plays, so the first run waits 20 ticks. Ticks 21
		// to 4019 print nothing and tick 4020 plays, so with no delay saved the period is 4000.
		assertTrue(tick(1).contains("Jukebox at (0,0,0) plays"));
		assertFalse(tick(3999).contains("plays"));
		assertTrue(tick(1).contains("plays"));
		// Saves delay 30, then "stop" disables the plug-in so that a fresh server can load it
		// again.
		type("jbr delay 30", "stop");
		// The new server uses the same temporary folder, so enabling reads the saved delay of 30.
		server = new Server(folder.getRoot());
		server.load(getClass().getClassLoader());
		type("setblock 0 0 0 JUKEBOX");
		// Plays at ticks 20 and 50 give two "plays", which split into three pieces.
		assertEquals(3, tick(50).split("plays").length);
	}

	@Test
	public void rotationNeverRepeatsTheLastIndexAndSavesIt() throws Exception {
		type("setblock 0 0 0 JUKEBOX", "jbr delay 1");
		tick(19);
		for (int i = 0; i < 30; i++) {
			int last = plugin.getConfig().getInt("lastPlayed");
			tick(1);
			// Subtracting RECORD_3's ordinal turns RECORD_3 into 0 and RECORD_10 into 7, so the
			// check index < 8 means RECORD_11 never comes up.
			int index = disc(0, 0, 0).ordinal() - Material.RECORD_3.ordinal();
			assertNotEquals(last, index);
			assertTrue(index < 8);
			assertTrue(configText().contains("lastPlayed: " + index));
		}
	}

	@Test
	public void rotationWithoutJukeboxPlaysNothing() {
		assertTrue(tick(20).contains("[JukeboxRotate] No Jukebox Found at ( 0,0,0 ) - 0"));
	}

	@Test
	public void setStoresThePlayersBlock() throws Exception {
		// tp 2.5 64 2.5 floors to block (2,64,2), which v1.0 stores from where the player stands.
		assertTrue(type("op", "tp 2.5 64 2.5 0 0", "/jbr set").contains("[Player] Location Set (2,64,2)"));
		assertTrue(configText().contains("coords:\n  x: 2\n  y: 64\n  z: 2\n"));
		type("setblock 2 64 2 JUKEBOX");
		assertTrue(tick(20).contains("Jukebox at (2,64,2) plays"));
		assertTrue(type("jbr set").contains("[Console]  Only players can use that command!"));
	}

	@Test
	public void startPlaysTwentyTicksLater() {
		type("setblock 0 0 0 JUKEBOX");
		tick(10);
		assertTrue(type("jbr start").contains("Force playing!"));
		// "start" at tick 10 makes the next play fall on tick 30. No play appears on tick 20,
		// which shows the old schedule was replaced.
		assertFalse(tick(19).contains("plays"));
		assertTrue(tick(1).contains("plays"));
	}

	@Test
	public void delaySavesAndRestartsWithTheNewPeriod() throws Exception {
		type("setblock 0 0 0 JUKEBOX");
		assertTrue(type("jbr delay 30").contains("Delay Set!"));
		assertTrue(configText().contains("delay: 30"));
		assertEquals(3, tick(50).split("plays").length);
		assertTrue(type("jbr delay").contains("You must enter a delay!"));
	}

	@Test
	public void infoChangelogAndUsage() {
		assertTrue(type("jbr info").contains("JukeboxRotate - v 1.0"));
		assertTrue(type("jbr changelog").contains("Work in progress"));
		assertTrue(type("/jbr").endsWith("[Player] /jbr <start|set|delay <ticks>|info|changelog>\n"));
	}

	@Test
	public void stopCancelsTheTask() {
		type("setblock 0 0 0 JUKEBOX");
		assertFalse(server.type("stop"));
		assertFalse(tick(100).contains("plays"));
	}

	@Test
	public void playerWithoutPermissionIsRefusedAndNothingChanges() {
		tick(10);
		String said = type("/jbr start", "/jbr set", "/jbr delay 30", "/jbr info", "/jbr changelog");
		assertEquals(5, said.lines().filter(line -> line.contains("permission")).count());
		// The five refused commands wrote nothing, and enabling alone did not create config.yml
		// either.
		assertFalse(configFile().exists());
		// The refused "start" left the tick-20 run in place, and it finds no jukebox there.
		assertTrue(tick(10).contains("No Jukebox Found"));
	}
}
