/* Stand-in for the checked exception of Portfolio for Jira's public APIs. */
package com.atlassian.rm.common.publicapi.exception;

public class APIException extends Exception {

	public APIException(String message) {
		super(message);
	}
}
