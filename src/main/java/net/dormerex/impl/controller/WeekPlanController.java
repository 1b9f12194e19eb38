/*
 * Looks up the Portfolio availability id stored on the plan values of one resource, one project
 * mapping and one week. The lookup goes through ActiveObjects with a plain SQL condition, and the
 * result is an Optional.
 */
package net.dormerex.impl.controller;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;
import java.util.Optional;

import net.java.ao.Query;
import net.naomi.jira.planning.controller.IWeekPlanController;
import net.naomi.jira.planning.model.ao.PlanValue;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
public class WeekPlanController implements IWeekPlanController {

	@Autowired
	@ComponentImport
	private ActiveObjects ao;

	@Override
	public Optional<Long> findPortfolioAvailabilityId(Integer projectMappingId, Integer resourceId, Calendar weekStart) {
		// CAPACITY_DATE is compared for exact equality with the week start instant. A calendar set
		// to 00:00:00.000 therefore matches only a row stored at that same midnight.
		PlanValue[] weekValues = ao.find(PlanValue.class, Query.select()
				.where("PROJECT_MAPPING_ID = ? AND RESOURCE_ID = ? AND CAPACITY_DATE = ?", projectMappingId, resourceId, weekStart.getTime()));
		// Rows that have no availability id are skipped, and the first non-null id in the array
		// order is returned. The result is empty when no row matches or when every match lacks an
		// id.
		return Arrays.stream(weekValues)
					 .map(PlanValue::getPortfolioAvailabilityId)
					 .filter(Objects::nonNull)
					 .findFirst();
	}

	public WeekPlanController(ActiveObjects ao) {
		this.ao = ao;
	}

	public WeekPlanController() { }

}
