package net.naomi.jira.planning.controller;

import java.util.Calendar;
import java.util.Optional;

/**
 * Gives access to the weekly plan values of a resource in a project mapping.
 */
public interface IWeekPlanController {

	/**
	 * Returns the id of the Portfolio availability stored on the plan value of that week.
	 */
	Optional<Long> findPortfolioAvailabilityId(Integer projectMappingId, Integer resourceId, Calendar weekStart);
}
