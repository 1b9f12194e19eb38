/* Stand-in for Portfolio for Jira's JiraUserDTO: the Jira user (by key) that a person stands for. */
package com.atlassian.rm.teams.publicapi.interfaces.person;

import com.atlassian.rm.common.core.partial.Field;

import java.util.Objects;

public class JiraUserDTO {

	private final String jiraUserId;

	public JiraUserDTO(String jiraUserId) {
		this.jiraUserId = jiraUserId;
	}

	public Field<String> getJiraUserId() {
		return Field.of(jiraUserId);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof JiraUserDTO && Objects.equals(jiraUserId, ((JiraUserDTO) other).jiraUserId);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(jiraUserId);
	}
}
