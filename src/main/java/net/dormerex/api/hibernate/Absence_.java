/*
 * Exposes the persistent attributes of Absence for JPA criteria queries: the SingularAttribute
 * fields are assigned by the persistence provider during bootstrap, and the string constants
 * repeat the same attribute names for string-based paths.
 */
package net.dormerex.api.hibernate;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Static metamodel for type-safe access to absence objects
 *
 * @see SingularAttribute
 */
@StaticMetamodel(Absence.class)
public abstract class Absence_ {

	/**
	 * Volatile so values written by the provider at startup are visible to every thread; they stay
	 * null until then.
	 */
	public static volatile SingularAttribute<Absence, Date> capacityDate;
	public static volatile SingularAttribute<Absence, Integer> resourceId;
	public static volatile SingularAttribute<Absence, Integer> id;
	public static volatile SingularAttribute<Absence, Integer> calendarWeek;
	public static volatile SingularAttribute<Absence, Double> capacity;

	public static final String CAPACITY_DATE = "capacityDate";
	public static final String RESOURCE_ID = "resourceId";
	public static final String ID = "id";
	public static final String CALENDAR_WEEK = "calendarWeek";
	public static final String CAPACITY = "capacity";

}
