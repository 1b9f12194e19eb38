/*
 * Rewrites stored capacity, absence and plan dates so that each falls on midnight UTC, and maps a
 * JDBC connection's product name to a Hibernate dialect class. normalizeDates runs three
 * migrations in turn, each streaming entity IDs through ActiveObjects, reloading every row and
 * saving it only when its time is not midnight. fixCalendar and clearCalendarTime do the date
 * arithmetic shared by all three. getDialectClass needs no other state and is called by the
 * session factory each time it opens a session.
 */
package net.dormerex.impl.controller;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.extras.common.log.Logger;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.google.common.base.Preconditions;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.java.ao.EntityStreamCallback;
import net.java.ao.Query;
import net.naomi.jira.planning.model.ao.AbsenceValue;
import net.naomi.jira.planning.model.ao.CapacityValue;
import net.naomi.jira.planning.model.ao.PlanValue;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.dialect.MySQL5InnoDBDialect;
import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.PostgreSQL9Dialect;
import org.hibernate.dialect.SQLServer2008Dialect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DatabaseController {

    private static Logger.Log log = Logger.getInstance(DatabaseController.class);

    @Autowired @ComponentImport
    private ActiveObjects ao;

    @Autowired @ComponentImport
    private EventPublisher eventPublisher;

    public DatabaseController(){}

    public DatabaseController(ActiveObjects ao, EventPublisher eventPublisher){
        // Fails fast with NullPointerException, so an instance built this way never holds a null
        // ActiveObjects or EventPublisher.
        this.ao = Preconditions.checkNotNull(ao);
        this.eventPublisher = Preconditions.checkNotNull(eventPublisher);
    }

    /**
     * Runs capacity, then absence, then plan values; a failure in one stops the later migrations.
     */
    public void normalizeDates(){
        log.debug("migrating...");
        migrateCapacityValues(ao);
        migrateAbsenceValues(ao);
        migrateAssignmentValues(ao);
        log.debug("migration done.");
    }

    // Shifts the date forward by the missing hours and clears its time of day.
    private Date fixCalendar(Calendar messedCalendar){
        // Calendar.HOUR is the 12-hour field (0 to 11). Example: 22:00 UTC reads HOUR 10, offset
        // 14, so the date moves to 12:00 the next day, and clearing then gives 00:00 on that next
        // day.
        int day = 24;
        int offset = day - messedCalendar.get(Calendar.HOUR);
        messedCalendar.add(Calendar.HOUR, offset);
        Calendar clearedCalendar = clearCalendarTime(messedCalendar);
        return clearedCalendar.getTime();
    }

    private Calendar clearCalendarTime(Calendar calendar){
        // Both hour fields are zeroed so that neither the 12-hour field nor the AM/PM setting
        // keeps a noon time.
        calendar.set(Calendar.HOUR,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        // The time zone is set after the fields are cleared; the callers already build their
        // calendars in UTC, so the cleared midnight stays a UTC midnight.
        calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The clone is returned, but the argument itself has already been changed by the sets
        // above.
        return (Calendar)calendar.clone();
    }

    private void migrateCapacityValues(final ActiveObjects ao){

        // Only the ID column is selected in the stream, so each row is loaded again with ao.get
        // before its date is read or written.
        ao.stream(CapacityValue.class, Query.select("ID"), new EntityStreamCallback<CapacityValue,Integer>() {
            @Override
            public void onRowRead(CapacityValue capaStream) {
                CapacityValue capacity = ao.get(CapacityValue.class, capaStream.getID());
                Date capacityDate = capacity.getCapacityDate();

                // Read in UTC so that the hour check and the shift in fixCalendar work on UTC
                // wall-clock time.
                Calendar messedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                messedCalendar.setTime(capacityDate);

                // Only rows already at midnight are left untouched and not saved.
                if(messedCalendar.get(Calendar.HOUR_OF_DAY) != 0){
                    capacity.setCapacityDate(fixCalendar(messedCalendar));
                    capacity.save();
                }
            }
        });
    }

    private void migrateAbsenceValues(final ActiveObjects ao){

        // The same steps as the capacity migration, applied to AbsenceValue rows.
        ao.stream(AbsenceValue.class, Query.select("ID"), new EntityStreamCallback<AbsenceValue,Integer>() {
            @Override
            public void onRowRead(AbsenceValue capaStream) {
                AbsenceValue capacity = ao.get(AbsenceValue.class, capaStream.getID());
                Date capacityDate = capacity.getCapacityDate();

                Calendar messedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                messedCalendar.setTime(capacityDate);

                if(messedCalendar.get(Calendar.HOUR_OF_DAY) != 0){
                    capacity.setCapacityDate(fixCalendar(messedCalendar));
                    capacity.save();
                }
            }
        });
    }

    private void migrateAssignmentValues(final ActiveObjects ao){

        // The same steps again, applied to PlanValue rows.
        ao.stream(PlanValue.class, Query.select("ID"), new EntityStreamCallback<PlanValue,Integer>() {
            @Override
            public void onRowRead(PlanValue capaStream) {
                PlanValue capacity = ao.get(PlanValue.class, capaStream.getID());
                Date capacityDate = capacity.getCapacityDate();

                Calendar messedCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                messedCalendar.setTime(capacityDate);

                if(messedCalendar.get(Calendar.HOUR_OF_DAY) != 0){
                    capacity.setCapacityDate(fixCalendar(messedCalendar));
                    capacity.save();
                }
            }
        });
    }

    private String logCalendar(Calendar cal){
        // The pattern uses a 24-hour H field plus a numeric zone offset, and it is formatted in
        // the calendar's own zone rather than the JVM default.
        final SimpleDateFormat myFormat = new SimpleDateFormat("dd.MM.yyyy H:mm:ss Z");
        myFormat.setTimeZone(cal.getTimeZone());
        return myFormat.format(cal.getTime());
    }

    // Maps the connection's database product name to a Hibernate dialect class.
    public Class getDialectClass(Connection connection){
        final String databaseProductName;
        try {
            // The name is lower-cased so the matches below do not depend on the driver's casing.
            databaseProductName = connection.getMetaData().getDatabaseProductName().toLowerCase();
        } catch (SQLException e) {
            // A checked SQLException is turned into an unchecked exception, so callers never need
            // to handle it.
            throw new RuntimeException("everything went wrong while trying to retrieve the DB connection's driver name", e);
        }

        // Some products match by prefix and others must match exactly. For example, "HSQL Database
        // Engine" becomes "hsql database engine" and matches "hsql", and "Microsoft SQL Server"
        // matches "microsoft". A name such as "postgresql 9" fails the exact test and reaches the
        // final exception.
        if (databaseProductName.equals("h2"))
            return H2Dialect.class;
        else if (databaseProductName.startsWith("hsql"))
            return HSQLDialect.class;
        else if (databaseProductName.equals("postgresql"))
            return PostgreSQL9Dialect.class;
        else if (databaseProductName.equals("oracle"))
            return Oracle10gDialect.class;
        else if (databaseProductName.equals("mysql"))
            return MySQL5InnoDBDialect.class;
        else if (databaseProductName.startsWith("microsoft"))
            return SQLServer2008Dialect.class;
        else
            throw new RuntimeException("unable to map the DB connection's driver product name '" + databaseProductName + "' to a Hibernate dialect class");
    }
}
