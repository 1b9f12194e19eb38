package net.naomi.jira.planning.model.ao;

import net.java.ao.Entity;

/**
 * A planning resource: a Jira user or a virtual resource, linked to a Portfolio person.
 * Table is automatically created by AO framework.
 */
public interface Resource extends Entity {

	String getResourceId();

	String getResourceKey();

	String getResourceLabel();

	ResourceType getResourceType();

	Long getPortfolioPersonId();

	void setPortfolioPersonId(Long portfolioPersonId);

	enum ResourceType {
		USER, VIRTUAL;

		public String getLabel() {
			return name();
		}
	}
}
