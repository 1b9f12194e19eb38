/*
 * Stand-in for Jira itself, loading the plugin as Jira's plugin system does: it opens the host's
 * database (in-memory HSQLDB) with Portfolio for Jira's tables, builds a Spring context holding the
 * host's services and the plugin's @Component classes, creates the tables of the ActiveObjects
 * entities that atlassian-plugin.xml lists, and serves the resources of its <rest> module with Jersey
 * at http://localhost:<port>/rest/<path>/<version>/. The port is the setting jira.port (default 2990).
 */
package jira.standin;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.rm.teams.publicapi.interfaces.person.PersonAPI;
import com.atlassian.rm.teams.publicapi.interfaces.resource.ResourceAPI;
import com.atlassian.rm.teams.publicapi.interfaces.team.TeamAPI;
import com.atlassian.sal.api.rdbms.TransactionalExecutorFactory;
import com.sun.jersey.api.container.httpserver.HttpServerFactory;
import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javax.ws.rs.Path;
import javax.xml.parsers.DocumentBuilderFactory;

import net.java.ao.EntityManager;
import net.java.ao.schema.UnderscoreFieldNameConverter;
import net.java.ao.schema.UnderscoreTableNameConverter;

import org.apache.log4j.Logger;
import org.codehaus.jackson.jaxrs.JacksonJsonProvider;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JiraStandIn {

	private static final Logger log = Logger.getLogger(JiraStandIn.class);
	/** ActiveObjects logs each statement at INFO; held here so that its level stays set. */
	private static final java.util.logging.Logger aoLog = java.util.logging.Logger.getLogger("net.java.ao");
	private static final AtomicInteger databases = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		ConfigurableApplicationContext context = start(Integer.getInteger("jira.port", 2990));
		context.registerShutdownHook();
		Thread.currentThread().join();
	}

	/**
	 * Starts the host with the plugin on the classpath and hands back the plugin's Spring context;
	 * closing it stops the server. Port 0 takes a free port; the bean restBaseUrl holds the base URL.
	 */
	@SuppressWarnings("unchecked")
	public static ConfigurableApplicationContext start(int port) throws Exception {
		aoLog.setLevel(Level.WARNING);
		String url = "jdbc:hsqldb:mem:jira" + databases.incrementAndGet();
		EntityManager entityManager = new EntityManager(url, "SA", "");
		entityManager.setTableNameConverter(new UnderscoreTableNameConverter(true) {
			@Override
			protected String postProcessName(String name) {
				return "AO_69D057_" + super.postProcessName(name);
			}
		});
		entityManager.setFieldNameConverter(new UnderscoreFieldNameConverter(true));

		Document descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(JiraStandIn.class.getResourceAsStream("/atlassian-plugin.xml"));
		NodeList entities = descriptor.getElementsByTagName("entity");
		Class<?>[] entityTypes = new Class<?>[entities.getLength()];
		for (int i = 0; i < entityTypes.length; i++) {
			entityTypes[i] = Class.forName(entities.item(i).getTextContent().trim());
		}
		entityManager.migrate((Class[]) entityTypes);
		// after the migration, which drops the tables that it doesn't know
		runScript(url, "/portfolio-schema.sql");

		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		DefaultListableBeanFactory host = context.getDefaultListableBeanFactory();
		host.registerSingleton("activeObjects", new ActiveObjects(entityManager));
		host.registerSingleton("eventPublisher", new EventPublisher());
		host.registerSingleton("transactionalExecutorFactory", new TransactionalExecutorFactory(url));
		host.registerSingleton("applicationProperties", new ApplicationProperties());
		host.registerSingleton("jiraUserManager", new UserManager());
		host.registerSingleton("teamApi", new TeamAPI());
		host.registerSingleton("personApi", new PersonAPI());
		host.registerSingleton("resourceApi", new ResourceAPI());
		host.registerDisposableBean("database", entityManager.getProvider()::dispose);
		context.scan("net.dormerex");
		context.refresh();

		Element rest = (Element) descriptor.getElementsByTagName("rest").item(0);
		String restPackage = rest.getElementsByTagName("package").item(0).getTextContent().trim();
		DefaultResourceConfig resources = new DefaultResourceConfig();
		resources.getSingletons().add(new JacksonJsonProvider());
		context.getBeansWithAnnotation(Path.class).values().stream()
				.filter(bean -> bean.getClass().getPackageName().startsWith(restPackage))
				.forEach(resources.getSingletons()::add);
		String restPath = "/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version") + "/";
		HttpServer server = HttpServerFactory.create("http://localhost:" + port + restPath, resources);
		server.start();
		host.registerDisposableBean("restServer", () -> server.stop(0));
		String baseUrl = "http://localhost:" + server.getAddress().getPort() + restPath;
		host.registerSingleton("restBaseUrl", baseUrl);
		log.info("Jira stand-in serves the plugin at " + baseUrl);
		return context;
	}

	private static void runScript(String url, String resource) throws Exception {
		try (InputStream in = JiraStandIn.class.getResourceAsStream(resource);
				Connection connection = DriverManager.getConnection(url, "SA", "");
				Statement statement = connection.createStatement()) {
			String script = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", "");
			for (String sql : script.split(";")) {
				if (!sql.isBlank()) {
					statement.execute(sql);
				}
			}
		}
	}
}
