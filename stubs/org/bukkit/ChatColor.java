// Stand-in for Bukkit's ChatColor: the colour Messenger uses.
package org.bukkit;

public enum ChatColor {
	RED;

	public String toString() {
		return "\u00a7c";
	}
}
