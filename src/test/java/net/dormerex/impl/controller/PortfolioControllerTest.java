/*
 * Tests PortfolioController against a fresh application context started for each test. The setup
 * creates the team "Backend" and a Jira user alice. The helpers create Portfolio persons, team
 * memberships and project mappings directly through the Portfolio APIs and ActiveObjects. Each
 * test then checks one group of controller behaviour: lookups, team import, person linking,
 * availability sync or repair.
 */
package net.dormerex.impl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.rm.common.core.partial.Field;
import com.atlassian.rm.common.publicapi.exception.APIException;
import com.atlassian.rm.teams.publicapi.interfaces.person.JiraUserDTO;
import com.atlassian.rm.teams.publicapi.interfaces.person.PersonAPI;
import com.atlassian.rm.teams.publicapi.interfaces.person.PersonDTO;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceAPI;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceDTO;
import com.atlassian.rm.teams.publicapi.interfaces.team.TeamAPI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;

import jira.standin.JiraStandIn;
import net.java.ao.DBParam;
import net.naomi.jira.planning.model.ResourcePlaningProject;
import net.naomi.jira.planning.model.ao.PlanValue;
import net.naomi.jira.planning.model.ao.ProjectMapping;
import net.naomi.jira.planning.model.ao.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class PortfolioControllerTest {

	private ConfigurableApplicationContext context;
	private PortfolioController controller;
	private ResourceController resourceController;
	private ActiveObjects ao;
	private TeamAPI teamApi;
	private PersonAPI personApi;
	private ResourceAPI resourceApi;
	private UserManager userManager;
	private Long team;
	/**
	 * This is a Jira user id from the user manager, not a Portfolio person id. Persons refer to
	 * this user through the key "alice".
	 */
	private Long aliceUser;

	@Before
	public void startJira() throws Exception {
		// A new context is made before each test and closed in stopJira.
		context = JiraStandIn.start(0);
		controller = context.getBean(PortfolioController.class);
		resourceController = context.getBean(ResourceController.class);
		ao = context.getBean(ActiveObjects.class);
		teamApi = context.getBean(TeamAPI.class);
		personApi = context.getBean(PersonAPI.class);
		resourceApi = context.getBean(ResourceAPI.class);
		userManager = context.getBean(UserManager.class);
		team = teamApi.addTeam("Backend");
		aliceUser = userManager.addUser("alice", "Alice Smith").getId();
	}

	@After
	public void stopJira() {
		context.close();
	}

	/**
	 * A null key gives a person with no Jira user. The import test shows that the controller turns
	 * such a person into a VIRTUAL resource.
	 */
	private Long person(String title, String jiraUserKey) throws APIException {
		JiraUserDTO jiraUser = jiraUserKey == null ? null : new JiraUserDTO(jiraUserKey);
		return personApi.create(PersonDTO.builder().withTitle(title).withJiraUser(jiraUser).build());
	}

	private Long member(Long teamId, Long personId) throws APIException {
		// The person is read back by id so the membership carries the stored PersonDTO. The method
		// returns the new team resource id.
		return resourceApi.create(ResourceDTO.builder().withTeamId(teamId).withPerson(personApi.findById(personId).value()).build());
	}

	private ProjectMapping mapping(Long teamId) {
		// Passing null gives a mapping with no Portfolio team. Tests use it to check the path
		// where there is no team.
		return teamId == null ? ao.create(ProjectMapping.class) : ao.create(ProjectMapping.class, new DBParam("JIRA_PORTFOLIO_TEAM_ID", teamId));
	}

	@Test
	public void teamNameIsTheTitleOrTheNilText() {
		assertEquals("Backend", controller.getTeamName(team));
		// An unknown team gives the text of Field.nil(), not null.
		assertEquals(Field.nil().toString(), controller.getTeamName(team + 1));
	}

	/**
	 * Of the 60 persons, those with i % 10 == 9 (i = 9, 19, ..., 59) join Frontend. That leaves 54
	 * Backend members and 6 Frontend members. The controller must return all 54 in creation order,
	 * however the API pages them.
	 */
	@Test
	public void teamResourcesSpanAllPagesAndOnlyThatTeam() throws APIException {
		Long otherTeam = teamApi.addTeam("Frontend");
		List<Long> members = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			Long member = member(i % 10 == 9 ? otherTeam : team, person("Person " + i, null));
			if (i % 10 != 9) {
				members.add(member);
			}
		}

		assertEquals(members, controller.getTeamResourceIds(team));
		assertEquals(6, controller.getTeamResources(otherTeam).size());
	}

	/**
	 * Alice becomes a USER resource because her key matches the Jira user created in setup.
	 * Contractor has no Jira user and becomes VIRTUAL. Alice's second membership is dropped as a
	 * duplicate. Bob is in another team. Dave's key "dave" has no Jira user. Ghost's person was
	 * never stored. So exactly two ids remain, in membership order.
	 */
	@Test
	public void importingTeamMembersAddsOneResourcePerDistinctPerson() throws APIException {
		Long alice = person("Alice", "alice");
		Long contractor = person("Contractor", null);
		member(team, alice);
		member(team, contractor);
		member(team, alice);
		member(teamApi.addTeam("Frontend"), person("Bob", null));
		member(team, person("Dave", "dave"));
		resourceApi.create(ResourceDTO.builder().withTeamId(team).withPerson(PersonDTO.builder().withTitle("Ghost").build()).build());

		Integer[] ids = controller.addResourcesForPortfolioTeamResources(team);

		assertEquals(2, ids.length);
		Resource user = resourceController.getResourceById(ids[0]);
		assertEquals("USER", user.getResourceType().getLabel());
		assertEquals("alice", user.getResourceKey());
		assertEquals(alice, user.getPortfolioPersonId());
		Resource virtual = resourceController.getResourceById(ids[1]);
		assertEquals("VIRTUAL", virtual.getResourceType().getLabel());
		assertEquals("Contractor", virtual.getResourceLabel());
		assertEquals(contractor, virtual.getPortfolioPersonId());
	}

	/**
	 * Matching is exact and case-sensitive. The key "Alice" and the title "alice" find nothing,
	 * and null gives an empty result rather than an exception.
	 */
	@Test
	public void personsAreFoundByJiraUserIdOrTitle() throws APIException {
		Long alice = person("Alice", "alice");
		Long contractor = person("Contractor", null);

		assertEquals(alice, controller.getPersonByJiraUserId("alice").get().getId().value());
		assertEquals(contractor, controller.getPersonByTitle("Contractor").get().getId().value());
		assertFalse(controller.getPersonByJiraUserId("Alice").isPresent());
		assertFalse(controller.getPersonByTitle("alice").isPresent());
		assertFalse(controller.getPersonByJiraUserId(null).isPresent());
		assertFalse(controller.getPersonByTitle(null).isPresent());
	}

	/**
	 * Alice's resource is linked to her existing person through the key "alice". Even
	 * createPortfolioPersonIdForRpResource returns the existing person titled "bob", whose title
	 * matches the resource key. The virtual resource gets a new person titled "Contractor" with no
	 * Jira user. That id is saved on the resource and returned again later, so the final count is
	 * 3: alice, bob and Contractor.
	 */
	@Test
	public void resourcesAreLinkedToTheirPersonOnce() throws APIException {
		Long alice = person("Alice", "alice");
		int aliceResource = resourceController.add(aliceUser).getID();
		Long bob = person("bob", null);
		int bobResource = resourceController.add(userManager.addUser("bob", "Bob Jones").getId()).getID();
		int virtualResource = resourceController.add("Contractor").getID();

		assertEquals(alice, controller.getOrCreatePortfolioPersonIdForRpResource(aliceResource));
		assertEquals(bob, controller.createPortfolioPersonIdForRpResource(bobResource));
		Long virtual = controller.getOrCreatePortfolioPersonIdForRpResource(virtualResource);
		assertEquals("Contractor", personApi.findById(virtual).value().getTitle().value());
		assertFalse(personApi.findById(virtual).value().getJiraUser().isDefined());

		assertEquals(virtual, resourceController.getResourceById(virtualResource).getPortfolioPersonId());
		assertEquals(virtual, controller.getOrCreatePortfolioPersonIdForRpResource(virtualResource));
		assertEquals(3, personApi.count());
	}

	@Test
	public void personIsAddedToTeam() throws APIException {
		Long alice = person("Alice", "alice");

		// The returned value is the id of the new team resource, which becomes the team's only
		// resource.
		Long added = controller.addPortfolioPersonToPortfolioTeam(alice, team);

		assertEquals(Collections.singletonList(added), controller.getTeamResourceIds(team));
		// Alice is the only person in this test, so alice + 1 names no stored person, and the call
		// gives null.
		assertNull(controller.addPortfolioPersonToPortfolioTeam(alice + 1, team));
	}

	/**
	 * Alice belongs to Frontend first and then to Backend. The mapping points at Backend, so only
	 * aliceInTeam may be returned. A mapping without a team and a virtual resource with no person
	 * id both give an empty result.
	 */
	@Test
	public void portfolioResourceIsFoundByMappingAndResource() throws APIException {
		Long alice = person("Alice", "alice");
		member(teamApi.addTeam("Frontend"), alice);
		Long aliceInTeam = member(team, alice);
		Resource resource = resourceController.add(aliceUser);
		resource.setPortfolioPersonId(alice);
		resource.save();
		int mapping = mapping(team).getID();

		assertEquals(Optional.of(aliceInTeam), controller.findResourceByIds(mapping, resource.getID()));
		assertEquals(Optional.of(aliceInTeam), controller.getTeamResourcesId(team, alice));
		assertFalse(controller.getTeamResourcesId(team, person("Bob", null)).isPresent());
		assertFalse(controller.findResourceByIds(mapping(null).getID(), resource.getID()).isPresent());
		assertFalse(controller.findResourceByIds(mapping, resourceController.add("Contractor").getID()).isPresent());
	}

	@Test
	public void availabilitiesFollowThePlannedWeeks() throws APIException {
		Long alice = person("Alice", "alice");
		Long aliceInTeam = member(team, alice);
		Resource resource = resourceController.add(aliceUser);
		resource.setPortfolioPersonId(alice);
		resource.save();
		int mapping = mapping(team).getID();
		// A UTC calendar that has been cleared holds exactly 00:00:00.000 on 2 March. This matches
		// the exact CAPACITY_DATE comparison that WeekPlanController uses. nextWeek is 9 March and
		// weekAfter is 16 March.
		Calendar week = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		week.clear();
		week.set(2026, Calendar.MARCH, 2);
		Calendar nextWeek = (Calendar) week.clone();
		nextWeek.add(Calendar.DAY_OF_MONTH, 7);
		Calendar weekAfter = (Calendar) nextWeek.clone();
		weekAfter.add(Calendar.DAY_OF_MONTH, 7);
		// The map is fetched once before any sync. The later assertions only hold if it shows
		// availabilities added and removed afterwards.
		Map<Long, ?> availabilities = resourceApi.availabilitiesOf(aliceInTeam);
		String title = "RP-KW " + week.get(Calendar.WEEK_OF_YEAR);

		// The first sync creates an availability whose text is the title plus the hours. Storing
		// its id on a plan value for that week lets the 6.0 sync find it, so afterwards only one
		// availability remains.
		Long first = controller.syncPortfolioAvailabilityForResource(mapping, resource.getID(), week, nextWeek, 8.0).get();
		assertEquals(title + " (8.0 h/week)", availabilities.get(first).toString());
		planValue(mapping, resource, week, first);
		Long second = controller.syncPortfolioAvailabilityForResource(mapping, resource.getID(), week, nextWeek, 6.0).get();
		assertEquals(Collections.singleton(second), availabilities.keySet());
		assertEquals(title + " (6.0 h/week)", availabilities.get(second).toString());

		// The first delete answers true, and repeating it answers false. A mapping without a team
		// gives an empty result, because there is no team to act on.
		assertEquals(Optional.of(true), controller.deletePortfolioAvailabilityForResource(mapping, resource.getID(), second));
		assertEquals(Optional.of(false), controller.deletePortfolioAvailabilityForResource(mapping, resource.getID(), second));
		assertFalse(controller.deletePortfolioAvailabilityForResource(mapping(null).getID(), resource.getID(), second).isPresent());

		planValue(mapping, resource, nextWeek, controller.syncPortfolioAvailabilityForResource(mapping, resource.getID(), nextWeek, weekAfter, 4.0).get());
		// Syncing 0.0 hours onto a week that already has an availability removes it and returns
		// empty, which leaves the map empty.
		assertFalse(controller.syncPortfolioAvailabilityForResource(mapping, resource.getID(), nextWeek, weekAfter, 0.0).isPresent());
		assertTrue(availabilities.isEmpty());
		assertFalse(controller.syncPortfolioAvailabilityForResource(mapping(null).getID(), resource.getID(), week, nextWeek, 8.0).isPresent());
	}

	private void planValue(int mapping, Resource resource, Calendar week, Long availabilityId) {
		// Stores the availability id on a plan value for that week, the row that
		// findPortfolioAvailabilityId reads back.
		ao.create(PlanValue.class, new DBParam("PROJECT_MAPPING_ID", mapping), new DBParam("RESOURCE_ID", resource.getID()),
				new DBParam("CAPACITY_DATE", week.getTime()), new DBParam("PORTFOLIO_AVAILABILITY_ID", availabilityId));
	}

	/**
	 * The resource is created without a Portfolio person. Repairing finds alice's person through
	 * the key and saves its id on the resource, and the returned details carry the mapping's team.
	 * Carol has a Jira user but no person, so she gets null.
	 */
	@Test
	public void resourceDetailsAreRepairedWithTheFoundPerson() throws APIException {
		Long alice = person("Alice", "alice");
		Resource resource = resourceController.add(aliceUser);
		ResourcePlaningProject project = new ResourcePlaningProject(mapping(team).getID());

		ResourceDTO details = controller.getAndRepairResourceDetails(resource, project);

		assertEquals(team, details.getTeamId().value());
		assertEquals(alice, details.getPerson().value().getId().value());
		assertEquals(alice, resourceController.getResourceById(resource.getID()).getPortfolioPersonId());
		assertNull(controller.getAndRepairResourceDetails(resourceController.add(userManager.addUser("carol", "Carol").getId()), project));
	}
}
