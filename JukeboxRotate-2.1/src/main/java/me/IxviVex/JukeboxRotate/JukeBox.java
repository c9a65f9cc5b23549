package me.IxviVex.JukeboxRotate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class JukeBox extends JavaPlugin {
	// The Plugin
	JukeBox plugin;

	private int taskId;

	@Override
	// When enabled
	public void onEnable() {
	// Cancelling first means re-enabling never leaves two repeating tasks running. The period is
	// read from the config as it stands when the task is scheduled.
	stopTask();
	startTask();
		FileConfiguration config = getConfig(); // Create the config in plugins folder
		config.options().header("You may now remove the 'coords' area, Jukebox's are kept by ID's now!");
		// Delay is counted in server ticks.
		config.addDefault("delay", 2000); // Default delay is set to 2000 ticks.
										// 20 ticks = 1s
										// 1200 ticks = 1min
										// 2000 ticks = 100s
		config.addDefault("RECORD_3", "true"); // You may set a "false" if you want to not include
											// one of these records;
		config.addDefault("RECORD_4", "true");
		config.addDefault("RECORD_5", "true");
		config.addDefault("RECORD_6", "true");
		config.addDefault("RECORD_7", "true");
		config.addDefault("RECORD_8", "true");
		config.addDefault("RECORD_9", "true");
		config.addDefault("RECORD_10", "true");
		config.addDefault("RECORD_11", "false");

		config.addDefault("delay", 2000); // Add default delay
		config.addDefault("world", "world"); // World the jukeboxes are in.
		// Keys missing from the file are filled in from these defaults and then written out.
		// Values already in the file are kept.
		config.options().copyDefaults(true);
		saveConfig(); // Save the config.
	}

	@Override
	// When plugin disabled
	public void onDisable() {
		stopTask();
	}

	/**
	 * This schedules playDisc on the main server thread, first after 20 ticks and then every
	 * "delay" ticks. Keeping the returned id in taskId lets stopTask cancel it later.
	 */
	public void startTask() {
		final JukeBox plugin = this;
		// Call for the task at 20 ticks, and then repeat at delay set in config
  	 	taskId = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
  	 		public void run() {
  	 		plugin.playDisc();
  	 		}
  	 	}, 20L, plugin.getConfig().getLong("delay", 4000));
	}

	/**
	 * This cancels only the task whose id is held in taskId.
	 */
	public void stopTask() {
		getServer().getScheduler().cancelTask(taskId);
	}

	public void playDisc() {
		// Get config, and initialise some variables
		FileConfiguration config = getConfig();


		// Before any /jbr set there is no "ID" section, and no jukebox to play.
		Set<String> keys = config.getConfigurationSection("ID") == null ? new HashSet<String>() : config.getConfigurationSection("ID").getKeys(false);


		for (String key: keys) {
			int x = getConfig().getInt("ID." + key + ".x");
			int y = getConfig().getInt("ID." + key + ".y");
			int z = getConfig().getInt("ID." + key + ".z");

			// Every jukebox ID is looked up in the one world named under "world".
			Block block = this.getServer().getWorld(getConfig().getString("world")).getBlockAt(x, y, z);
			// A single configured position without a jukebox cancels the repeating task for every
			// jukebox, so rotation stays stopped until it is started again with /jbr start, by
			// changing the delay, or by re-enabling the plugin.
			if (!(block.getState() instanceof Jukebox)) {
				System.out.println(ChatColor.GREEN + "[JukeboxRotate]" + ChatColor.YELLOW + "No Jukebox Found at ( " + x + "," + y + "," + z + " ) - " + block.getState().getTypeId());
				stopTask();
				return;
			}
			Jukebox jb = null;
        	try {
				 jb = (Jukebox) block.getState();
        	} catch(ClassCastException e) {
        		System.out.println(ChatColor.GREEN + "[JukeboxRotate]" + ChatColor.YELLOW + "Error casting jukebox at ( " + x + "," + y + "," + z + " )");
        		return;
        	}
		ArrayList<Material> Discs = new ArrayList<Material>(); // Start to gather the enabled discs;

      		// Only the text "false", in any letter case, turns a disc off. Any other value leaves
      		// it in the rotation.
      		if (!getConfig().getString("RECORD_3").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_3);
      	} // Line to add the disc IF the config line doesn't say false
		if (!getConfig().getString("RECORD_4").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_4);
		}
		if (!getConfig().getString("RECORD_5").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_5);
		}
		if (!getConfig().getString("RECORD_6").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_6);
		}
		if (!getConfig().getString("RECORD_7").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_7);
		}
		if (!getConfig().getString("RECORD_8").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_8);
		}
		if (!getConfig().getString("RECORD_9").equalsIgnoreCase("false")) {
			Discs.add(Material.RECORD_9);
		}
		if (!getConfig().getString("RECORD_10").equalsIgnoreCase("false")) {   
			Discs.add(Material.RECORD_10);
		}
		if (!getConfig().getString("RECORD_11").equalsIgnoreCase("false")) {   
			Discs.add(Material.RECORD_11);
		}
		if (Discs.isEmpty()) {
			return; // Every disc is switched off, so there is none to play
		}

		// lastPlayed is a position in the list of enabled discs, not a disc type. For example,
		// with RECORD_3 to RECORD_10 enabled the list has 8 entries and positions 0 to 7, so
		// turning a disc on or off shifts what a stored position means.
		int lastPlayed = getConfig().getInt("lastPlayed", 0); //Retrieves last played number
		int index = lastPlayed;
	  	// Pick's a random number, and set it to playing.
		Random generator;
		// This draws again until the index differs from the last one played. When only one disc is
		// enabled it stops at once, because index 0 is the only choice.
		do {
			// Random numbers
			generator = new Random(System.currentTimeMillis());
			index = generator.nextInt(Discs.size());

		} while(index == lastPlayed && Discs.size() > 1); // With a single disc there is nothing else to pick

		// This is saved to the config so that avoiding a repeat still works after a restart or
		// reload.
		getConfig().set("lastPlayed", index);
		saveConfig();
		jb.setPlaying(Discs.get(index)); // Set's the disc chosen to playing
	}
}

	/**
	 * Returning false makes the server show the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0) {
			return false;
		}
		if (args[0].equalsIgnoreCase("start")) { // Same as the task restart in onEnable
			if (sender.hasPermission("jbr.start")) {
				sender.sendMessage(ChatColor.DARK_RED + "Force playing!");
				// Restarting resets the schedule, so the first disc plays about 20 ticks later.
				stopTask();
				startTask();
			} else {
				sender.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
			}
			return true;
		} else {
			Player player = sender instanceof Player ? (Player) sender : null;
			if (args[0].equalsIgnoreCase("list")) {
				if (!sender.hasPermission("jbr.list")) {
					sender.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
					return true;
				}
				sender.sendMessage(ChatColor.DARK_RED + "Here's an updated list:");

				FileConfiguration config = getConfig(); // Get the list of jukebox ID's from the config

				Set<String> keys = config.getConfigurationSection("ID") == null ? new HashSet<String>() : config.getConfigurationSection("ID").getKeys(false); // Scours the list from the config


				for (String key: keys) {
					sender.sendMessage(ChatColor.RED + key); // Print the jukebox ID's
				}
				return true;
			}
			if (args[0].equalsIgnoreCase("set")) {
				if(!(sender instanceof Player)) {
					sender.sendMessage(" Only players can use that command!");
					return true;
				} else if (!player.hasPermission("jbr.set")) {
					player.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
					return true;
				} else if (args.length < 2) {
					sender.sendMessage(ChatColor.DARK_RED + "Syntax Error: Please enter a Jukebox ID");
					sender.sendMessage(ChatColor.YELLOW + "Ex: /jbr set <id name>");
					return true;
				}
				if (args[1] != null) {
					// This takes the block in the player's line of sight, up to 30 blocks away,
					// whatever its type. Whether it is a jukebox is only checked later, when
					// playDisc runs.
					int x = player.getTargetBlock(null, 30).getX();
					int y = player.getTargetBlock(null, 30).getY();
					int z = player.getTargetBlock(null, 30).getZ();

					String id = args[1];
					FileConfiguration config = getConfig();
					// Store the X Y Z coords of the targeted block under the ID
					config.addDefault("ID." + id + ".x", x); 
					config.addDefault("ID." + id + ".y", y);
					config.addDefault("ID." + id + ".z", z);

					// Using set means an existing ID is overwritten with the new position.
					config.set("ID." + id + ".x", x);
					config.set("ID." + id + ".y", y);
					config.set("ID." + id + ".z", z);
					saveConfig();
					sender.sendMessage(ChatColor.DARK_RED + "You've added a Jukebox by the name of " + ChatColor.DARK_GRAY + args[1] + ChatColor.DARK_RED + " at " + x + "," + y + "," + z);
				}
				return true;
			}
			if (args[0].equalsIgnoreCase("delay")) {
				if (sender.hasPermission("jbr.delay")) {
					if (args.length < 2) {
						sender.sendMessage(ChatColor.RED + "You must enter a delay!");
						return true;
					}
					// The argument is taken as a tick count. The task is restarted so the new
					// period takes effect now rather than after a reload.
					Long delay;
					try {
						delay = Long.parseLong(args[1]);
					} catch (NumberFormatException e) {
						sender.sendMessage(ChatColor.RED + "You must enter a delay!");
						return true;
					}
					getConfig().set("delay", delay);
					saveConfig();
					stopTask();
					startTask();
					sender.sendMessage(ChatColor.BLUE + "Delay Set!");
				} else {
					sender.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
				}
				return true;
			} else {
				if (args[0].equalsIgnoreCase("info")) {
					if (!sender.hasPermission("jbr.info")) {
					sender.sendMessage(ChatColor.DARK_RED + "You do not have permission!");
					} else {
						sender.sendMessage(ChatColor.DARK_GREEN + "************");
						sender.sendMessage(ChatColor.DARK_RED + "JukeboxRotate - v 2.1");
						sender.sendMessage(ChatColor.DARK_GREEN + "************");
        				sender.sendMessage(ChatColor.DARK_RED + "- Made by JaneDoe");
                        sender.sendMessage(ChatColor.DARK_RED + "- Thanks SampleUser for requesting this plugin!");
                        sender.sendMessage(ChatColor.RED + "Take a look at the config. ;D");
                        sender.sendMessage(ChatColor.YELLOW + "Thank you for downloading JukeboxRotate!");
                        return true;
					}
				}
				if (args[0].equalsIgnoreCase("changelog")) {
					if (!sender.hasPermission("jbr.changelog")) {
						sender.sendMessage(ChatColor.DARK_RED + "You do not have permission!");
					} else {
						sender.sendMessage(ChatColor.DARK_RED + "v 2.1");
						sender.sendMessage(ChatColor.YELLOW + "- You set the Jukebox by looking at it now");
                        sender.sendMessage(ChatColor.YELLOW + "- You may now have an unlimited amount of Jukebox's");
                        sender.sendMessage(ChatColor.YELLOW + "- Jukebox's are kept by ID's now, and it is easy to see them all, type /jbr list!");
                        sender.sendMessage(ChatColor.YELLOW + "- Loads of other odds/ ends bug fixing");
                        return true;

					}
				}
				if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission("jbr.reload")) {
						sender.sendMessage(ChatColor.DARK_RED + "You do not have permission do that!");
						return true;
					}
					// Every change is saved when it is made, so the file is read as it stands, with
					// any edits to it.
					reloadConfig();
					sender.sendMessage(ChatColor.DARK_RED + "JukeboxRotate v.2.1 has been reloaded.");
					return true;

				}
			}
		}
		return false;
	}
}
