/* Stand-in for the Atlassian Spring Scanner's annotation: marks a component that Jira offers to other plugins as a service. */
package com.atlassian.plugin.spring.scanner.annotation.export;

public @interface ExportAsService {
}
