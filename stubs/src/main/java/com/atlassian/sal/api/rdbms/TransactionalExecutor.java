/* Stand-in for SAL's TransactionalExecutor: runs a callback on a new JDBC connection in one transaction, then commits and closes. */
package com.atlassian.sal.api.rdbms;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class TransactionalExecutor {

	private final String url;
	private final boolean readOnly;

	TransactionalExecutor(String url, boolean readOnly) {
		this.url = url;
		this.readOnly = readOnly;
	}

	public <A> A execute(ConnectionCallback<A> callback) {
		try (Connection connection = DriverManager.getConnection(url, "SA", "")) {
			connection.setAutoCommit(false);
			connection.setReadOnly(readOnly);
			try {
				A result = callback.execute(connection);
				connection.commit();
				return result;
			} catch (RuntimeException e) {
				connection.rollback();
				throw e;
			}
		} catch (SQLException e) {
			throw new IllegalStateException("the transaction failed", e);
		}
	}
}
