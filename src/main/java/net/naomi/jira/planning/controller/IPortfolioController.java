/*
 * Declares the operations that link planning resources and project mappings to Portfolio persons,
 * teams and team resources. Lookups that may find nothing return Optional, while the creating
 * methods return bare ids.
 */
package net.naomi.jira.planning.controller;

import com.atlassian.rm.teams.publicapi.interfaces.person.PersonDTO;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceDTO;

import java.util.Optional;

import net.naomi.jira.planning.model.ResourcePlaningProject;
import net.naomi.jira.planning.model.ao.Resource;

/**
 * Links the planning resources and project mappings to Portfolio for Jira's persons, teams and resources.
 */
public interface IPortfolioController {

	/**
	 * Returns a boxed Boolean, so an implementation may answer null as well as true or false.
	 */
	Boolean connected();

	Optional<Long> findResourceByIds(int projectId, int resourceId);

	Resource add(PersonDTO portfolioPerson);

	Integer[] addResourcesForPortfolioTeamResources(Long teamId);

	/**
	 * IllegalStateException is unchecked, so declaring it here does not force callers to catch it.
	 */
	Optional<PersonDTO> getPersonByTitle(String title) throws IllegalStateException;

	Optional<PersonDTO> getPersonByJiraUserId(String jiraUserId) throws IllegalStateException;

	ResourceDTO getAndRepairResourceDetails(Resource rpResource, ResourcePlaningProject rpProject);

	/**
	 * PortfolioControllerTest expects repeated calls for the same resource to return the id saved
	 * on it before, without creating another person.
	 */
	Long getOrCreatePortfolioPersonIdForRpResource(Integer resourceId);

	Long createPortfolioPersonIdForRpResource(Integer resourceId);

	Optional<Long> getTeamResourcesId(Long teamId, Long personId);

	Long createPortfolioPerson(Integer resourceId);

	Optional<PersonDTO> getVirtualPerson(String title);

	Long addPortfolioPersonToPortfolioTeam(Long personId, Long pfTeamId);
}
