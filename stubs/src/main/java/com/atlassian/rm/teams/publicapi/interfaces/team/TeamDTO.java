/* Stand-in for Portfolio for Jira's TeamDTO: a team's title; equal to another by value. */
package com.atlassian.rm.teams.publicapi.interfaces.team;

import com.atlassian.rm.common.core.partial.Field;

import java.util.Objects;

public class TeamDTO {

	String title;

	/** The DTO is its own builder: build() hands it back. */
	public static TeamDTO builder() {
		return new TeamDTO();
	}

	public TeamDTO build() {
		return this;
	}

	public Field<String> getTitle() {
		return Field.of(title);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof TeamDTO && Objects.equals(title, ((TeamDTO) other).title);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(title);
	}
}
