/*
 * Links the plugin's local resources and project mappings to the teams, persons and team resources
 * exposed by TeamAPI, ResourceAPI and PersonAPI. Lookups load every resource or person page by
 * page in batches of 50, then filter the streams in memory by team id, person id, title or Jira
 * user key. A local Resource stores a person id (set by add, createPortfolioPerson and
 * getAndRepairResourceDetails). Later calls match that id against team resources to create or
 * delete weekly availability entries. API failures are mostly logged and turned into empty
 * streams, nil fields, empty Optionals or null.
 */
package net.dormerex.impl.controller;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.rm.common.core.partial.Field;
import com.atlassian.rm.common.publicapi.exception.APIException;
import com.atlassian.rm.teams.publicapi.interfaces.person.JiraUserDTO;
import com.atlassian.rm.teams.publicapi.interfaces.person.PersonAPI;
import com.atlassian.rm.teams.publicapi.interfaces.person.PersonDTO;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceAPI;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceAvailabilityDTO;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceDTO;
import com.atlassian.rm.teams.publicapi.interfaces.team.TeamAPI;
import com.atlassian.rm.teams.publicapi.interfaces.team.TeamDTO;
import com.atlassian.seraph.auth.AuthenticationContextAwareAuthenticator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.java.ao.Entity;
import net.naomi.jira.planning.controller.IPortfolioController;
import net.naomi.jira.planning.controller.IProjectMappingController;
import net.naomi.jira.planning.controller.IResourceController;
import net.naomi.jira.planning.controller.IWeekPlanController;
import net.naomi.jira.planning.model.ResourcePlaningProject;
import net.naomi.jira.planning.model.ao.ProjectMapping;
import net.naomi.jira.planning.model.ao.Resource;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
@AuthenticationContextAwareAuthenticator
public class PortfolioController implements IPortfolioController {

	private final static Logger log = Logger.getLogger(PortfolioController.class);

	@Autowired
	@ComponentImport
	private IProjectMappingController projectMappingController;
	@Autowired
	@ComponentImport
	private IResourceController 	resourceController;
	@Autowired
	@ComponentImport
	private IWeekPlanController		weekPlanController;
	@Autowired
	@ComponentImport
	private TeamAPI					teamApi;
	@Autowired
	@ComponentImport
	private ResourceAPI 			resourceApi;
	@Autowired
	@ComponentImport
	private PersonAPI				personApi;
	/**
	 * Looked up by bean name "jiraUserManager"; add uses it to turn a person's Jira user key into
	 * an ApplicationUser.
	 */
	@Autowired
	@ComponentImport("jiraUserManager")
	public UserManager 				userManager;

	@Override
	public Boolean connected() {
		return true;
	}

	public String getTeamName(Long teamId) {
		// Yields the team's title, or the string form of Field.nil() when the team is absent, its
		// title is undefined or the call throws; the empty built TeamDTO is the fallback so that
		// getTitle() is undefined rather than missing.
		String teamName;

		try {
			teamName = this.teamApi.findById(teamId)
						   .or(TeamDTO.builder().build())
						   .getTitle()
						   .or(Field.nil().toString());
		} catch (Exception e) {
			log.error("Error during Portfolio Team API call", e);

			teamName = Field.nil().toString();
		}
		
		return teamName;
	}

	public List<Long> getTeamResourceIds(Long teamId) {
		// Loads every resource through getAllResources and keeps those of the team, so cost grows
		// with the total resource count, not the team size.
		return this.getTeamResourcesAsStream(teamId)
				   .map(resource -> resource.getId().value())
				   .collect(Collectors.toList());
	}

	public List<ResourceDTO> getTeamResources(Long teamId) {
		return this.getTeamResourcesAsStream(teamId)
				   .collect(Collectors.toList());
	}

	@Override
	public Optional<Long> findResourceByIds(int projectId, int resourceId) {
		// Both lookups run before the null check, and their results are dereferenced directly.
		Long portfolioTeamId = projectMappingController.getProjectMappingById(projectId).getJiraPortfolioTeamId();
		Long portfolioPersonId = resourceController.getResourceById(resourceId).getPortfolioPersonId();

		if (portfolioPersonId == null || portfolioTeamId == null) {
			return Optional.empty();
		}

		return getAllResources()
				.filter(resourceDto -> compareTeamIdAndPersonIdToResourceDto(resourceDto, portfolioTeamId, portfolioPersonId))
				.map(resourceDto -> resourceDto.getId().value())
				.findFirst()
				;
	}

