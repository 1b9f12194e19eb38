/* Stand-in for the Atlassian Spring Scanner's annotation: marks a field that Jira fills with one of its own components. */
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface JiraImport {
	String value() default "";
}
