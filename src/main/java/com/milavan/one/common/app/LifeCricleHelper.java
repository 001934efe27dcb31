/*
 * Tracks live activities and foreground time through one ActivityLifecycleCallbacks that init
 * registers. Activities are appended to a static list on create and removed on destroy, so the
 * last element is the most recently created one still alive; the toast and finish helpers work
 * from that list. A started-activity counter and a start timestamp measure foreground time. The
 * first start opens the window, and when the count drops to zero outside a configuration change a
 * background broadcast reports it. currentApplication returns null until init runs.
 */
package com.milavan.one.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.milavan.one.common.oneapp.OneApp;
import com.milavan.one.common.urlrouter.RouterHelper;
import com.milavan.one.common.urlrouter.RouterUpdateChecker;

import java.util.LinkedList;

public class LifeCricleHelper {

	/**
	 * Ordered by creation time, oldest first; access goes through the synchronized helpers or
	 * blocks locked on the class.
	 */
	private static LinkedList<Activity> activities = new LinkedList<Activity>();

	private static Application application = null;

	/**
	 * Count of activities started but not yet stopped; zero or less means the app is in the
	 * background.
	 */
	private static int activityAount = 0;

	/**
	 * Start of the current foreground window in ms, or null while in the background.
	 */
	private static Long start;

	public static final String ACTION_BACKGROUND = "com.oneapp.wms.force.backgroud";

	public LifeCricleHelper() {

	}

	public static void init(Application _application) {
		application = _application;
		DebugToolHelper.getInstance().init(application);
		application
				.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityStopped(Activity activity) {
						RouterUpdateChecker.getInstance().onActivityStopped();
						activityAount--;
						// When no activity is started and the stop is not part of a configuration
						// change, broadcasts ACTION_BACKGROUND with the foreground time in ms and
						// clears start. e.g. start 1000 and now 6000 give runtime 5000.
						if (activityAount <= 0 && !activity.isChangingConfigurations()) {
							Intent bIntent = new Intent(ACTION_BACKGROUND);
							long run = System.currentTimeMillis() - start;
							bIntent.putExtra("runtime", run);
							start = null;
							OneApp.instance().sendBroadcast(bIntent);
						}
						
					}

					@Override
					public void onActivityStarted(Activity activity) {
						RouterHelper.getInstance().forceUpdate();
						++activityAount;
						// Only the first start of a window sets the timestamp, so moving between
						// activities (count 1 to 2 and back) keeps the original start.
						if (activityAount == 1 && start == null) {
							start = System.currentTimeMillis();
						}
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity,Bundle outState) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
						// The debug float view is shown on every resume and hidden on every pause,
						// so it follows whichever activity is in front.
						DebugToolHelper.getInstance().showTestFloatView();
					}

					@Override
					public void onActivityPaused(Activity activity) {
						DebugToolHelper.getInstance().hideTestFloatView();

					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						removeActivity(activity);
					}

					@Override
					public void onActivityCreated(Activity activity,Bundle savedInstanceState) {
						putActivity(activity);
					}
				});
	}
	
	/**
	 * Returns the foreground ms since the window start and restarts the window, e.g. start 1000 at
	 * now 4000 returns 3000 and sets start to 4000. Returns null in the background.
	 */
	public synchronized static Long resetRuntime(){
		if(start == null || activityAount <= 0){
			return null;
		}
		Long run = System.currentTimeMillis() - start;
		start = System.currentTimeMillis();
		return run;
	}

	private synchronized static void putActivity(Activity activity) {
		activities.add(activity);
	}

	private synchronized static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void toast(String msg) {
		Activity activity = currentActivity();
		if (activity == null) {
			return;
		}
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gives the most recently created live activity, which is not necessarily the one on screen;
	 * an empty list or any exception gives null.
	 */
	public static Activity currentActivity() {
		Activity activity = null;
		try {
			if (activities != null && activities.size() > 0) {
				activity = activities.getLast();
			}
		} catch (Exception e) {
			
		}
		return activity;
	}

	public static Application currentApplication() {
		return application;
	}

	/**
	 * Matches by class name, scanning from newest to oldest, and stops at the first hit.
	 */
	public static boolean isExist(Class clazz) {
		if (activities == null) {
			return false;
		}
		String oldPath = clazz.getName();
		int index = activities.size() - 1;
		for (; index >= 0; --index) {
			String path = activities.get(index).getClass().getName();
			if (path.equals(oldPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Iterating backwards means remove(index) only shifts elements already visited. Every matching
	 * instance is finished, and the result is always true.
	 */
	public static boolean finishByClazz(Class clazz) {
		synchronized (LifeCricleHelper.class) {
			if (activities == null) {
				return true;
			}
			String oldPath = clazz.getName();
			int index = activities.size() - 1;
			for (; index >= 0; --index) {
				Activity item = activities.get(index);
				String path = item.getClass().getName();
				if (path.equals(oldPath)) {
					activities.remove(index);
					item.finish();
				}
			}
			return true;
		}
	}

	/**
	 * Finishes and removes every activity whose class name differs from clazz, leaving all
	 * instances of clazz in place.
	 */
	public static boolean finishAllWithoutClazz(Class clazz) {
		synchronized (LifeCricleHelper.class) {
			if (activities == null) {
				return true;
			}
			String oldPath = clazz.getName();
			int index = activities.size() - 1;
			for (; index >= 0; --index) {
				Activity item = activities.get(index);
				String path = item.getClass().getName();
				if (!path.equals(oldPath)) {
					activities.remove(index);
					item.finish();
				}
			}
			return true;
		}
	}

	/**
	 * Finishes from newest to oldest and empties the list; the result is always true.
	 */
	public static boolean finishAll() {
		synchronized (LifeCricleHelper.class) {
			if (activities == null) {
				return true;
			}
			int index = activities.size() - 1;
			for (; index >= 0; --index) {
				Activity activity = activities.get(index);
				activities.remove(index);
				activity.finish();
			}
			return true;
		}
	}

}
