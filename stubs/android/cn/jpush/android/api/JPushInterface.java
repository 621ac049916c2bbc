// Stand-in for the JPush SDK: no push service here; the alias and tags are only kept, and the
// callback is told 0 (success) on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	private static String lastAlias;

	/**
	 * This is empty here, whereas the JPush SDK uses onResume and onPause for its usage
	 * statistics.
	 */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** No registration with a push service: always the empty id. */
	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		lastAlias = alias;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
		}
	}

	/** The alias given to the last setAliasAndTags call (null if none). */
	public static String getLastAlias() {
		return lastAlias;
	}
}
