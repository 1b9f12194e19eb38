/* Stand-in for Jira's ActiveObjects service, handing on to the ActiveObjects library's EntityManager. */
package com.atlassian.activeobjects.external;

import java.sql.SQLException;

import net.java.ao.DBParam;
import net.java.ao.EntityManager;
import net.java.ao.EntityStreamCallback;
import net.java.ao.Query;
import net.java.ao.RawEntity;

public class ActiveObjects {

	private final EntityManager entityManager;

	public ActiveObjects(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public <T extends RawEntity<K>, K> T get(Class<T> type, K id) {
		return entityManager.get(type, id);
	}

	public <T extends RawEntity<K>, K> T create(Class<T> type, DBParam... params) {
		try {
			return entityManager.create(type, params);
		} catch (SQLException e) {
			throw new IllegalStateException("creating a " + type.getSimpleName() + " failed", e);
		}
	}

	public <T extends RawEntity<K>, K> T[] find(Class<T> type, Query query) {
		try {
			return entityManager.find(type, query);
		} catch (SQLException e) {
			throw new IllegalStateException("finding " + type.getSimpleName() + " rows failed", e);
		}
	}

	/**
	 * Loads every row through find before calling back, unlike the library's stream, which hands
	 * each row on as it is read.
	 */
	public <T extends RawEntity<K>, K> void stream(Class<T> type, Query query, EntityStreamCallback<T, K> callback) {
		for (T row : find(type, query)) {
			callback.onRowRead(row);
		}
	}
}
