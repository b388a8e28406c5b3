package cn.jpush.android.location;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.DebugLog;

import org.json.JSONObject;

public final class AccessPoint implements Comparable<Object> {
	
	public final String bssid;
	public final int rssi;
	public final String ssid;
	final WifiScanner owner;

	public AccessPoint(WifiScanner scanner, String bssid, int rssi, String ssid) {
		this.owner = scanner;
		this.bssid = bssid;
		this.rssi = rssi;
		this.ssid = ssid;
	}

	public AccessPoint(WifiScanner scanner, ScanResult scanResult) {
		this.owner = scanner;
		this.bssid = scanResult.BSSID;
		this.rssi = scanResult.level;
		this.ssid = scanResult.SSID;
	}

	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put(keys[0], bssid);
			json.put(keys[1], rssi);
			json.put(keys[2], 0);
		}
		catch (Exception e) {
			DebugLog.exception();
		}
		return json;
	}

	public final int compareTo(Object another) {
		return ((AccessPoint) another).rssi - rssi;
	}

	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof AccessPoint)) {
			AccessPoint accessPoint = (AccessPoint) other;
			if ((accessPoint.rssi == rssi) && (accessPoint.bssid.equals(bssid))) {
				return true;
			}
		}
		return false;
	}

	public final int hashCode() {
		return rssi ^ bssid.hashCode();
	}
	
	private static final String[] keys;

	static {
		// 解码字符串常量
		String[] encoded = { "", "", "" };
		int[] key = { 73, 70, 38, 46, 43 };
		keys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % 5];
			}
			keys[n] = new String(chars).intern();
		}
	}

}
