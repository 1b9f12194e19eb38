package net.dormerex.api.hibernate;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Portfolio database table relating plans to their teams.
 * Table is created by Portfolio for Jira.
 */
@Entity
@Table(name = "\"AO_D9132D_PLANTEAM\"")
public class PlanTeam implements Serializable {

	@Id
	@Column(name = "\"ID\"")
	private Integer id;
	@Column(name = "\"PLAN_ID\"")
	private Long planId;
	@Column(name = "\"TEAM_ID\"")
	private Long teamId;

	public Integer getId() {
		return id;
	}

	public Long getPlanId() {
		return planId;
	}

	public Long getTeamId() {
		return teamId;
	}
}
