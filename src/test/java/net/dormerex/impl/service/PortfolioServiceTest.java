/*
 * Checks that the connected endpoint answers true over HTTP while the context wires a controller
 * into PortfolioService, and that a service built with a null controller answers false.
 */
package net.dormerex.impl.service;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import jira.standin.JiraStandIn;

import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

public class PortfolioServiceTest {

	@Test
	public void connectedAnswersTrueOverRestWhileTheControllerIsWired() throws Exception {
		try (ConfigurableApplicationContext context = JiraStandIn.start(0)) {
			// The bean restBaseUrl supplies the prefix, which has to end in a slash for this
			// concatenation to form the path.
			URI connected = URI.create(context.getBean("restBaseUrl", String.class) + "portfolioService/connected");
			HttpResponse<String> response = HttpClient.newHttpClient()
					.send(HttpRequest.newBuilder(connected).build(), HttpResponse.BodyHandlers.ofString());

			assertEquals(200, response.statusCode());
			assertEquals("true", response.body());
		}
		// This runs after the context is closed and needs no server: a null controller alone makes
		// the entity false.
		assertEquals(false, new PortfolioService(null).getConnected().getEntity());
	}
}
