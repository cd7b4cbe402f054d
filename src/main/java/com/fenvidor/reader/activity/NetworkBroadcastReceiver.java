/*
 * Tracks connectivity in public static flags that other code reads, such as isWifiConnected, which
 * gates batch download. Each broadcast resolves the current network. It shows a toast once when
 * the network goes down and once each time the connected type changes, and on mobile a second
 * toast lists the traffic-control settings. All state is static and shared by every instance, so
 * GeeyooActivity can register a new receiver on each resume without losing it.
 */
package com.fenvidor.reader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fenvidor.reader.R;
import com.fenvidor.reader.util.Settings2;

public class NetworkBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Last connected network, or null while disconnected; its type is compared with each new
	 * network to detect switches.
	 */
	private static NetworkInfo currentNetwork;

	// 0 for WIFI, 1 for mobile
	private static int networkType = 0;
	public static boolean isMobileConnected = false;

	/**
	 * Starts true so WiFi-only actions are allowed before the first broadcast arrives.
	 */
	public static boolean isWifiConnected = true;

	private static boolean wasDisconnected = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();

		// With no usable active network, the mobile network's info is checked instead.
		if (network == null || !network.isAvailable()) {
			network = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}

		if (network == null || !network.isConnected()) {
			currentNetwork = null;
			// only need a notification at the first time a disconnection
			// is received
			if (!wasDisconnected) {
				Toast.makeText(context, R.string.network_not_available,
						Toast.LENGTH_LONG).show();
			}
		} else {
			// notify when the network type changes; on mobile, also show the
			// traffic control settings
			if (currentNetwork == null
					|| currentNetwork.getType() != network.getType()) {
				currentNetwork = network;
				// Any type other than WIFI, not only TYPE_MOBILE, is stored as 1.
				networkType = currentNetwork.getType() == ConnectivityManager.TYPE_WIFI ? 0
						: 1;
				String networkName = networkType == 0 ? "WIFI"
						: "移动";
				Toast
						.makeText(
								context,
								context.getResources().getString(
										R.string.network_currently_used,
										networkName), Toast.LENGTH_LONG).show();
				if (networkType == 1) {
					String settings = context.getResources().getString(R.string.pref_traffic_control) + "\n";
					settings +=  context.getResources().getString(R.string.pref_2g_3g_image_download);
					settings += (Settings2.isPicSettingEnabled() ? "：是，" : "：否，");
					settings += (context.getResources().getString(R.string.pref_2g_3g_article_download));
					settings += (Settings2.isDownloadEnabled() ? "：是。" : "：否。");
					settings += ("\n您可以到菜单->设置里面更改。");
					Toast.makeText(context, settings, Toast.LENGTH_LONG).show();
				}
			}
		}
		// Both flags are false while disconnected. For example, when WiFi drops, currentNetwork
		// becomes null, so isWifiConnected turns false even though networkType stays 0.
		isMobileConnected = networkType == 1
				&& currentNetwork != null;
		isWifiConnected = networkType == 0
				&& currentNetwork != null;
		// Set last so the next broadcast can tell a repeated disconnection from a new one.
		wasDisconnected = (currentNetwork == null);
	}

}
