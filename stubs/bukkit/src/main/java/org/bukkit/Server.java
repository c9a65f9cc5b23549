// Stand-in for a Minecraft server and Bukkit's Server: loads one plug-in through its plugin.yml, runs
// 20 ticks a second and takes typed lines on the same thread ("/jbr ..." from the player, "jbr ..." from the console).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File root;
	private final World world = new World();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender("Console", true);
	private final Player player = new Player(new Location(world, 0.5, 64, 0.5, 0, 0));
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	// root is the folder that holds plugins/<name>/.
	public Server(File root) {
		this.root = root;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return "world".equals(name) ? world : null;
	}

	public List<World> getWorlds() {
		return List.of(world);
	}

	// Creates the main class named in the loader's plugin.yml and enables it.
	public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	// Runs one typed line; false once the server has stopped.
	public boolean type(String line) {
		CommandSender sender = line.startsWith("/") ? player : console;
		String[] words = line.replaceFirst("^/", "").trim().split(" +");
		try {
			switch (words[0]) {
			case "stop":
				plugin.onDisable();
				return false;
			case "op":
			case "deop":
				player.setOp(words[0].equals("op"));
				break;
			case "setblock":
				world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]))
						.setType(Material.valueOf(words[4]));
				break;
			case "tp":
				player.teleport(new Location(world, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5])));
				break;
			default:
				// Only the "usage" entry of the plugin.yml command is read. Bukkit checks the
				// command's "permission" entry before calling onCommand, but this stub calls
				// onCommand for every sender, so any refusal comes from the plug-in itself.
				Map<String, Object> command = commands.get(words[0]);
				if (command == null) {
					sender.sendMessage("Unknown command: " + words[0]);
				} else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
					sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
				}
			}
		} catch (RuntimeException e) {
			// A command that throws is only printed here. Bukkit instead tells the sender that an
			// internal error occurred.
			System.out.println("Error in '" + line + "': " + e);
		}
		return true;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader()));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				System.out.println("Input: " + e);
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (long next = System.nanoTime();; next += 50_000_000L) {
			for (String line; (line = lines.poll()) != null;) {
				if (!line.isBlank() && !server.type(line)) {
					return;
				}
			}
			server.tick(1);
			Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000));
		}
	}
}
