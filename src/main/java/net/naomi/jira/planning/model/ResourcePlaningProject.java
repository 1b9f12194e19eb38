package net.naomi.jira.planning.model;

/**
 * A project of the resource planning, identified by the id of its project mapping.
 */
public class ResourcePlaningProject {

	private final int id;

	public ResourcePlaningProject(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
