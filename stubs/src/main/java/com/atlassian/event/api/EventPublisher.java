/* Stand-in for Jira's EventPublisher: holds the registered listeners and hands each published event to their @EventListener methods. */
package com.atlassian.event.api;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A throwing listener aborts publish here; Atlassian's publisher logs the failure instead.
 */
public class EventPublisher {

	private final Set<Object> listeners = new CopyOnWriteArraySet<>();

	public void register(Object listener) {
		listeners.add(listener);
	}

	public void unregister(Object listener) {
		listeners.remove(listener);
	}

	public void publish(Object event) {
		for (Object listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventListener.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException("listener " + method + " failed", e);
					}
				}
			}
		}
	}
}
