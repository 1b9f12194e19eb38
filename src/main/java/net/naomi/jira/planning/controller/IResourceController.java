package net.naomi.jira.planning.controller;

import net.naomi.jira.planning.model.ao.Resource;

/**
 * Gives access to the planning resources and adds new ones.
 */
public interface IResourceController {

	Resource getResourceById(int id);

	/**
	 * Adds a resource of type USER for the Jira user with the given id.
	 */
	Resource add(Long jiraUserId);

	/**
	 * Adds a virtual resource labelled with the given title.
	 */
	Resource add(String title);
}
