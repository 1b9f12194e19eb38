/*
 * Reads stored project mappings by their numeric id through ActiveObjects and offers this as a
 * service. Spring fills the ao field when it builds the bean through the empty constructor; the
 * other constructor sets it directly.
 */
package net.dormerex.impl.controller;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import net.naomi.jira.planning.controller.IProjectMappingController;
import net.naomi.jira.planning.model.ao.ProjectMapping;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
public class ProjectMappingController implements IProjectMappingController {

	@Autowired
	@ComponentImport
	private ActiveObjects ao;

	@Override
	public ProjectMapping getProjectMappingById(int id) {
		return ao.get(ProjectMapping.class, id);
	}

	public ProjectMappingController(ActiveObjects ao) {
		this.ao = ao;
	}

	/**
	 * Leaves ao null until field injection runs, so a call made before then fails with a
	 * NullPointerException.
	 */
	public ProjectMappingController() { }

}
