/*
 * Checks that AimEventListener logs one line for each capacity, absence or assignment change
 * event, and that it stops logging once the application context is closed. A log4j appender
 * attached to the listener's logger collects the rendered messages.
 */
package net.dormerex.impl.event.listener;

import static org.junit.Assert.assertEquals;

import com.atlassian.event.api.EventPublisher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jira.standin.JiraStandIn;
import net.naomi.jira.planning.event.impl.AbsenceChangeEvent;
import net.naomi.jira.planning.event.impl.AssignmentChangeEvent;
import net.naomi.jira.planning.event.impl.CapacityChangeEvent;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class AimEventListenerTest {

	@Test
	public void logsEachChangeEventUntilTheContextCloses() throws Exception {
		List<String> logged = new ArrayList<>();
		// The appender is attached before the context starts, so no message from the listener is
		// missed.
		Logger.getLogger(AimEventListener.class).addAppender(new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				logged.add(event.getRenderedMessage());
			}

			@Override
			public void close() { }

			@Override
			public boolean requiresLayout() {
				return false;
			}
		});
		ConfigurableApplicationContext context = JiraStandIn.start(0);
		EventPublisher eventPublisher = context.getBean(EventPublisher.class);

		eventPublisher.publish(new CapacityChangeEvent("alice"));
		eventPublisher.publish(new AbsenceChangeEvent("alice"));
		eventPublisher.publish(new AssignmentChangeEvent("alice"));
		// Publishing after close uses the same publisher, so bob's event can only go unlogged if
		// closing removed the listener.
		context.close();
		eventPublisher.publish(new CapacityChangeEvent("bob"));

		// The messages must match exactly and arrive in publish order.
		assertEquals(Arrays.asList("writing change of capacity by user: alice",
				"writing change of absence by user: alice",
				"writing change of assignment by user: alice"), logged);
	}
}
