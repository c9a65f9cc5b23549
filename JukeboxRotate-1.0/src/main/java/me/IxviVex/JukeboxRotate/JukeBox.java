/*
 * Plays a randomly chosen music disc in one jukebox on a repeating timer, with chat commands to
 * move the jukebox position and change the timer. onEnable starts a sync repeating task whose id
 * is kept in taskId, and each change of timing goes through stopTask then startTask so the newest
 * task id is the one held. On each run, playDisc reads the coordinates and last disc index from
 * the plugin config, and the set and delay commands write those same config keys and save them.
 */
package me.IxviVex.JukeboxRotate;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Jukebox;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class JukeBox extends JavaPlugin{

	/**
	 * Id of the scheduled repeating task; startTask overwrites it, so calling startTask without
	 * stopTask first leaves the earlier task running with no id kept to cancel it.
	 */
	private int taskId;

	public void onEnable(){

		stopTask();

		startTask();
	}

	public void onDisable(){

		stopTask();
	}

	public void startTask(){

		final JukeBox plugin = this;

		// First run comes after 20 ticks (one second), then every "delay" ticks, default 4000
		// ticks, about 200 seconds at 20 ticks per second.
		taskId = this.getServer()
				.getScheduler()
				.scheduleSyncRepeatingTask(this, new Runnable(){

					public void run(){
						plugin.playDisc();	
					}
				}, 20L, this.getConfig().getLong("delay", 4000L));
	}

	public void stopTask(){

		this.getServer()
		.getScheduler()
		.cancelTask(taskId);
	}

	public void playDisc(){

		int x = this.getConfig().getInt("coords.x");
		int y = this.getConfig().getInt("coords.y");
		int z = this.getConfig().getInt("coords.z");

		// Coordinates are always resolved in the first world the server lists, whichever world the
		// set command was run in.
		Block block = getServer()
				.getWorlds()
				.get(0)
				.getBlockAt( x,y,z ); 

		// When the block is not a jukebox, this run logs the block's type id and returns; the
		// timer keeps firing.
		if( !(block.getState() instanceof Jukebox ) ){

			System.out.println("[JukeboxRotate] No Jukebox Found at ( " + x + "," + y + "," + z + " ) - " + block.getState().getTypeId() );
			return;
		}

		Jukebox jb = null;

		try{

			jb = (Jukebox)block.getState();

		}
		catch( ClassCastException e ) {

			System.out.println("[JukeboxRotate] Error casting jukebox at ( " + x + "," + y + "," + z + " )" );
			return;
		}

		ArrayList<Material> Discs = new ArrayList<Material>();

		Discs.add( Material.RECORD_3 );
		Discs.add( Material.RECORD_4 );
		Discs.add( Material.RECORD_5 );
		Discs.add( Material.RECORD_6 );
		Discs.add( Material.RECORD_7 );
		Discs.add( Material.RECORD_8 ); 
		Discs.add( Material.RECORD_9 );
		Discs.add( Material.RECORD_10 ); 
		
		// Index of the previous disc; it defaults to 0, so on the first run the disc at index 0 is
		// also excluded.
		int lastPlayed = this.getConfig().getInt( "lastPlayed", 0 ); 
		int index = lastPlayed; 
		
		// Pick a random disc that differs from the one played last
		do
		{
			Random generator = new Random( System.currentTimeMillis() );
	
			// With eight discs and one excluded, each accepted pick is one of the other seven; the
			// loop can only finish if the list holds at least two discs.
			index = generator.nextInt( Discs.size() );
			
		} while( index == lastPlayed ); 
		
		// Saved to disk on each play so the no-repeat rule carries across restarts.
		this.getConfig().set("lastPlayed", index );
		this.saveConfig();
		
		jb.setPlaying( Discs.get( index ) );

	}

	public boolean onCommand( CommandSender sender,
			Command command, String label, String[] args ){

		// Returning false makes Bukkit send the command's usage text.
		if ( args.length == 0 ) {
			return false;
		}

		if( args[0].equalsIgnoreCase("start")){
			if ( !sender.hasPermission("jbr.start") ){
				sender.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
				return true;
			}
			sender.sendMessage(ChatColor.BLUE+"Force playing!");
			// Restarting the task means the next disc plays after the 20-tick initial wait, not at
			// once.
			stopTask();
			startTask();
			return true;
		}

		if( args[0].equalsIgnoreCase("set")){

			if ( !( sender instanceof Player ) ) {
				sender.sendMessage(" Only players can use that command!");
				return true;
			}

			Player player = (Player)sender;
			if ( !player.hasPermission("jbr.set") ){
				player.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
				return true;
			}
			// The block the player's feet occupy is stored as the jukebox position.
			int x = player.getLocation().getBlockX();
			int y = player.getLocation().getBlockY();
			int z = player.getLocation().getBlockZ();

			this.getConfig().set("coords.x", x);
			this.getConfig().set("coords.y", y);
			this.getConfig().set("coords.z", z);
			this.saveConfig();
			player.sendMessage( "Location Set (" + x + "," + y + "," + z + ")" );
			return true;
		}

		if( args[0].equalsIgnoreCase("delay")){

			 if ( !sender.hasPermission("jbr.delay") ){
				sender.sendMessage(ChatColor.DARK_RED + "You don't have permission to do that!");
				return true;
			 }
			 if( args.length < 2 ) {
				 sender.sendMessage(ChatColor.RED + "You must enter a delay!");
				 return true;
			 }


			Long delay;
			try{
				// The value is in ticks; for example "1200" gives a disc change every 60 seconds.
				delay = Long.parseLong( args[1] );
			}
			catch( NumberFormatException e ) {
				sender.sendMessage(ChatColor.RED + "You must enter a delay!");
				return true;
			}

			this.getConfig().set("delay", delay);
			this.saveConfig();

			// The period is fixed when the task is scheduled, so the task is replaced for the new
			// delay to take effect.
			stopTask();
			startTask();
			sender.sendMessage("Delay Set!");
			return true;
		}
		
		if( args[0].equalsIgnoreCase("info")){
			if ( !sender.hasPermission("jbr.info") ){
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permission!");
				// Unlike start, set and delay, a failed permission check here returns false, so
				// the usage text follows the message.
				return false;
			 }
			
			sender.sendMessage(ChatColor.GREEN + "************");
			sender.sendMessage(ChatColor.RED + "JukeboxRotate - v 1.0");
			sender.sendMessage(ChatColor.GREEN + "************");
			sender.sendMessage(ChatColor.DARK_RED + "- Made by ExampleAuthor");
			sender.sendMessage(ChatColor.DARK_RED + "- Thanks ExampleUser for requesting this plugin!");
			sender.sendMessage(ChatColor.RED + "- (plugins.example)");
			sender.sendMessage(ChatColor.DARK_RED + "- Please do not touch the config.yml");
			sender.sendMessage(ChatColor.DARK_RED + "or risk messing up JukeboxRotate!");
			sender.sendMessage(ChatColor.GREEN + "(The config holds the coord's of your jukebox.");
			sender.sendMessage(ChatColor.GREEN + "Right now you can only have one jukebox.)");
			sender.sendMessage(ChatColor.YELLOW + "Thank you for downloading JukeboxRotate!");
			return true;
		}
		
		if( args[0].equalsIgnoreCase("changelog")){
			if ( !sender.hasPermission("jbr.changelog") ){
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permission!");
				return false;
			}
			sender.sendMessage(ChatColor.DARK_RED + "Work in progress" + ChatColor.BLUE + "." + ChatColor.RED + "." + ChatColor.YELLOW + ".");
			return true;
		}
		
		return false;
	}
}
