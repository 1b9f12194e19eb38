/*
 * Lists the attributes of Assignment for JPA criteria queries, including projectMappingId, which
 * the Absence and Capacity metamodels lack. The provider assigns the volatile fields at bootstrap,
 * and the string constants hold the matching attribute names, which must stay equal to the
 * entity's field names.
 */
package net.dormerex.api.hibernate;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Static metamodel for type-safe access to assignment objects
 *
 * @see SingularAttribute
 */
@StaticMetamodel(Assignment.class)
public abstract class Assignment_ {

	/**
	 * Null until the persistence unit is initialised.
	 */
	public static volatile SingularAttribute<Assignment, Date> capacityDate;
	public static volatile SingularAttribute<Assignment, Integer> resourceId;
	public static volatile SingularAttribute<Assignment, Integer> id;
	public static volatile SingularAttribute<Assignment, Integer> projectMappingId;
	public static volatile SingularAttribute<Assignment, Integer> calendarWeek;
	public static volatile SingularAttribute<Assignment, Double> capacity;

	public static final String CAPACITY_DATE = "capacityDate";
	public static final String RESOURCE_ID = "resourceId";
	public static final String ID = "id";
	public static final String PROJECT_MAPPING_ID = "projectMappingId";
	public static final String CALENDAR_WEEK = "calendarWeek";
	public static final String CAPACITY = "capacity";

}
