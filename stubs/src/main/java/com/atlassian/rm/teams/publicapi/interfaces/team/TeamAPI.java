/* Stand-in for Portfolio for Jira's TeamAPI: the teams that the host adds, held in memory. */
package com.atlassian.rm.teams.publicapi.interfaces.team;

import com.atlassian.rm.common.core.partial.Field;
import com.atlassian.rm.common.publicapi.exception.APIException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamAPI {

	private final Map<Long, TeamDTO> teams = new ConcurrentHashMap<>();

	public synchronized Long addTeam(String title) {
		TeamDTO team = TeamDTO.builder().build();
		team.title = title;
		long id = teams.size() + 1;
		teams.put(id, team);
		return id;
	}

	public Field<TeamDTO> findById(Long id) throws APIException {
		return Field.of(id == null ? null : teams.get(id));
	}
}
