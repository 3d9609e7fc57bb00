/*
 * Wraps one ApiConnection picked when the object is built and forwards cancel, load and save
 * requests to it, with results returned through DataCallback. The two-argument constructor picks
 * DailyConnection when isDaily is true and DefaultConnection otherwise. Each forwarding method
 * does nothing while delegate is null.
 */
package lanvavex.data;

import android.support.annotation.Nullable;

import lanvavex.connection.ApiConnection;
import lanvavex.connection.DefaultConnection;
import lanvavex.tarot.DailyConnection;

import java.util.Map;

public class LanvaVex {

	protected ApiConnection delegate;

	public LanvaVex(@Nullable String path) {
		if (delegate == null) {
			delegate = new DefaultConnection(path);
		}
	}

	public LanvaVex(@Nullable String path, boolean isDaily) {
		if (delegate == null) {
			if (isDaily) {
				delegate = new DailyConnection(path);
			} else {
				delegate = new DefaultConnection(path);
			}
		}
	}

	public void cancel() {
		if (delegate != null) {
			delegate.cancel();
		}
	}

	public void loadData(Map<String, String> data, DataCallback callback) {
		if (delegate != null) {
			delegate.get(data, callback);
		}
	}

	/**
	 * Saving goes through post, while loading uses get.
	 */
	public void saveData(Map<String, String> data, DataCallback callback) {
		if (delegate != null) {
			delegate.post(data, callback);
		}
	}

	/**
	 * Carries a connection's outcome back to the caller: the response text on success, or a
	 * message on failure or cancellation.
	 */
	public interface DataCallback {

		void onDataSuccess(String data);

		void onDataFailed(String message);

		void onDataCancel(String message);
	}
}
