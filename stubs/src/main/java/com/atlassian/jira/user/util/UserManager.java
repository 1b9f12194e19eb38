/* Stand-in for Jira's UserManager: the users that the host adds, held in memory. */
package com.atlassian.jira.user.util;

import com.atlassian.jira.user.ApplicationUser;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class UserManager {

	private final Map<String, ApplicationUser> usersByKey = new ConcurrentHashMap<>();

	public ApplicationUser addUser(String key, String displayName) {
		ApplicationUser user = new ApplicationUser((long) usersByKey.size() + 1, key, displayName);
		usersByKey.put(key, user);
		return user;
	}

	public ApplicationUser getUserByKey(String key) {
		return key == null ? null : usersByKey.get(key);
	}

	public Optional<ApplicationUser> getUserById(Long id) {
		return usersByKey.values().stream().filter(user -> user.getId().equals(id)).findFirst();
	}
}
