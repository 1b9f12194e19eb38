/*
 * Opens Hibernate sessions on a JDBC connection supplied by the caller, with the dialect chosen
 * from that connection's database product through DatabaseController. When the shared factory is
 * missing or has another dialect, a session call builds a new Configuration mapping Capacity,
 * Absence, Assignment and PlanTeam, builds a SessionFactory from it and stores it in the shared
 * field. Under the same lock it then opens a session bound to the given connection.
 */
package net.dormerex.api.hibernate.factories;

import java.sql.Connection;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.dormerex.impl.controller.DatabaseController;
import net.dormerex.api.hibernate.Absence;
import net.dormerex.api.hibernate.Assignment;
import net.dormerex.api.hibernate.Capacity;
import net.dormerex.api.hibernate.PlanTeam;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.boot.registry.StandardServiceRegistryBuilder;
import org.hibernate.cfg.Configuration;
import org.hibernate.service.ServiceRegistry;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds a Hibernate {@link SessionFactory} matching the dialect of the given connection
 * and opens sessions on that connection.
 */
@Component
public class PluginHibernateSessionFactory {
    private static final Logger log = Logger.getLogger(PluginHibernateSessionFactory.class);

    /**
     * Replaced when a session call needs another dialect, so a factory passed to the two-argument
     * constructor is only used while its hibernate.dialect matches the connection's.
     */
    private SessionFactory sessionFactory;
    /**
     * Serializes building the configuration, assigning sessionFactory and opening a session from it
     * when several threads call session at once.
     */
    private final Lock sessionFactoryLock = new ReentrantLock();
    @Autowired
    private DatabaseController databaseController;

    public Session session(Connection connection) {
        // Throws a RuntimeException for an unmapped or unreadable database product before any
        // configuration work starts.
        final Class<?> connectionDialectClass = databaseController.getDialectClass(connection);
        log.debug("Database Dialect = " + connectionDialectClass.getName());

        sessionFactoryLock.lock();
        try {
            if (sessionFactory == null || !connectionDialectClass.getName().equals(sessionFactory.getProperties().get("hibernate.dialect"))) {
                // show_sql is set to true, so Hibernate logs every statement it runs through sessions
                // from this factory.
                final Configuration configuration = new Configuration()
                    .addAnnotatedClass(Capacity.class)
                    .addAnnotatedClass(Absence.class)
                    .addAnnotatedClass(Assignment.class)
                    .addAnnotatedClass(PlanTeam.class)
                    .setProperty("hibernate.dialect", connectionDialectClass.getName())
                    .setProperty("hibernate.show_sql", "true");
                final ServiceRegistry serviceRegistry = new StandardServiceRegistryBuilder()
                        .applySettings(configuration.getProperties())
                        .build();
                sessionFactory = configuration.buildSessionFactory(serviceRegistry);
            }
            // The session runs on the caller's connection rather than one the factory obtains itself,
            // so opening and closing that connection stay with the caller.
            return sessionFactory.withOptions().connection(connection).openSession();
        } finally {
            sessionFactoryLock.unlock();
        }
    }

    public PluginHibernateSessionFactory(SessionFactory sessionFactory, DatabaseController databaseController){
        this.sessionFactory = sessionFactory;
        this.databaseController = databaseController;
    }

    /**
     * Leaves databaseController for field injection; sessionFactory stays null until the first
     * session call builds it.
     */
    public PluginHibernateSessionFactory() {
    }
}