	public boolean compareTeamIdAndPersonIdToResourceDto(ResourceDTO resourceDto, Long teamId, Long personId) {
		// Uses compareTo == 0 so the boxed Long values are compared by value rather than by
		// reference.
		return teamId.compareTo(resourceDto.getTeamId().value()) == 0 && personId.compareTo(resourceDto.getPerson().value().getId().value()) == 0;
	}

	@Override
	public Resource add(PersonDTO portfolioPerson) {
		// Stays null when the person has a Jira user key that userManager cannot resolve, so
		// nothing is saved and null is returned.
		Resource resource = null;

		if (portfolioPerson.getJiraUser().isDefined()) {
			String jiraUserId = portfolioPerson.getJiraUser().value().getJiraUserId().value();
			ApplicationUser user = userManager.getUserByKey(jiraUserId);
			if (resourceController != null && user != null) {
				resource = resourceController.add(user.getId());
			}
		} else {
			String portfolioPersonTitle = portfolioPerson.getTitle().value();
			resource = resourceController.add(portfolioPersonTitle);
		}
		if (resource != null) {
			// Storing the person id is what lets findResourceByIds and the availability methods
			// match this local resource to a team resource later.
			resource.setPortfolioPersonId(portfolioPerson.getId().value());
			resource.save();
		}
		return resource;
	}

	@Override
	public Integer[] addResourcesForPortfolioTeamResources(Long teamId) {
		// Creates one local resource per distinct person on the team; persons whose creation
		// returned null are dropped, and the local entity IDs are returned.
		return this.getTeamPersonsAsStream(teamId)
				   .map(personDTO -> this.add(personDTO))
				   .filter(Objects::nonNull)
				   .map(Entity::getID)
				   .toArray(Integer[]::new);
	}

	public Stream<PersonDTO> getTeamPersonsAsStream(Long teamId) {
		// Failed person lookups come back as Field.nil() and are removed by the isDefined filter
		// after distinct.
		return this.getTeamResourcesAsStream(teamId)
				   .map(this::findPersonDtoByResourceDtoPersonId)
				   .distinct()
				   .filter(Field::isDefined)
				   .map(Field::value);
	}

	public Stream<ResourceDTO> getTeamResourcesAsStream(Long teamId) {
		return this.getAllResources()
				   .filter((resource) -> compare(teamId, resource));
	}

	public boolean compare(Long teamId, ResourceDTO resource) {
		// A resource with an undefined team id is compared as -1L, so it matches only a teamId of
		// -1; a null teamId never matches.
		return Objects.equals(teamId, resource.getTeamId()
									 .or(-1L));
	}

	public Stream<ResourceDTO> getAllResources() {
		try {
			ArrayList<ResourceDTO> teamResources = new ArrayList<>();
			int batchSize = 50;
			// The count is narrowed to int before the page count is derived.
			int dataSize = new Long(this.resourceApi.count()).intValue();
			// Page numbers start at 1; for 120 resources (120 + 50) / 50 = 3, so pages 1 to 3 are
			// requested, and a count of 0 still requests page 1.
			IntStream.range(1, ((dataSize + batchSize) / batchSize) + 1)
					 .mapToObj(counter -> this.resourceApiFindAll(counter, batchSize))
					 .forEach(teamResources::addAll);
			log.debug("found " + teamResources.size() + " team resources");
			return teamResources.stream();
		} catch (APIException e) {
			log.error(e.getLocalizedMessage(), e);
			return (new ArrayList<ResourceDTO>()).stream();
		}
	}

	public Collection<ResourceDTO> resourceApiFindAll(int page, int size) {
		try {
			 // Any exception, not only APIException, is logged and turned into an empty page.
			 return this.resourceApi.findAll(page, size);
		} catch (Exception e) {
			log.error(e.getLocalizedMessage(), e);
			return Collections.emptyList();
		}
	}

