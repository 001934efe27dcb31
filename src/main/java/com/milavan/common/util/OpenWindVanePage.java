/*
 * Opens a named page in a web view, taking its URL from the app config map when that map has the
 * name and otherwise from the Phoenix target map.
 */
package com.milavan.common.util;

import android.content.Context;

import com.milavan.common.h5.windvane.WVNavhelper;
import com.milavan.one.common.config.AppConfig;
import com.milavan.phoenix.Configuration;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;

import java.util.Map;

public class OpenWindVanePage
{
	private static final Configuration CONFIG = Phoenix.configuration();
	
	public static void startPage(Context context, String pageName)
	{
	    Map<String, Target> targetMap = Phoenix.getTargetMap();
	    
	    Map<String, String> urlMap = AppConfig.getGrepMap();
		// Any exception, including a name found in neither map, is swallowed, so nothing opens.
		try
		{
			WVNavhelper.gotoWVWebView(context, urlMap!=null && urlMap.containsKey(pageName)?
					urlMap.get(pageName):targetMap.get(pageName).getPageUrl(),
					"", false);
		}
		catch (Exception e)
		{
		}
	}

	public void OpenWindVanePage()
	{
	}
}
