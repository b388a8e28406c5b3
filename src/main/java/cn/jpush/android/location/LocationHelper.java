package cn.jpush.android.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.jpush.android.util.DebugLog;

/**
 * 使用LocationManager定位
 * @see LocationReporter
 */
public final class LocationHelper {

	private final LocationListener listener;
	private String locationInfo;
	private Location lastLocation;
	private LocationManager locationManager;
	private Context context;

	private long lastFixTime;
  
	public double latitude;
	public double longitude;

	public LocationHelper(Context context) {
	    this.listener = new LocationUpdateListener(this);
	    this.context = context;
	    this.locationManager = ((LocationManager)this.context.getSystemService(strings[0]));
	}

	final void updateLocation(Location location) {
		if (location != null) {
			try {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				lastFixTime = System.currentTimeMillis();
				locationInfo = String.format(strings[2], latitude, longitude, 
						location.getAltitude(), location.getBearing(), location.getAccuracy());
				return;
			}
			catch (Exception e) {
				e.getMessage();
				DebugLog.error();
			}
		}
		locationInfo = "";
	}

	public final boolean isLocationEnabled() {
		return locationManager.isProviderEnabled(strings[1]);
	}

	public final void startListening() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider == null) { // 所有定位源都已关闭
			return;
		}
		this.lastLocation = locationManager.getLastKnownLocation(provider);
		if (this.lastLocation != null) {
			updateLocation(this.lastLocation);
		}
		this.locationManager.requestLocationUpdates(provider, 2000L, 10.0F, this.listener);
	}

	public final void stopListening() {
		this.locationManager.removeUpdates(this.listener);
	}

	public final String getLocationInfo() {
		return locationInfo;
	}

	public final long getLastFixTime() {
		return this.lastFixTime;
	}

	private static final String[] strings;
  
	static {
		// 解码字符串常量
		String[] encoded = { "", "", "" };
		int[] key = { 2, 10, 118, 114, 59 };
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
