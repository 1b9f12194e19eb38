/* Stand-in for SAL's TransactionalExecutorFactory: executors on new JDBC connections to the host's database. */
package com.atlassian.sal.api.rdbms;

public class TransactionalExecutorFactory {

	private final String url;

	public TransactionalExecutorFactory(String url) {
		this.url = url;
	}

	public TransactionalExecutor createExecutor(boolean readOnly, boolean requiresNew) {
		return new TransactionalExecutor(url, readOnly);
	}
}
