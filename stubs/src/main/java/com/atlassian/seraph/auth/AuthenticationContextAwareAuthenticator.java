/* Stand-in for Jira's Seraph annotation that marks a class as aware of the authentication context. */
package com.atlassian.seraph.auth;

public @interface AuthenticationContextAwareAuthenticator {
}
