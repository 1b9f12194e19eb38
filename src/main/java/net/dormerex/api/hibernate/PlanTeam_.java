/*
 * Provides typed JPA criteria handles for the teamId, planId and id attributes of PlanTeam,
 * assigned by the persistence provider at bootstrap, plus their names as string constants.
 */
package net.dormerex.api.hibernate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Static metamodel for type-safe access to plan & team objects
 *
 * @see SingularAttribute
 */
@StaticMetamodel(PlanTeam.class)
public abstract class PlanTeam_ {
	
	public static volatile SingularAttribute<PlanTeam, Long> teamId;
	public static volatile SingularAttribute<PlanTeam, Long> planId;
	public static volatile SingularAttribute<PlanTeam, Integer> id;
	
	public static final String TEAM_ID = "teamId";
	public static final String PLAN_ID = "planId";
	public static final String ID = "id";
	
	
}
