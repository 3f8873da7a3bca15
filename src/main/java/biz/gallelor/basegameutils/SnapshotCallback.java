package biz.gallelor.basegameutils;

import biz.gallelor.game.Native;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;

class SnapshotCallback implements ResultCallback<Games.Snapshot> {
	final GamecenterActivity activity;
	SnapshotCallback(GamecenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Games.Snapshot snapshot) {
		// Nothing saved under the name, or no connection: native gets null.
		Native.nativeCallDataCB(snapshot == null ? null : snapshot.read());
	}
}
