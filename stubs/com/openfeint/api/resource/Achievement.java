// Stand-in for OpenFeint's achievement: unlocks are kept in memory, per player, while the app runs.
// Callbacks answer at once, on the caller's thread.
package com.openfeint.api.resource;

import com.openfeint.api.OpenFeint;

import java.util.HashSet;
import java.util.Set;

public class Achievement {

	static final Set<String> sUnlocked = new HashSet<String>();

	private String resourceID;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
	}

	public void unlock(UnlockCB cb) {
		if (!OpenFeint.isUserLoggedIn()) {
			cb.onFailure("No player signed in");
			return;
		}
		cb.onSuccess(sUnlocked.add(OpenFeint.getCurrentUser().name + "/" + resourceID));
	}

	public abstract static class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);

		public void onFailure(String exceptionMessage) {
		}
	}
}
