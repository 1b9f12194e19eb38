/*
 * Reads PlanTeam rows through Hibernate, either one row by id or all rows for a plan id. Each
 * public method creates a SAL TransactionalExecutor and runs a private overload inside execute.
 * That overload receives the executor's JDBC Connection and opens a Hibernate session on it
 * through pluginHibernateSessionFactory, so the query runs on the executor's transaction.
 */
package net.dormerex.impl.controller;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.plugin.spring.scanner.annotation.imports.JiraImport;
import com.atlassian.sal.api.rdbms.TransactionalExecutor;
import com.atlassian.sal.api.rdbms.TransactionalExecutorFactory;

import java.sql.Connection;
import java.util.List;

import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import net.dormerex.api.hibernate.PlanTeam;
import net.dormerex.api.hibernate.factories.PluginHibernateSessionFactory;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PortfolioPlanTeamHibernateController {

	private static final Logger log = Logger.getLogger(PortfolioPlanTeamHibernateController.class);

	@Autowired
	@ComponentImport
	private TransactionalExecutorFactory executorFactory;
	@Autowired
	@JiraImport("com.atlassian.jira.config.properties.ApplicationProperties")
	private ApplicationProperties applicationProperties;
	@Autowired
	private PluginHibernateSessionFactory pluginHibernateSessionFactory;

	public PlanTeam findPlanTeamById(long id) {
		log.debug("Using Hibernate to Access Portfolio PlanTeam Table (Portfolio API does not provide access to plan->teams relation");

		// Per the SAL signature, the arguments ask for a read-only executor that does not require
		// a new transaction.
		TransactionalExecutor executor = executorFactory.createExecutor(true, false);

		return executor.execute((Connection connection) -> {
			return this.findPlanTeamById(id, connection);
		});
	}

	public List<PlanTeam> findPlanTeamsByIdPlanId(long planId) {
		log.debug("Using Hibernate to Access Portfolio PlanTeam Table (Portfolio API does not provide access to plan->teams relation");

		TransactionalExecutor executor = executorFactory.createExecutor(true, false);

		return executor.execute((Connection connection) -> {
			return this.findPlanTeamsByIdPlanId(planId, connection);
		});
	}

	/**
	 * Must run inside an executor callback, because the session is bound to the connection it
	 * supplies.
	 */
	private PlanTeam findPlanTeamById(long id, Connection connection) {
		Session session = this.pluginHibernateSessionFactory.session(connection);

		// The id is narrowed with Math.toIntExact, which throws ArithmeticException for values
		// outside int range, such as 3000000000; find returns null when no row exists.
		PlanTeam team = session.find(PlanTeam.class, Math.toIntExact(id));

		if (team != null) {
			log.debug("found team with id " + id + " for plan id: " + team.getPlanId());
		} else {
			log.debug("got null from hibernate query when looking for team id: " + id);
		}

		return team;
	}

	private List<PlanTeam> findPlanTeamsByIdPlanId(long planId, Connection connection) {

		Session session = this.pluginHibernateSessionFactory.session(connection);

		CriteriaBuilder builder = session.getCriteriaBuilder();
		CriteriaQuery<PlanTeam> query = builder.createQuery(PlanTeam.class);
		Root<PlanTeam> root = query.from(PlanTeam.class);
		// The string must match the mapped attribute name on PlanTeam, or the query fails.
		query.select(root).where(builder.equal(root.get("planId"),planId));
		TypedQuery<PlanTeam> planTeamQuery = session.createQuery(query);
		// Per JPA, getResultList returns an empty list rather than null when nothing matches.
		List<PlanTeam> planTeamList = planTeamQuery.getResultList();

		if (planTeamList != null) {
			log.debug("found " + planTeamList.size() + " planTeams for plan with id: " + planId);
		} else {
			log.debug("got null from hibernate query when looking for plan teams on plan: "  + planId);
		}

		return planTeamList;
	}

	/**
	 * Constructor injection for callers that wire the three dependencies explicitly.
	 */
	public PortfolioPlanTeamHibernateController(TransactionalExecutorFactory executorFactory, ApplicationProperties applicationProperties, PluginHibernateSessionFactory pluginHibernateSessionFactory) {
		this.executorFactory = executorFactory;
		this.applicationProperties = applicationProperties;
		this.pluginHibernateSessionFactory = pluginHibernateSessionFactory;
	}

	public PortfolioPlanTeamHibernateController() { }

}
