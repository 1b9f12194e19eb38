package net.naomi.jira.planning.event.impl;

/**
 * Published when a user changes assignment values.
 */
public class AssignmentChangeEvent {

	private final String author;

	public AssignmentChangeEvent(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}
}
