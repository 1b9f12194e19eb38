/* Stand-in for Jira's ApplicationProperties service; the plugin only asks for it to be injected. */
package com.atlassian.jira.config.properties;

public class ApplicationProperties {
}
