/*
 * Checks that DatabaseController.normalizeDates rewrites CAPACITY_DATE in the capacity, absence
 * and plan tables. Rows are created through ActiveObjects and read back with plain SQL, so the
 * check does not depend on how the entities map the column.
 */
package net.dormerex.impl.controller;

import static org.junit.Assert.assertEquals;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.sal.api.rdbms.TransactionalExecutorFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jira.standin.JiraStandIn;
import net.java.ao.DBParam;
import net.java.ao.Entity;
import net.naomi.jira.planning.model.ao.AbsenceValue;
import net.naomi.jira.planning.model.ao.CapacityValue;
import net.naomi.jira.planning.model.ao.PlanValue;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class DatabaseControllerTest {

	/**
	 * At 22:00 UTC it lies two hours before NEXT_MIDNIGHT, the value the test expects it to
	 * become.
	 */
	private static final Date LATE_EVENING = Date.from(Instant.parse("2026-03-01T22:00:00Z"));
	private static final Date NEXT_MIDNIGHT = Date.from(Instant.parse("2026-03-02T00:00:00Z"));
	private static final Date MIDNIGHT = Date.from(Instant.parse("2026-03-05T00:00:00Z"));
	/**
	 * The expected result for noon is MIDNIGHT_AFTER_NOON, twelve hours later. So the test expects
	 * any time that is not a UTC midnight to move forward to the next one, not to the nearest one.
	 */
	private static final Date NOON = Date.from(Instant.parse("2026-03-06T12:00:00Z"));
	private static final Date MIDNIGHT_AFTER_NOON = Date.from(Instant.parse("2026-03-07T00:00:00Z"));

	@Test
	public void normalizeDatesMovesLateEveningDatesToTheNextMidnight() throws Exception {
		try (ConfigurableApplicationContext context = JiraStandIn.start(0)) {
			ActiveObjects ao = context.getBean(ActiveObjects.class);
			List<Class<? extends Entity>> tables = List.of(CapacityValue.class, AbsenceValue.class, PlanValue.class);
			for (Class<? extends Entity> table : tables) {
				// Creation order fixes the row ids, and storedDates sorts by id, so results come
				// back in the order LATE_EVENING, MIDNIGHT, NOON.
				for (Date date : List.of(LATE_EVENING, MIDNIGHT, NOON)) {
					ao.create(table, new DBParam("CAPACITY_DATE", date));
				}
			}

			context.getBean(DatabaseController.class).normalizeDates();

			for (String table : List.of("AO_69D057_CAPACITY_VALUE", "AO_69D057_ABSENCE_VALUE", "AO_69D057_PLAN_VALUE")) {
				assertEquals(table, List.of(NEXT_MIDNIGHT, MIDNIGHT, MIDNIGHT_AFTER_NOON), storedDates(context, table));
			}
		}
	}

	private static List<Date> storedDates(ConfigurableApplicationContext context, String table) {
		// With createExecutor(true, false) the SQL runs in a read-only transaction.
		return context.getBean(TransactionalExecutorFactory.class).createExecutor(true, false).execute(connection -> {
			try (ResultSet rows = connection.createStatement().executeQuery("SELECT CAPACITY_DATE FROM " + table + " ORDER BY ID")) {
				List<Date> dates = new ArrayList<>();
				while (rows.next()) {
					// Each Timestamp is turned into a plain Date, because Timestamp.equals accepts
					// only other Timestamps and would make the list comparison one-sided.
					dates.add(new Date(rows.getTimestamp(1).getTime()));
				}
				return dates;
			} catch (SQLException e) {
				// SQLException is checked, so it is rethrown unchecked from the callback and then
				// fails the test.
				throw new IllegalStateException(e);
			}
		});
	}
}
