/* Google Play games stand-in (stubs/): the signed-in player. */
package com.google.android.gms.games;

public class Player {
	final String name;

	Player(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return name;
	}
}
