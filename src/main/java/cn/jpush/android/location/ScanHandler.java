package cn.jpush.android.location;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 基站、WIFI扫描处理主程序
 * @see LocationReporter
 */
final class ScanHandler extends Handler {

	private float bestSignal;
	private JSONArray bestResults;
    LocationReporter owner;

	@Override
	public final void handleMessage(Message message) {
		if (owner.handler != this) { // 如果已被替换，退出
			return;
		}
		switch (message.what) {
		case 1: { // 开始
			bestResults = null; // 初始最好基站信息为null
			bestSignal = -Float.MAX_VALUE; // 初始最好基站信号为最小值
		}
		case 2: { // 比较基站信息/信号
			if (owner.step == 2) { 
				JSONArray cellInfoJson = owner.cellCollector.getCellInfoJson();
				float signal = owner.cellCollector.getSignalLevel();
				if (cellInfoJson != null && signal > bestSignal) { // 更新最好数据
					bestResults = cellInfoJson;
					bestSignal = signal;
				}
				sendEmptyMessageDelayed(2, 600L); // 注册下个扫描消息
			}
			return;
		}
		case 5: { // 上述onReceive进入下一步
			if (owner.step != 2) {
				return;
			}
			// 注销基站扫描和基站超时提示
			removeMessages(2);
			removeMessages(10);
			// 进入下一步
			owner.setStep(3);
			// 获取最新的基站信息、信号数值、基站ID
			if (owner.cellCollector.isGsm()) {
				owner.cellCollector.getSignalArray();
			}
			owner.cellCollector.getBaseStationId();
			JSONArray[] netInfo = { bestResults, null };
			// 如果存在WIFI信息，获取最终的WIFI信息
			if (owner.wifiCollector.isWifiEnabled()) {
				netInfo[1] = owner.wifiCollector.toJsonArray();
			}
			// 更新文本
			if (bestResults != null) {
				new StringBuilder(strings[5]).append(bestResults.toString()).toString();
				DebugLog.debug();
				owner.setCellInfo(bestResults);
			}
			if (netInfo[1] != null) {
				new StringBuilder(strings[1]).append(netInfo[1].toString()).toString();
				DebugLog.debug();
				owner.setWifiInfo(netInfo[1]);
			}
			// 更新信息
			LocationReporter.setLocationText(owner, strings[3]);
			return;
		}
		case 10: { // 检查基站是否变化
			if (owner.step != 1 || owner.scanning) {
				return;
			}
			if (!owner.cellCollector.isGsm()) { // 如果不是GSM，使用基站ID判断
				boolean isSameCell = (owner.servingCellId == owner.cellCollector.getBaseStationId());
				if (!isSameCell) { // 基站ID不同，稍后再次检查
					sendEmptyMessageDelayed(10, LocationReporter.timeoutMs);
					return;
				}
			}
			else { // 如果是GSM，使用信号强度判断
				// 尚未初始化，退出
				if (owner.signals == null || owner.signals.length == 0) {
					return;
				}
				int[] newSignals = owner.cellCollector.getSignalArray();
				if (newSignals != null && newSignals.length != 0) {
					if (owner.signals[0] == newSignals[0]) {
						// 统计新旧基站列表中相同和不同的基站数
						List<Integer> oldCells = new ArrayList<Integer>(owner.signals.length / 2);
						List<Integer> newCells = new ArrayList<Integer>(newSignals.length / 2);
						int oldLength = owner.signals.length;
						for (int i = 0; i < oldLength; i += 2) {
							oldCells.add(Integer.valueOf(owner.signals[i]));
						}
						for (int i = 0; i < newSignals.length; i += 2) {
							newCells.add(Integer.valueOf(newSignals[i]));
						}
						int common = 0;
						for (Integer cell : oldCells) {
							if (newCells.contains(cell)) {
								common++;
							}
						}
						int removed = oldCells.size() - common;
						int added = newCells.size() - common;
						if (removed + added > common) {
							StringBuilder builder = new StringBuilder().append(removed).append(strings[4]);
							builder.append(added).append(strings[2]);
							LocationReporter.setLocationText(owner, builder.append(common).toString());
						}
						return;
					}
					// 如果基站变化，开始基站定位
					LocationReporter.setLocationText(owner, strings[0]);
				}
			}
			owner.startLocationScan();
			return;
		}
		}
	}

	private static final String[] strings;

	static {
		// 解码字符串常量
		String[] encoded = { "", "", "", "", "", "" };
		int[] key = { 17, 86, 127, 80, 124 };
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
