/* Stand-in for Portfolio for Jira's ResourceAPI: team resources and their availabilities held in memory, pages counted from 1. */
package com.atlassian.rm.teams.publicapi.interfaces.resource;

import com.atlassian.rm.common.publicapi.exception.APIException;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

public class ResourceAPI {

	private final Map<Long, ResourceDTO> resources = new ConcurrentSkipListMap<>();
	private final Map<Long, Map<Long, ResourceAvailabilityDTO>> availabilities = new ConcurrentHashMap<>();
	private long lastAvailabilityId;

	public long count() throws APIException {
		return resources.size();
	}

	public Collection<ResourceDTO> findAll(int page, int size) throws APIException {
		return resources.values().stream().skip((long) (page - 1) * size).limit(size).collect(Collectors.toList());
	}

	public synchronized Long create(ResourceDTO resource) throws APIException {
		if (resource.teamId == null || resource.person == null) {
			throw new APIException("a resource needs a team and a person");
		}
		ResourceDTO stored = ResourceDTO.builder().withTeamId(resource.teamId).withPerson(resource.person).build();
		stored.id = (long) resources.size() + 1;
		resources.put(stored.id, stored);
		availabilities.put(stored.id, new ConcurrentHashMap<>());
		return stored.id;
	}

	public synchronized Long create(long resourceId, ResourceAvailabilityDTO availability) throws APIException {
		Map<Long, ResourceAvailabilityDTO> ofResource = availabilitiesOf(resourceId);
		ofResource.put(++lastAvailabilityId, availability);
		return lastAvailabilityId;
	}

	public boolean deleteAvailability(long resourceId, Long availabilityId) throws APIException {
		return availabilitiesOf(resourceId).remove(availabilityId) != null;
	}

	/** The availabilities of a resource by their ids: the host's view, for a look at what was stored. */
	public Map<Long, ResourceAvailabilityDTO> availabilitiesOf(long resourceId) throws APIException {
		Map<Long, ResourceAvailabilityDTO> ofResource = availabilities.get(resourceId);
		if (ofResource == null) {
			throw new APIException("no resource with id " + resourceId);
		}
		return ofResource;
	}
}