	public Field<PersonDTO> findPersonDtoByResourceDtoPersonId(ResourceDTO resource) {

		try {
			// Any exception in reading the person id or in findById becomes Field.nil(), which
			// getTeamPersonsAsStream then filters out.
			Long id = resource.getPerson().value().getId().value();
			return this.personApi.findById(id);
		} catch (Exception e) {
			log.error(e.getMessage(), e);

			return Field.nil();
		}
	}

	@Override
	public Optional<PersonDTO> getPersonByTitle(String title) throws IllegalStateException {

		if (title == null) {
			return Optional.empty();
		}

		// Linear scan over every person; persons without a title are skipped and the first exact,
		// case-sensitive match wins.
		return this.getAllPersons()
				   .filter(person -> !person.getTitle()
											.isUndefined())
				   .filter(person -> title.equals(person.getTitle()
										   .value()))
				   .findFirst();
	}

	@Override
	public Optional<PersonDTO> getPersonByJiraUserId(String jiraUserId) throws IllegalStateException {
		if (jiraUserId == null) {
			return Optional.empty();
		}

		// The two undefined checks guarantee the precondition of matchPersonDTOWithJiraUserId,
		// which reads both fields with value().
		return this.getAllPersons()
				   .filter(person -> !person.getJiraUser()
											.isUndefined())
				   .filter(person -> !person.getJiraUser()
											.value()
											.getJiraUserId()
											.isUndefined())
				   .filter(person -> this.matchPersonDTOWithJiraUserId(person, jiraUserId))
				   .findFirst();
	}

	public boolean matchPersonDTOWithJiraUserId(PersonDTO person, String jiraUserId) {
		// Precondition: the person's Jira user and its user id are defined, and jiraUserId is
		// non-null.
		return jiraUserId.equals(person.getJiraUser()
				.value()
				.getJiraUserId()
				.value());
	}

	public Stream<PersonDTO> getAllPersons() {

		try {
			ArrayList<PersonDTO> persons = new ArrayList<PersonDTO>();
			int batchSize = 50;
			int dataSize = new Long(this.personApi.count()).intValue();
			// Same paging as getAllResources: 75 persons give (75 + 50) / 50 = 2, so pages 1 and
			// 2.
			IntStream.range(1, ((dataSize + batchSize) / batchSize) + 1)
					 .mapToObj(counter -> this.personApiFindAll(counter, batchSize))
					 .forEach(persons::addAll);
			return persons.stream();
		} catch (APIException e) {
			log.error(e.getLocalizedMessage(), e);
			return (new ArrayList<PersonDTO>()).stream();
		}
	}

	public Collection<PersonDTO> personApiFindAll(int page, int size) {
		try {
			// Only APIException is caught here; other runtime exceptions reach getAllPersons,
			// which also catches only APIException, and so reach its caller.
			return this.personApi.findAll(page, size);
		} catch (APIException e) {
			log.error(e.getLocalizedMessage(), e);
			return Collections.emptyList();
		}
	}

	public Optional<Boolean> deletePortfolioAvailabilityForResource(Integer projectMappingId, Integer resourceId, Long exceptionId) {
		ProjectMapping projectMapping = this.projectMappingController.getProjectMappingById(projectMappingId);
		Resource resource = this.resourceController.getResourceById(resourceId);

		Long portfolioTeamId = projectMapping.getJiraPortfolioTeamId();

		// Finds the team resource whose person id equals the one stored on the local resource.
		Optional<Long> portfolioResourceId = this.getTeamResourcesAsStream(portfolioTeamId)
				.filter(resourceDto -> resource.getPortfolioPersonId().equals(resourceDto.getPerson().value().getId().value()))
				.map(resourceDto -> resourceDto.getId().value())
				.findFirst();

		// Stays empty when no matching team resource exists or the delete call throws; otherwise
		// it holds the API's own boolean result.
		Optional<Boolean> deletedOptional = Optional.empty();
		if (portfolioResourceId.isPresent()) {
			try {
				deletedOptional = Optional.of(this.resourceApi.deleteAvailability(portfolioResourceId.get().longValue(), exceptionId));
				log.warn("The deletion of the availabilityId" + exceptionId + " returned: " + deletedOptional.get());
			} catch (Exception e) {
				log.error(e.getLocalizedMessage(), e);
			}
		}
		return deletedOptional;
	}

