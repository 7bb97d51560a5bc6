// Stand-in for OpenFeint's player record: only the name that the app reads.
package com.openfeint.api.resource;

public class User {

	public String name;

	public User(String name) {
		this.name = name;
	}
}
