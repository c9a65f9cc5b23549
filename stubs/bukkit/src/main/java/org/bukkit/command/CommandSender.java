// Stand-in for Bukkit's CommandSender: prints each message with whom it went to; an op holds every permission.
package org.bukkit.command;

public class CommandSender {
	private final String name;
	private boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean hasPermission(String permission) {
		// The permission asked is ignored, so a non-op is refused everything, unlike Bukkit, which
		// grants everyone permissions whose default is true.
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
