/* Stand-in for SAL's callback: the work that a TransactionalExecutor runs on a connection. */
package com.atlassian.sal.api.rdbms;

import java.sql.Connection;

public interface ConnectionCallback<A> {
	A execute(Connection connection);
}