	/**
	 * Returns empty when the mapping has no team, no team resource matches the stored person id,
	 * or planValue is not above zero.
	 */
	public Optional<Long> syncPortfolioAvailabilityForResource(Integer projectMappingId, Integer resourceId, Calendar from, Calendar to, Double planValue) {
		ProjectMapping projectMapping = this.projectMappingController.getProjectMappingById(projectMappingId);
		Resource resource = this.resourceController.getResourceById(resourceId);

		Long portfolioTeamId = projectMapping.getJiraPortfolioTeamId();

		if (portfolioTeamId == null) {
			return Optional.empty();
		} else {
			Optional<Long> portfolioResourceId = this.getTeamResourcesAsStream(portfolioTeamId)
					.filter(resourceDto -> resource.getPortfolioPersonId().equals(resourceDto.getPerson().value().getId().value()))
					.map(resourceDto -> resourceDto.getId().value())
					.findFirst();

			if (portfolioResourceId.isPresent()) {
				// clean up
				Optional<Long> existingPortfolioWeekId = weekPlanController.findPortfolioAvailabilityId(projectMappingId, resourceId, from);
				if (existingPortfolioWeekId.isPresent()) {
					Long existingId = existingPortfolioWeekId.get();
					Optional<Boolean> deletedOptional = Optional.empty();
					// A failed delete is only logged; creation of the new entry still goes ahead.
					try {
						deletedOptional = Optional.of(this.resourceApi.deleteAvailability(portfolioResourceId.get().longValue(), existingId));
						log.warn("The deletion of the availabilityId" + existingId + " returned: " + deletedOptional.get());
					} catch (Exception e) {
						log.error(e.getLocalizedMessage(), e);
					}
				}
				// With a planValue of 0 the old entry is cleared and nothing new is created;
				// planValue is unboxed here.
				if (planValue > 0) {
					// sync
					ResourceAvailabilityDTO resourceAvailabilityDTO = ResourceAvailabilityDTO.builder()
							.withStart(from.getTimeInMillis())
							.withEnd(to.getTimeInMillis())
							.withTitle("RP-KW " + from.get(Calendar.WEEK_OF_YEAR))
							.withWeeklyHours(planValue)
							.build();

					Optional<Long> availabilityId = Optional.empty();
					try {
						// The created availability id is returned; a failing create leaves the
						// Optional empty.
						availabilityId = Optional.of(this.resourceApi.create(portfolioResourceId.get().longValue(), resourceAvailabilityDTO));
						log.info("Successfully added a availability exception with id: " + availabilityId.get());
					} catch (Exception e) {
						log.error(e.getLocalizedMessage(), e);
					}
					return availabilityId;
				}
			}
			return Optional.empty();
		}
	}

	@Override
	public ResourceDTO getAndRepairResourceDetails(Resource rpResource, ResourcePlaningProject rpProject) {
		ProjectMapping projectMapping = this.projectMappingController.getProjectMappingById(rpProject.getId());
		Long portfolioTeamId = projectMapping.getJiraPortfolioTeamId();
		ResourceDTO retval = null;
		String jiraUserId = rpResource.getResourceId();
		Optional<PersonDTO> person = Optional.empty();
		// getResourceId is treated as a Jira user key; without one, the person id already stored
		// on the resource is used instead.
		if (jiraUserId != null) {
			person = this.getPersonByJiraUserId(jiraUserId);
		} else {
			try {
				// Only APIException is caught around this lookup.
				person = Optional.of(this.personApi.findById(rpResource.getPortfolioPersonId()).value());
			} catch (APIException e) {
				log.error("Portfolio API failure: " + e.getLocalizedMessage());
			}
		}
		if (person.isPresent()) {
			Long personId = person.get().getId().value();
			// Rewrites the stored person id with the one just resolved and saves it.
			rpResource.setPortfolioPersonId(personId);
			rpResource.save();

			// The built DTO carries only the mapping's team id and the person, not a resource id;
			// null is returned when no person was found.
			retval = ResourceDTO.builder()
					.withTeamId(portfolioTeamId)
					.withPerson(person.get())
					.build();
		}
		return retval;
	}

