// Stand-in for a Bukkit server. Start: each argument Name:perm,perm puts a player online; each input line is <player> /<command> <words...>.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();

	public Player getPlayer(String name) {
		// This is an exact name match that ignores case; Bukkit's getPlayer also accepts the start
		// of a name, so "Al" would find Alice there but gives null in this stub.
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		for (String arg : args) {
			List<String> part = Arrays.asList(arg.split("[:,]"));
			server.players.put(part.get(0).toLowerCase(), new Player(part.get(0), part.subList(1, part.size())));
		}
		Bukkit.setServer(server);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.setDataFolder(new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			Player player = server.getPlayer(words[0]);
			String label = words.length > 1 && words[1].startsWith("/") ? words[1].substring(1) : "";
			if (player == null || !commands.containsKey(label)) {
				System.out.println("No such player or command: " + line);
			} else {
				plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
			}
		}
		plugin.onDisable();
	}
}
