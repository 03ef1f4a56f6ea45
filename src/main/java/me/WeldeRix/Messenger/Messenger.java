/*
 * Relays private messages between online players on a Bukkit server through the msg and reply
 * commands, and keeps the message formats in config.yml. onEnable must run before onCommand,
 * because it sets the static config that every command reads. Each command builds four texts from
 * the config templates: one each for the sender, the receiver, staff and the log. Only when the
 * permissions pass do these get sent and, optionally, appended to log.txt. The lastPlayer map
 * links msg to reply by storing each player's latest conversation partner.
 */
package me.WeldeRix.Messenger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Messenger extends JavaPlugin{	
	
	/**
	 * Maps a player to the name of the player they last exchanged a message with, and reply
	 * resolves that name back to an online player. Keys are Player objects, and entries are only
	 * ever added or overwritten here.
	 */
	public Map<Player, String> lastPlayer = new HashMap<Player, String>();
	public static FileConfiguration config;
	public static FileConfiguration log;
	public static File configfile;
	public static File logfile;
	
	/**
	 * Uses a day-month-year pattern with a 24-hour clock and the JVM's default time zone; it fills
	 * the %time% placeholder of the log template.
	 */
	public String getDateTime() {
	    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	    Date date = new Date();
	    return dateFormat.format(date);
	}
	
	public void onEnable() {
		System.out.println("[Messenger] [1.0.0]: Enabled!");
		configfile = new File(getDataFolder(),"config.yml");
		logfile = new File(getDataFolder(),"log.yml");
		// The data folder must exist before createNewFile runs, since that call does not create
		// parent directories.
		getDataFolder().mkdirs();
		try {
			if(!configfile.exists()){
			configfile.createNewFile();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		log = YamlConfiguration.loadConfiguration(logfile);
		config = YamlConfiguration.loadConfiguration(configfile);
		// This replaces the YAML loaded from configfile just above with the plugin's managed
		// configuration, so every later read goes through getConfig().
		config = getConfig();
		config.options().header("Messenger config\n" +
				"If Log-Messages is set to true, all messages will be added to log.txt.\n" +
				"%sender% = Player who sends message. %receiver% = Player who receives the message. %message% = The message the player send.");
		config.addDefault("Sender-Message", "&a[%sender%] -> [%receiver%]: %message%");
		config.addDefault("Receiver-Message", "&a[%sender%] -> [%receiver%]: %message%");
		config.addDefault("Staff-Message", "&8[%sender%] -> [%receiver%]: %message%");
		config.addDefault("Log-Message", "[%time%]: [%sender%] -> [%receiver%]: %message%");
		config.addDefault("Log-Messages", true);
		// With copyDefaults set, the save below writes any missing keys into config.yml and leaves
		// values the user has edited as they are.
		config.options().copyDefaults(true);
	try {
		config.save(configfile);
	} catch (Exception e) {
		e.printStackTrace();
	}
	}	
	public void onDisable() {
		System.out.println("[Messenger] [1.0.0]: Disabled!");
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// For msg, args[0] is the target's name, so the text starts at index 1, and each word is
		// followed by a space. For example, args ["Bob","hi","there"] gives "hi there ".
		String message = "";
		for(int i = 1; i <=  args.length - 1; i++) {
			message = message + args[i]+ " ";
		}
		// The sender is checked before the cast to Player, so console senders are refused for both
		// commands.
		if(!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can do that!");
			return false;
		}
		Player p = (Player)sender;
		if (command.getName().equalsIgnoreCase("msg")) {
			if(args.length == 0) {
				return false;
			}
			Player target = this.getServer().getPlayer(args[0]);  
			if(target == null) {
				p.sendMessage(ChatColor.RED + "Player is not online!");
				return false;
			}
			// Each template gets its placeholders filled first and then every & turned into the
			// section sign for colour codes. For example, "&a[%sender%] -> [%receiver%]:
			// %message%" with Alice, Bob and "hi " becomes "§a[Alice] -> [Bob]: hi ". Any & in the
			// message text is converted too.
			String msg1 = config.getString("Sender-Message");
			msg1 = msg1.replaceAll("%sender%", p.getName());
			msg1 = msg1.replaceAll("%receiver%", target.getName());
			msg1 = msg1.replace("%message%", message);
			msg1 = msg1.replaceAll("&", "§");	
			String msg2 = config.getString("Staff-Message");
			msg2 = msg2.replaceAll("%sender%", p.getName());
			msg2 = msg2.replaceAll("%receiver%", target.getName());
			msg2 = msg2.replace("%message%", message);
			msg2 = msg2.replaceAll("&", "§");	
			String msg3 = config.getString("Receiver-Message");
			msg3 = msg3.replaceAll("%sender%", p.getName());
			msg3 = msg3.replaceAll("%receiver%", target.getName());
			msg3 = msg3.replace("%message%", message);
			msg3 = msg3.replaceAll("&", "§");	
			// The log line keeps its & characters and gets a timestamp instead of colour codes.
			String msg4 = config.getString("Log-Message");
			msg4 = msg4.replaceAll("%sender%", p.getName());
			msg4 = msg4.replaceAll("%receiver%", target.getName());
			msg4 = msg4.replace("%message%", message);
			msg4 = msg4.replaceAll("%time%", getDateTime());
			// MSG
				if(target != null) {
					if(!p.hasPermission("messenger.send")) {
						p.sendMessage(ChatColor.RED + "You don't have permissions to do that!");
					} else {
						if(target.hasPermission("messenger.receive")) { 
							p.sendMessage(msg1);
							target.sendMessage(msg3);
							// Both directions are recorded, so either player can answer with
							// reply.
							lastPlayer.put(p, target.getName());
							lastPlayer.put(target, p.getName());
							// Every online player with messenger.staff gets a copy, including the
							// sender or receiver if they hold that permission.
							for(Player player : Bukkit.getServer().getOnlinePlayers()) {
								if(player.hasPermission("messenger.staff")) {
									player.sendMessage(msg2);	
								}
							}
							if(config.getBoolean("Log-Messages", true) == true){
								try {
									// The file is opened in append mode for each message, so each
									// logged message adds one line.
									File logFile = new File(getDataFolder() + "/log.txt");
									BufferedWriter br = new BufferedWriter(new FileWriter(logFile, true));
									br.write(msg4);
									br.newLine();
									br.close();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else { 
							p.sendMessage(ChatColor.RED + target.getName() + " don't have permissions to receive messages.");
						}
					}
					
				} else { // Player is not online
					p.sendMessage(ChatColor.RED + "Player is not online!");
				}
			}
	//REPLY
					if(command.getName().equalsIgnoreCase("reply")) {
					String replyMessage = "";
					// Reply has no target argument, so all arguments starting at index 0 form the
					// text.
					for(int i = 0; i <=  args.length - 1; i++) {
						replyMessage = replyMessage + args[i]+ " ";
					}
					// This yields null both when the player has no stored partner and when that
					// partner is no longer online.
					Player target2 = this.lastPlayer.containsKey(p) ? Bukkit.getPlayer(this.lastPlayer.get(p)) : null;
					if(target2 == null) {
						p.sendMessage(ChatColor.RED + "Player is not online!");
						return false;
					}
					String rmsg1 = config.getString("Sender-Message");
					rmsg1 = rmsg1.replaceAll("%sender%", p.getName());
					rmsg1 = rmsg1.replaceAll("%receiver%", target2.getName());
					rmsg1 = rmsg1.replace("%message%", replyMessage);
					rmsg1 = rmsg1.replaceAll("&", "§");	
					String rmsg2 = config.getString("Staff-Message");
					rmsg2 = rmsg2.replaceAll("%sender%", p.getName());
					rmsg2 = rmsg2.replaceAll("%receiver%", target2.getName());
					rmsg2 = rmsg2.replace("%message%", replyMessage);
					rmsg2 = rmsg2.replaceAll("&", "§");	
					String rmsg3 = config.getString("Receiver-Message");
					rmsg3 = rmsg3.replaceAll("%sender%", p.getName());
					rmsg3 = rmsg3.replaceAll("%receiver%", target2.getName());
					rmsg3 = rmsg3.replace("%message%", replyMessage);
					rmsg3 = rmsg3.replaceAll("&", "§");	
					String rmsg4 = config.getString("Log-Message");
					rmsg4 = rmsg4.replaceAll("%sender%", p.getName());
					rmsg4 = rmsg4.replaceAll("%receiver%", target2.getName());
					rmsg4 = rmsg4.replace("%message%", replyMessage);
					rmsg4 = rmsg4.replaceAll("%time%", getDateTime());
					if(!p.hasPermission("messenger.send")) {
						p.sendMessage(ChatColor.RED + "You don't have permissions to do that!");
					} else { 
						if(!target2.hasPermission("messenger.receive")) {
							p.sendMessage(ChatColor.RED + target2.getName() + " don't have permissions to receive messages.");
						} else {
							p.sendMessage(rmsg1);
							target2.sendMessage(rmsg3);
							// Only the receiver's entry is pointed back at the replier, and the
							// replier's own entry stays as it was.
							lastPlayer.put(target2, p.getName());
							for(Player player : Bukkit.getServer().getOnlinePlayers()) {
								if(player.hasPermission("messenger.staff")) {
									player.sendMessage(rmsg2);	
								}
							}
							if(config.getBoolean("Log-Messages", true) == true){
								try {
									File logFile = new File(getDataFolder() + "/log.txt");
									BufferedWriter br = new BufferedWriter(new FileWriter(logFile, true));
									br.write(rmsg4);
									br.newLine();
									br.close();

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
					}
		return false;		
	}
}
