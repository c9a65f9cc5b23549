// Harness for the plug-ins' tests: the stand-in server in a temporary folder loads the plug-in of the test
// classpath through its plugin.yml; type and tick give back what was printed meanwhile.
package org.bukkit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.block.Jukebox;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

public abstract class PluginHarness {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	protected Server server;
	protected JavaPlugin plugin;

	@Before
	public void enable() throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server(folder.getRoot());
		plugin = server.load(getClass().getClassLoader());
	}

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	protected String type(String... lines) {
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString();
	}

	protected String tick(int ticks) {
		out.reset();
		server.tick(ticks);
		return out.toString();
	}

	protected File configFile() {
		return new File(folder.getRoot(), "plugins/JukeboxRotate/config.yml");
	}

	protected String configText() throws IOException {
		return Files.readString(configFile().toPath());
	}

	protected Material disc(int x, int y, int z) {
		return ((Jukebox) server.getWorld("world").getBlockAt(x, y, z).getState()).getPlaying();
	}
}
