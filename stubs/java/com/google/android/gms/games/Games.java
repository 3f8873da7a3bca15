/*
 * Google Play games stand-in (stubs/) for the games API: players, leaderboards, achievements and
 * snapshots of the device's player, kept in the app's SharedPreferences.
 * A show call returns the Intent of the screen that shows what was kept, as extras.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.Serializable;
import java.util.Map;

public final class Games {
	public static final String API = "games";
	public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
	public static final Players Players = new Players();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();

	/** Signs the device's player out. */
	public static void signOut(GoogleApiClient client) {
		client.prefs("games_device").edit().remove("player").commit();
	}

	static Intent screen(String action, SharedPreferences kept) {
		Intent intent = new Intent(action);
		for (Map.Entry<String, ?> entry : kept.getAll().entrySet()) {
			intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
		}
		return intent;
	}

	public static final class Players {
		public Player getCurrentPlayer(GoogleApiClient client) {
			String name = client.prefs("games_device").getString("player", null);
			return client.isConnected() && name != null ? new Player(name) : null;
		}
	}

	/** Best score per leaderboard id. */
	public static final class Leaderboards {
		public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return screen("com.google.android.gms.games.SHOW_LEADERBOARDS", client.prefs("games_leaderboards"));
		}

		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			long best = client.prefs("games_leaderboards").getLong(leaderboardId, 0);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra(leaderboardId, best);
		}

		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			SharedPreferences kept = client.prefs("games_leaderboards");
			// Keeps a score only when the id is new or the score is higher, so this stub treats
			// every leaderboard as higher-is-better, unlike Play Games, where a leaderboard can
			// rank lower scores first.
			if (!kept.contains(leaderboardId) || kept.getLong(leaderboardId, 0) < score) {
				kept.edit().putLong(leaderboardId, score).commit();
			}
		}
	}

	/** Steps per achievement id, and "id:unlocked" once unlocked. */
	public static final class Achievements {
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS", client.prefs("games_achievements"));
		}

		public void unlock(GoogleApiClient client, String achievementId) {
			client.prefs("games_achievements").edit().putBoolean(achievementId + ":unlocked", true).commit();
		}

		public void increment(GoogleApiClient client, String achievementId, int steps) {
			SharedPreferences kept = client.prefs("games_achievements");
			// Adds steps with no upper limit and never sets the ":unlocked" key, unlike Play
			// Games, which unlocks an incremental achievement once it reaches its total steps.
			kept.edit().putInt(achievementId, kept.getInt(achievementId, 0) + steps).commit();
		}
	}

	/** Saved games by name; a snapshot opens only while connected. */
	public static final class Snapshots {
		public PendingResult<Snapshot> open(GoogleApiClient client, String name, boolean createIfMissing) {
			String saved = client.prefs("games_snapshots").getString(name, null);
			if (!client.isConnected() || (saved == null && !createIfMissing)) {
				return new PendingResult<Snapshot>(null);
			}
			return new PendingResult<Snapshot>(new Snapshot(name, saved == null ? new byte[0] : Base64.decode(saved, Base64.DEFAULT)));
		}

		public void commit(GoogleApiClient client, Snapshot snapshot) {
			client.prefs("games_snapshots").edit().putString(snapshot.name, Base64.encodeToString(snapshot.data, Base64.DEFAULT)).commit();
		}
	}

	public static final class Snapshot {
		final String name;
		byte[] data;

		Snapshot(String name, byte[] data) {
			this.name = name;
			this.data = data;
		}

		public byte[] read() {
			return data;
		}

		public void write(byte[] data) {
			this.data = data;
		}
	}
}
