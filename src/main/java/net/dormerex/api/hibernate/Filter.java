package net.dormerex.api.hibernate;

import javax.persistence.Entity;

import net.naomi.jira.planning.model.ao.ProjectMapping;

/**
 * Filter holds user definition about filter criteria for planning view, like name, project and resource criteria
 *
 */
@Entity
public interface Filter {

	public String getResourceId();

	public void setResourceId(String resourceId);

	public String getResourceDisplayName();

	public void setResourceDisplayName(String resourceDisplayName);

	public int getMappedResourceId();

	public void setMappedResourceId(int mappedResourceId);

	public Boolean isContainsProject();

	public void setContainsProject(Boolean containsProject);

	public Boolean isShared();

	public void setShared(Boolean visibility);

	public Resource[] getSubscribers();

	/**
	 * Returns list of resources that are filtered
	 *
	 * @return
	 */
	public Resource[] getResources();

	/**
	 * Returns list of projects effected by this filter rule
	 *
	 * @return
	 */
	public ProjectMapping[] getProjectMappings();

	/**
	 * Returns the filter name as a string
	 *
	 * @return <code>String</code>
	 */
	public String getFilterName();

	/**
	 * Sets filter name as a string
	 *
	 * @param filterName
	 */
	public void setFilterName(String filterName);

	/**
	 * Returns a JSON resource filter
	 * representation as a string
	 *
	 * @return <code>String</code>
	 */
	public String getResourceFilter();

	/**
	 * Sets the JSON resource filter representation
	 *
	 * @param resourceFilter
	 */
	public void setResourceFilter(String resourceFilter);

	/**
	 * Returns a JSON project filter
	 * representation as a string
	 *
	 * @return <code>String</code>
	 */
	public String getProjectFilter();

	/**
	 * Sets the JSON project filter representation
	 *
	 * @param projectFilter
	 */
	public void setProjectFilter(String projectFilter);

	public String getBoardId();

	public void setBoardId(String boardId);

}
