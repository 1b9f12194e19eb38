package net.dormerex.api.hibernate;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Static metamodel for type-safe access to JiraIssue objects
 *
 * @see SingularAttribute
 */
@StaticMetamodel(JiraIssue.class)
public abstract class JiraIssue_ {
	
	public static volatile SingularAttribute<JiraIssue, String> summary;
	public static volatile SingularAttribute<JiraIssue, Long> id;
	
	public static final String SUMMARY = "summary";
	public static final String ID = "id";
}
