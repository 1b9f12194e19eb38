/* Stand-in for Portfolio for Jira's ResourceDTO: a person in a team; equal to another by value. */
package com.atlassian.rm.teams.publicapi.interfaces.resource;

import com.atlassian.rm.common.core.partial.Field;
import com.atlassian.rm.teams.publicapi.interfaces.person.PersonDTO;

import java.util.Objects;

public class ResourceDTO {

	Long id;
	Long teamId;
	PersonDTO person;

	/** The DTO is its own builder: each with-method sets a value, build() hands the DTO back. */
	public static ResourceDTO builder() {
		return new ResourceDTO();
	}

	public ResourceDTO withTeamId(Long teamId) {
		this.teamId = teamId;
		return this;
	}

	public ResourceDTO withPerson(PersonDTO person) {
		this.person = person;
		return this;
	}

	public ResourceDTO build() {
		return this;
	}

	public Field<Long> getId() {
		return Field.of(id);
	}

	public Field<Long> getTeamId() {
		return Field.of(teamId);
	}

	public Field<PersonDTO> getPerson() {
		return Field.of(person);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ResourceDTO)) {
			return false;
		}
		ResourceDTO resource = (ResourceDTO) other;
		return Objects.equals(id, resource.id) && Objects.equals(teamId, resource.teamId) && Objects.equals(person, resource.person);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, teamId, person);
	}
}
