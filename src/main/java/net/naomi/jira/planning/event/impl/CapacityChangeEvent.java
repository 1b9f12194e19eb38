package net.naomi.jira.planning.event.impl;

/**
 * Published when a user changes capacity values.
 */
public class CapacityChangeEvent {

	private final String author;

	public CapacityChangeEvent(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}
}
