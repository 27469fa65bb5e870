/*
 * Keeps a static queue of AuthListeners that each sign-in outcome empties. takeListeners copies
 * and clears the queue under the lock, then each listener is called outside it. A listener can
 * therefore add itself again for the next sign-in without changing the list being looped over.
 */
package ma.casanet.description;

import java.util.ArrayList;

/**
 * Tells the screens that asked for a Facebook sign-in how it ended; each listener hears once.
 */
public class SessionEvents {

	private static final ArrayList<AuthListener> authListeners = new ArrayList<AuthListener>();

	public static synchronized void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	static void onLoginSuccess() {
		for (AuthListener listener : takeListeners())
			listener.onAuthSucceed();
	}

	static void onLoginError(String error) {
		for (AuthListener listener : takeListeners())
			listener.onAuthFail(error);
	}

	private static synchronized ArrayList<AuthListener> takeListeners() {
		ArrayList<AuthListener> listeners = new ArrayList<AuthListener>(authListeners);
		authListeners.clear();
		return listeners;
	}

	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}
}
