package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class WifiScanner {

	private WifiManager wifiManager;

	public WifiScanner(Context context) {
		wifiManager = ((WifiManager) context.getSystemService(serviceName));
	}

	private List<AccessPoint> getAccessPoints() {
		List<AccessPoint> accessPoints = null;
		if (isWifiEnabled()) {
			AccessPoint connectedAp = null;
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				connectedAp = new AccessPoint(this, wifiInfo.getBSSID(),
						wifiInfo.getRssi(), wifiInfo.getSSID());
			}
			accessPoints = new ArrayList<AccessPoint>();

			if (connectedAp != null) {
				accessPoints.add(connectedAp);
			}

			List<ScanResult> results = wifiManager.getScanResults();

			if ((results != null) && (results.size() > 0)) {
				for (ScanResult r : results) {
					AccessPoint scannedAp = new AccessPoint(this, r);
					if (connectedAp == null || !scannedAp.ssid.equals(connectedAp.ssid)) {
						accessPoints.add(scannedAp);
					}
				}
			}
		}
		else{
			accessPoints = new ArrayList<AccessPoint>();
		}
		return accessPoints;
	}

	public final boolean isWifiEnabled() {
		boolean isWifiEnabled = false;
		try {
			isWifiEnabled = wifiManager.isWifiEnabled();
		} catch (Exception e) {
			DebugLog.exception();
		}
		return isWifiEnabled;
	}

	public final WifiManager getWifiManager() {
		return wifiManager;
	}

	public final JSONArray toJsonArray() {
		JSONArray accessPointsJson = new JSONArray();
		try {
			List<AccessPoint> accessPoints = getAccessPoints();
			for (AccessPoint accessPoint : accessPoints) {
				accessPointsJson.put(accessPoint.toJson());
			}
		} catch (Exception e) {
			DebugLog.exception();
		}
		return accessPointsJson;
	}

	private static final String serviceName;
	
	static {
		// 解码字符串常量
		char[] chars = "".toCharArray();
		int[] key = { 70, 84, 18, 55, 34 };
		for (int i = 0; i < chars.length; i++) {
			chars[i] ^= key[i % 5];
		}
		serviceName = new String(chars).intern();
	}
	
}