	@Override
	public Long getOrCreatePortfolioPersonIdForRpResource(Integer resourceId) {
		Resource resource = this.resourceController.getResourceById(resourceId);
		// When no id is stored yet, createPortfolioPerson is used, and it may return null.
		Long portfolioPersonId = resource.getPortfolioPersonId();
		if (portfolioPersonId == null) {
			return this.createPortfolioPerson(resourceId);
		} else {
			return portfolioPersonId;
		}
	}

	@Override
	public Long createPortfolioPersonIdForRpResource(Integer resourceId) {
		// Always creates or looks up a person through createPortfolioPerson, whatever id is
		// already stored.
		this.resourceController.getResourceById(resourceId);
		return this.createPortfolioPerson(resourceId);
	}

	@Override
	public Optional<Long> getTeamResourcesId(Long teamId, Long personId) {
		// Performs one person lookup per team resource; findAny returns any match, not necessarily
		// the first.
		return this.getTeamResourcesAsStream(teamId)
					.filter(resource -> this.findPersonDtoByResourceDtoPersonId(resource)
											.value()
									 		.getId()
									 		.value()
											.equals(personId))
					.findAny()
					.map(resource -> resource.getId().value());
	}

	@Override
	public Long createPortfolioPerson(Integer resourceId) {
		Resource resource = this.resourceController.getResourceById(resourceId);
		Optional<PersonDTO> person = Optional.empty();
		// For USER resources the resource key is tried first as a Jira user id, then as a person
		// title.
		if ("USER".equals(resource.getResourceType().getLabel())) {
			try {
				String key = resource.getResourceKey();
				person = this.getPersonByJiraUserId(key);
				if (! person.isPresent()) {
					person = this.getPersonByTitle(key);
				}
			} catch (IllegalStateException e) {
				log.error("Error while retrieving Portfolio Person ID", e);
			}
		} else {
			// Other resource types always get a newly created person titled with the resource
			// label; no existing person is looked up.
			person = this.getVirtualPerson(resource.getResourceLabel());
		}
		if (person.isPresent()) {
			Long personId = person.get().getId().value();
			resource.setPortfolioPersonId(personId);
			resource.save();
			return personId;
		} else {
			// Null means no person was resolved or created, and the resource is left unchanged.
			return null;
		}
	}

	@Override
	public Optional<PersonDTO> getVirtualPerson(String title) {
		try {
			PersonDTO person = PersonDTO.builder()
										.withTitle(title)
										.build();
			// The new person is read back by its returned id so that the returned DTO carries the
			// server-assigned id.
			Long personId = personApi.create(person);
			return Optional.of(personApi.findById(personId).value());
		} catch (APIException e) {
			log.error("Portfolio API Error while creating personDTO with title",e);
			return Optional.empty();
		}
	}

	@Override
	public Long addPortfolioPersonToPortfolioTeam(Long personId, Long pfTeamId) {
		try {
			Field<PersonDTO> personDto = this.personApi.findById(personId);
			// Joins the person to the team as a new team resource; the new resource id is
			// returned, or null on any failure.
			ResourceDTO resourceDto = ResourceDTO.builder()
					.withPerson(personDto.value())
					.withTeamId(pfTeamId)
					.build();
			return this.resourceApi.create(resourceDto);
		} catch (Exception e) {
			log.error("personApi threw exception: ", e);
			return null;
		}
	}

	/**
	 * Rounds the input up to the next multiple of one hundred.
	 */
	static long roundToHundreds(double input) {
	    // Ceiling first, then integer rounding up: 250.3 becomes 251, and (251 + 99) / 100 * 100 =
	    // 300; 200 stays 200, and -50.5 becomes -50, then 0.
	    long i = (long)Math.ceil(input);
	    return ((i +99)/100)*100;
	}

	/**
	 * Constructor injection for callers that wire dependencies explicitly.
	 */
	public PortfolioController(IProjectMappingController projectMappingController,
							   IResourceController resourceController,
							   IWeekPlanController weekPlanController,
							   TeamAPI teamApi,
							   ResourceAPI resourceApi,
							   PersonAPI personApi,
							   UserManager userManager) {
		this.projectMappingController = projectMappingController;
		this.resourceController = resourceController;
		this.weekPlanController = weekPlanController;
		this.teamApi = teamApi;
		this.resourceApi = resourceApi;
		this.personApi = personApi;
		this.userManager = userManager;
	}

	public PortfolioController() { }

}
