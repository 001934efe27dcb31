package workflow;

import android.os.Handler;
import android.os.Looper;

/** The main (UI) thread of the workflows. */
public final class Global {

	private static volatile Handler globalHandler;

	private Global() {}

	public static boolean isOnUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static Handler getGlobalHandler() {
		if (globalHandler == null) {
			synchronized (Global.class) {
				if (globalHandler == null) globalHandler = new Handler(Looper.getMainLooper());
			}
		}
		return globalHandler;
	}
}
