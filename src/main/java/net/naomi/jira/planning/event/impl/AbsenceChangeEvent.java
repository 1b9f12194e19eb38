package net.naomi.jira.planning.event.impl;

/**
 * Published when a user changes absence values.
 */
public class AbsenceChangeEvent {

	private final String author;

	public AbsenceChangeEvent(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}
}
