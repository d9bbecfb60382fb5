package org.bukkit.event;

/** Stand-in for the Bukkit API: an event that the plugin manager hands to listeners, and that a listener may cancel. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Every event can be cancelled here; in Bukkit only Cancellable events can.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
