package net.naomi.jira.planning.model.ao;

import net.java.ao.Entity;

/**
 * Maps a planning project to its Portfolio team. Table is automatically created by AO framework.
 */
public interface ProjectMapping extends Entity {

	Long getJiraPortfolioTeamId();
}
