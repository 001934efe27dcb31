/*
 * Queues log messages onto one background thread, stamps each with the current time and a
 * separator line, then hands it to FileHelper.writeToLog by reflection.
 */
package com.milavan.utillibrary;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogManager {
	/**
	 * A single worker runs tasks one at a time in submission order, so appends made through
	 * saveLog never overlap.
	 */
	private static ExecutorService executorService = Executors
			.newSingleThreadExecutor();
	private static Object helper;
	private static Class<?> clazz;

	public static void saveLog(final String message) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
				    // 通过反射调用 FileHelper.writeToLog
				    if (helper == null || clazz == null) {
                        clazz = Class
                                .forName("com.milavan.utillibrary.FileHelper");
                        // Created once and reused; helper and clazz are only touched on the worker
                        // thread.
                        helper = clazz.newInstance();
                    }
					Method method = clazz.getDeclaredMethod("writeToLog",
							new Class[] { String.class });
					method.invoke(helper, new Object[] { append(message) });

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private static String append(String data) {
		StringBuilder sb = new StringBuilder();
		// The timestamp runs straight into CONTENT: with no space, and each entry ends with a
		// newline, a row of equals signs and another newline.
		sb.append("TIME:").append(getCurrentTime()).append("CONTENT:")
				.append(data)
				.append("\n==================================\n");
		return sb.toString();
	}

	private static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date());
	}

}
