/* Stand-in for a Jira user: its id, key and display name. */
package com.atlassian.jira.user;

public class ApplicationUser {

	private final Long id;
	private final String key;
	private final String displayName;

	public ApplicationUser(Long id, String key, String displayName) {
		this.id = id;
		this.key = key;
		this.displayName = displayName;
	}

	public Long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public String getDisplayName() {
		return displayName;
	}
}
