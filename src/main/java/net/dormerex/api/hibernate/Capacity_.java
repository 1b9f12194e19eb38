/*
 * Gives JPA criteria queries typed handles to the five Capacity attributes. The persistence
 * provider fills the volatile fields at bootstrap, and the constants hold the same names as plain
 * strings.
 */
package net.dormerex.api.hibernate;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Static metamodel for type-safe access to capacity objects
 *
 * @see SingularAttribute
 */
@StaticMetamodel(Capacity.class)
public abstract class Capacity_ {
	
	public static volatile SingularAttribute<Capacity, Date> capacityDate;
	public static volatile SingularAttribute<Capacity, Integer> resourceId;
	public static volatile SingularAttribute<Capacity, Integer> id;
	public static volatile SingularAttribute<Capacity, Integer> calendarWeek;
	public static volatile SingularAttribute<Capacity, Double> capacity;
	
	/**
	 * Each constant must match the entity field name exactly, or string-based paths fail to
	 * resolve.
	 */
	public static final String CAPACITY_DATE = "capacityDate";
	public static final String RESOURCE_ID = "resourceId";
	public static final String ID = "id";
	public static final String CALENDAR_WEEK = "calendarWeek";
	public static final String CAPACITY = "capacity";
	
	
}
