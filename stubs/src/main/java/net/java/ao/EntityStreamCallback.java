/* Stand-in for the ActiveObjects callback that Jira's ActiveObjects.stream calls once for each row read. */
package net.java.ao;

public interface EntityStreamCallback<T extends RawEntity<K>, K> {
	void onRowRead(T entity);
}
