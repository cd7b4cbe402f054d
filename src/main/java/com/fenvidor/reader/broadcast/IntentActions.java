/*
 * Holds the broadcast action name sent when start-up finishes, built once at class load from the
 * package name and the app name resource.
 */
package com.fenvidor.reader.broadcast;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.R;

public final class IntentActions
{
	public static String initDoneAction = ApplicationContext.instance.getPackageName() + "." +
		ApplicationContext.instance.getResources().getString(R.string.app_name);
}
