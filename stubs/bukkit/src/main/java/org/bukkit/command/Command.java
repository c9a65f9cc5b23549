// Stand-in for Bukkit's Command: handed to onCommand; the plug-ins call none of its members.
package org.bukkit.command;

public class Command {
}
