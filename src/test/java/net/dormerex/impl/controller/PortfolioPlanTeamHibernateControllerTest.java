/*
 * Tests the Hibernate side. PortfolioPlanTeamHibernateController reads rows inserted with plain
 * SQL into Portfolio's plan-team table, and DatabaseController picks a Hibernate dialect from the
 * product name that the database reports. A proxy connection lets the second test name a product
 * that has no dialect.
 */
package net.dormerex.impl.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.atlassian.sal.api.rdbms.TransactionalExecutorFactory;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import jira.standin.JiraStandIn;
import net.dormerex.api.hibernate.PlanTeam;
import net.dormerex.api.hibernate.factories.PluginHibernateSessionFactory;

import org.hibernate.dialect.HSQLDialect;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class PortfolioPlanTeamHibernateControllerTest {

	@Test
	public void planTeamsAreReadFromPortfoliosTable() throws Exception {
		try (ConfigurableApplicationContext context = JiraStandIn.start(0)) {
			// createExecutor(false, true) runs the inserts writable, in their own transaction,
			// separate from the later reads.
			context.getBean(TransactionalExecutorFactory.class).createExecutor(false, true).execute(connection -> {
				try (PreparedStatement insert = connection.prepareStatement(
						"INSERT INTO \"AO_D9132D_PLANTEAM\" (\"ID\", \"PLAN_ID\", \"TEAM_ID\") VALUES (?, ?, ?)")) {
					// Each triple is id, plan id and team id. Plan 10 has teams 100 and 200, and
					// plan 20 has team 100.
					for (long[] row : new long[][] {{1, 10, 100}, {2, 10, 200}, {3, 20, 100}}) {
						insert.setLong(1, row[0]);
						insert.setLong(2, row[1]);
						insert.setLong(3, row[2]);
						insert.executeUpdate();
					}
					return null;
				} catch (SQLException e) {
					throw new IllegalStateException(e);
				}
			});
			PortfolioPlanTeamHibernateController controller = context.getBean(PortfolioPlanTeamHibernateController.class);

			PlanTeam planTeam = controller.findPlanTeamById(2);
			assertEquals(Long.valueOf(10), planTeam.getPlanId());
			assertEquals(Long.valueOf(200), planTeam.getTeamId());
			// There is no row with id 4, so the lookup gives null rather than throwing.
			assertNull(controller.findPlanTeamById(4));
			// The team ids are sorted before comparing because the query guarantees no order.
			List<Long> teamsOfPlan = controller.findPlanTeamsByIdPlanId(10).stream().map(PlanTeam::getTeamId).sorted().collect(Collectors.toList());
			assertEquals(List.of(100L, 200L), teamsOfPlan);
			// An unknown plan gives an empty list, not null.
			assertTrue(controller.findPlanTeamsByIdPlanId(30).isEmpty());

			PluginHibernateSessionFactory sessions = context.getBean(PluginHibernateSessionFactory.class);
			context.getBean(TransactionalExecutorFactory.class).createExecutor(true, false).execute(connection -> {
				// Two sessions opened on one connection must share the same SessionFactory object,
				// so the factory is built once and reused.
				assertSame(sessions.session(connection).getSessionFactory(), sessions.session(connection).getSessionFactory());
				return null;
			});
		}
	}

	@Test
	public void dialectFollowsTheDatabaseProduct() throws Exception {
		try (ConfigurableApplicationContext context = JiraStandIn.start(0)) {
			DatabaseController databaseController = context.getBean(DatabaseController.class);

			Class<?> hsql = context.getBean(TransactionalExecutorFactory.class).createExecutor(true, false)
					.execute(databaseController::getDialectClass);
			assertEquals(HSQLDialect.class, hsql);
			try {
				// The proxy reports "Apache Derby". The expected exception message holds the name
				// in lower case.
				databaseController.getDialectClass(connectionTo("Apache Derby"));
				fail("Derby has no dialect here");
			} catch (RuntimeException e) {
				assertTrue(e.getMessage().contains("apache derby"));
			}
		}
	}

	/**
	 * Every Connection method returns the metadata proxy, and every metadata method returns the
	 * name. Only getMetaData and getDatabaseProductName therefore give usable answers; any other
	 * call returns a value of the wrong type.
	 */
	private static Connection connectionTo(String databaseProductName) {
		ClassLoader loader = PortfolioPlanTeamHibernateControllerTest.class.getClassLoader();
		DatabaseMetaData metaData = (DatabaseMetaData) Proxy.newProxyInstance(loader, new Class<?>[] {DatabaseMetaData.class},
				(proxy, method, args) -> databaseProductName);
		return (Connection) Proxy.newProxyInstance(loader, new Class<?>[] {Connection.class}, (proxy, method, args) -> metaData);
	}
}
