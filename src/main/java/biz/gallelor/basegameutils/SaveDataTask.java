package biz.gallelor.basegameutils;

import android.os.AsyncTask;

import com.google.android.gms.games.Games;

/**
 * Opens the snapshot named by snapshotName in the background, creating it, then writes the bytes
 * and commits.
 */
class SaveDataTask extends AsyncTask<Void, Void, Void> {
	final GamecenterActivity activity;
	final byte[] data;
	SaveDataTask(GamecenterActivity activity, byte[] data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Games.Snapshot snapshot = Games.Snapshots.open(activity.mGoogleApiClient, activity.snapshotName, true).await();
		if (snapshot != null) {
			snapshot.write(data);
			Games.Snapshots.commit(activity.mGoogleApiClient, snapshot);
		}
		return null;
	}
}
