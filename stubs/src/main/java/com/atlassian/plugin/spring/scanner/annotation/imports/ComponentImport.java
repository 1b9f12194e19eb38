/* Stand-in for the Atlassian Spring Scanner's annotation: marks a field that Jira fills with a host service. */
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface ComponentImport {
	String value() default "";
}
