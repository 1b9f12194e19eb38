package net.dormerex.api.hibernate;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Jira database table holding the issues. Table is created by Jira.
 */
@Entity
@Table(name = "jiraissue")
public class JiraIssue implements Serializable {

	@Id
	@Column(name = "id")
	private Long id;
	@Column(name = "summary")
	private String summary;

	public Long getId() {
		return id;
	}

	public String getSummary() {
		return summary;
	}
}
