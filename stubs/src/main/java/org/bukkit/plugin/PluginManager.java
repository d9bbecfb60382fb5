package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API: finds a listener's @EventHandler methods and calls them, by priority, with each event they take. */
public class PluginManager {
	private final List<Map.Entry<Method, Listener>> handlers = new ArrayList<Map.Entry<Method, Listener>>();

	/**
	 * Ignores the plugin, which Bukkit requires enabled, and finds only public methods, where
	 * Bukkit also takes the listener class's own private ones.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
				handlers.add(new SimpleEntry<Method, Listener>(method, listener));
			}
		}
		handlers.sort(Comparator.comparing(handler -> handler.getKey().getAnnotation(EventHandler.class).priority()));
	}

	public void callEvent(Event event) {
		for (Map.Entry<Method, Listener> handler : handlers) {
			Method method = handler.getKey();
			if (!method.getParameterTypes()[0].isInstance(event) || event.isCancelled() && method.getAnnotation(EventHandler.class).ignoreCancelled()) {
				continue;
			}
			try {
				method.invoke(handler.getValue(), event);
			} catch (Exception e) {
				System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getValue().getClass().getName());
				e.printStackTrace();
			}
		}
	}
}
