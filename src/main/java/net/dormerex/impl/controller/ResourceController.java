/*
 * Reads planning resources by id and creates new ones through ActiveObjects. A resource is created
 * either for a Jira user, looked up through the user manager, or as a virtual resource that has
 * only a label. Both collaborators arrive through field injection or through the two-argument
 * constructor.
 */
package net.dormerex.impl.controller;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import net.java.ao.DBParam;
import net.naomi.jira.planning.controller.IResourceController;
import net.naomi.jira.planning.model.ao.Resource;
import net.naomi.jira.planning.model.ao.Resource.ResourceType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@ExportAsService
public class ResourceController implements IResourceController {

	@Autowired
	@ComponentImport
	private ActiveObjects ao;
	@Autowired
	@ComponentImport("jiraUserManager")
	private UserManager userManager;

	@Override
	public Resource getResourceById(int id) {
		return ao.get(Resource.class, id);
	}

	@Override
	public Resource add(Long jiraUserId) {
		// Returns null and creates no row when the user manager finds no user with that id. The
		// user's key is written to both RESOURCE_ID and RESOURCE_KEY, so for a user resource the
		// two hold the same value.
		return userManager.getUserById(jiraUserId)
						  .map(user -> ao.create(Resource.class,
								  new DBParam("RESOURCE_TYPE", ResourceType.USER),
								  new DBParam("RESOURCE_ID", user.getKey()),
								  new DBParam("RESOURCE_KEY", user.getKey()),
								  new DBParam("RESOURCE_LABEL", user.getDisplayName())))
						  .orElse(null);
	}

	@Override
	public Resource add(String title) {
		// Only the type and the label are set, so RESOURCE_ID, RESOURCE_KEY and the Portfolio
		// person id stay empty until something else fills them.
		return ao.create(Resource.class,
				new DBParam("RESOURCE_TYPE", ResourceType.VIRTUAL),
				new DBParam("RESOURCE_LABEL", title));
	}

	public ResourceController(ActiveObjects ao, UserManager userManager) {
		this.ao = ao;
		this.userManager = userManager;
	}

	public ResourceController() { }

}
