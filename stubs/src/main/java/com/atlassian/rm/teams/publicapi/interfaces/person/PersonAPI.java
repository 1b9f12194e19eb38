/* Stand-in for Portfolio for Jira's PersonAPI: persons held in memory, pages counted from 1. */
package com.atlassian.rm.teams.publicapi.interfaces.person;

import com.atlassian.rm.common.core.partial.Field;
import com.atlassian.rm.common.publicapi.exception.APIException;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

public class PersonAPI {

	private final Map<Long, PersonDTO> persons = new ConcurrentSkipListMap<>();

	public long count() throws APIException {
		return persons.size();
	}

	public Collection<PersonDTO> findAll(int page, int size) throws APIException {
		return persons.values().stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
	}

	public Field<PersonDTO> findById(Long id) throws APIException {
		return Field.of(id == null ? null : persons.get(id));
	}

	public synchronized Long create(PersonDTO person) throws APIException {
		PersonDTO stored = PersonDTO.builder().withTitle(person.title).withJiraUser(person.jiraUser).build();
		stored.id = (long) persons.size() + 1;
		persons.put(stored.id, stored);
		return stored.id;
	}
}
