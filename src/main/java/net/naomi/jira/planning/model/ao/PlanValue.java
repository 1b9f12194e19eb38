package net.naomi.jira.planning.model.ao;

import java.util.Date;

import net.java.ao.Entity;

/**
 * A resource's planned value of a week in a project mapping, with the id of the Portfolio
 * availability that mirrors it. Table is automatically created by AO framework.
 */
public interface PlanValue extends Entity {

	Integer getProjectMappingId();

	Integer getResourceId();

	Date getCapacityDate();

	void setCapacityDate(Date capacityDate);

	Long getPortfolioAvailabilityId();
}
