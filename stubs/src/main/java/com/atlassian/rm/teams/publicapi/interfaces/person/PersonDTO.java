/* Stand-in for Portfolio for Jira's PersonDTO: a person with a title and an optional Jira user; equal to another by value. */
package com.atlassian.rm.teams.publicapi.interfaces.person;

import com.atlassian.rm.common.core.partial.Field;

import java.util.Objects;

public class PersonDTO {

	Long id;
	String title;
	JiraUserDTO jiraUser;

	/** The DTO is its own builder: each with-method sets a value, build() hands the DTO back. */
	public static PersonDTO builder() {
		return new PersonDTO();
	}

	public PersonDTO withTitle(String title) {
		this.title = title;
		return this;
	}

	public PersonDTO withJiraUser(JiraUserDTO jiraUser) {
		this.jiraUser = jiraUser;
		return this;
	}

	public PersonDTO build() {
		return this;
	}

	public Field<Long> getId() {
		return Field.of(id);
	}

	public Field<String> getTitle() {
		return Field.of(title);
	}

	public Field<JiraUserDTO> getJiraUser() {
		return Field.of(jiraUser);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PersonDTO)) {
			return false;
		}
		PersonDTO person = (PersonDTO) other;
		return Objects.equals(id, person.id) && Objects.equals(title, person.title) && Objects.equals(jiraUser, person.jiraUser);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, title, jiraUser);
	}
}
