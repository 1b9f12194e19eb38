package net.naomi.jira.planning.controller;

import net.naomi.jira.planning.model.ao.ProjectMapping;

/**
 * Gives access to the stored project mappings.
 */
public interface IProjectMappingController {

	ProjectMapping getProjectMappingById(int id);
}
