// Stand-in for OpenFeint's dashboard, where a player signs in: it signs in a local player at once.
package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.resource.User;

public abstract class Dashboard {

	public static void open() {
		if (!OpenFeint.isUserLoggedIn())
			OpenFeint.setCurrentUser(new User("Player"));
	}
}
