// Stand-in for the OpenFeint SDK's entry class (a closed game service that no registry serves):
// keeps the signed-in player in memory while the app runs. Nobody is signed in at first.
package com.openfeint.api;

import com.openfeint.api.resource.User;

public abstract class OpenFeint {

	private static User sCurrentUser;

	public static boolean isUserLoggedIn() {
		return sCurrentUser != null;
	}

	public static User getCurrentUser() {
		return sCurrentUser;
	}

	/** Signs a player in, or out with null. */
	public static void setCurrentUser(User user) {
		sCurrentUser = user;
	}
}
