/*
 * Serves GET portfolioService/connected as JSON, answering whether the injected portfolio
 * controller reports itself connected.
 */
package net.dormerex.impl.service;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.naomi.jira.planning.controller.IPortfolioController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Path("portfolioService")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
@Component
public class PortfolioService {

	@Autowired
	private IPortfolioController portfolioController;

	@GET
	@Path("connected")
	public Response getConnected() {
		// With no controller injected, the endpoint still answers 200 with false rather than
		// failing.
		if (portfolioController != null) {
			return Response.ok(portfolioController.connected()).build();
		} else {
			return Response.ok(false).build();
		}
	}

	/**
	 * Lets a caller supply the controller directly instead of through field injection.
	 */
	public PortfolioService(IPortfolioController portfolioController) {
		super();
		this.portfolioController = portfolioController;
	}

	public PortfolioService() {
	}

}
