package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.DebugLog;

import java.util.List;

/**
 * 等待WIFI扫描结果，得到WIFI信息后进入下一步
 * @see LocationReporter
 */
final class WifiScanReceiver extends BroadcastReceiver {

	final LocationReporter owner;
	
	WifiScanReceiver(LocationReporter reporter) {
		owner = reporter;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!owner.singleShot || !LocationReporter.hasRequiredPermissions(owner.context)) {
			if (intent.getIntExtra(strings[1], WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
				boolean startScan = owner.wifiCollector.getWifiManager().startScan();
				long scanStart = System.currentTimeMillis();
				while (startScan && (intent.getIntExtra(strings[1], WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED)) {
					try {
						List<?> scanResults = owner.wifiCollector.getWifiManager().getScanResults();
						if (scanResults == null || scanResults.size() == 0) {
							if (System.currentTimeMillis() - scanStart > 10000) { // 超过10s还未扫描到网络
								owner.wifiInfo = owner.wifiCollector.toJsonArray();
								owner.context.unregisterReceiver(owner.scanReceiver);
								if (!owner.singleShot) {
									owner.onLocationUpdated();
								}
								break;
							}
							continue;
						}
					}
					catch (Exception e) {
						DebugLog.exception();
						break;
					}
					// 扫描到网络
					owner.wifiInfo = owner.wifiCollector.toJsonArray();
					// 注销广播接收器
					owner.context.unregisterReceiver(owner.scanReceiver);
					if (!owner.singleShot) {
						owner.onLocationUpdated();
					}
					startScan = false;
				}
			}
			return;
		}

		if (owner.step == 2) {
			String action = intent.getAction();
			if (strings[2].equals(action)) {
				// 进入下一步
				owner.handler.removeMessages(5);
				if (System.currentTimeMillis() - owner.lastScanTime > 4000L) {
					owner.handler.sendEmptyMessageDelayed(5, 4000L);
				}
				else {
					owner.handler.sendEmptyMessage(5);
				}
			} else if (!owner.wifiToggled) {
				return;
			} else {
				action = intent.getAction();
				if (strings[0].equals(action) && intent.getIntExtra(strings[1], 
						WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLING) {
					owner.reported = true;
					owner.setScanning(false);
					DebugLog.verbose();
				}
			}
		}
	}
	
	private static final String[] strings;
	
	static {
		// 解码字符串常量
		String[] encoded = { "", "", "" };
		int[] key = { 17, 11, 39, 91, 71 };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] ^= key[i % 5];
			}
			strings[n] = new String(chars).intern();
		}
	}

}
