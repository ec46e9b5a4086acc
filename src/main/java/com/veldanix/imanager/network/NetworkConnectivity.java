/*
 * Reports connectivity by passing the given context to PushUtil.isConnected.
 */
package com.veldanix.imanager.network;

import android.content.Context;

import com.veldanix.imanager.push.PushUtil;

public class NetworkConnectivity {

	public boolean isNetworkAvailable(Context context) {
		return PushUtil.isConnected(context);
	}
}
