package cn.jpush.android.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;

import cn.jpush.android.util.DebugLog;

import org.json.JSONArray;

/**
 * Reports where the device is: the cells around it (CellCollector), the Wi-Fi networks it sees
 * (WifiScanner, WifiScanReceiver) and the last location fix (LocationHelper). ScanHandler runs the
 * steps: 1 watches the serving cell for a change (message 10), 2 scans (messages 1 and 2 poll the
 * cells, message 5 ends the scan), 3 reports. There is no push server: the report is only logged.
 */
public final class LocationReporter {

    /** How long step 1 waits between two checks of the serving cell. */
    static long timeoutMs = 60000L;

    /** Step 2 ends after this long unless a Wi-Fi scan result ends it before. */
    private static final long SCAN_TIME_MS = 10000L;

    final Context context;
    final WifiScanner wifiCollector;
    final CellCollector cellCollector;
    private final LocationHelper locationHelper;

    /** One report per scan, through the handler's steps; when false WifiScanReceiver reports each Wi-Fi scan. */
    boolean singleShot = true;
    /** Set when the reporter switched Wi-Fi on for a scan; it never does. */
    boolean wifiToggled;
    BroadcastReceiver scanReceiver;
    Handler handler;
    int step;
    boolean scanning;
    boolean reported;
    long lastScanTime;
    /** The serving cell's id at the last report. */
    int servingCellId;
    /** The cells at the last report: [id, dBm, id, dBm, ...]. */
    int[] signals;
    JSONArray cellInfo;
    JSONArray wifiInfo;
    String locationText;

    public LocationReporter(Context context) {
        this.context = context;
        wifiCollector = new WifiScanner(context);
        cellCollector = new CellCollector(context);
        locationHelper = new LocationHelper(context);
    }

    /** Starts on the calling thread's Looper (the main thread), with a first scan. */
    public final void start() {
        ScanHandler scanHandler = new ScanHandler();
        // owner must be set before the handler gets any message. The first one is sent by
        // startLocationScan below.
        scanHandler.owner = this;
        handler = scanHandler;
        scanReceiver = new WifiScanReceiver(this);
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered before the first scan starts, so that scan's result broadcast can reach the
        // receiver.
        context.registerReceiver(scanReceiver, filter);
        // Location updates are optional. Any failure here, e.g. a missing permission, is logged,
        // and the cell and Wi-Fi scan still run.
        try {
            if (locationHelper.isLocationEnabled()) {
                locationHelper.startListening();
            }
        } catch (Exception e) {
            DebugLog.exception();
        }
        DebugLog.debug();
        startLocationScan();
    }

    static boolean hasRequiredPermissions(Context context) {
        // Both Wi-Fi state and fine location must be granted; either one missing gives false.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Step 2: polls the cells and scans Wi-Fi until message 5 ends the step. */
    final void startLocationScan() {
        step = 2;
        scanning = true;
        reported = false;
        lastScanTime = System.currentTimeMillis();
        // With Wi-Fi off no scan starts, so only message 5, SCAN_TIME_MS (10 s) later, ends the
        // step.
        if (wifiCollector.isWifiEnabled()) {
            wifiCollector.getWifiManager().startScan();
        }
        // A pending cell-change check is dropped so that step 1 cannot fire in the middle of a
        // scan.
        handler.removeMessages(10);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessageDelayed(5, SCAN_TIME_MS);
    }

    /** Step 1 again: reports what the scan found, then watches the serving cell for a change. */
    final void onLocationUpdated() {
        // The report text is built and dropped. DebugLog writes only where it was called from, and
        // only in debug mode.
        new StringBuilder().append(cellInfo).append(wifiInfo).append(locationHelper.latitude)
                .append(locationHelper.longitude).append(locationText).toString();
        DebugLog.debug();
        reported = true;
        step = 1;
        scanning = false;
        // The serving cell and signals as they were at this report.
        servingCellId = cellCollector.getBaseStationId();
        signals = cellCollector.getSignalArray();
        // Removing first leaves exactly one pending message 10, due timeoutMs (60 s by default)
        // from now.
        handler.removeMessages(10);
        handler.sendEmptyMessageDelayed(10, timeoutMs);
    }

    final void setStep(int step) {
        this.step = step;
    }

    final void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    final void setCellInfo(JSONArray cellInfo) {
        this.cellInfo = cellInfo;
    }

    final void setWifiInfo(JSONArray wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    /** Keeps the status text; at the end of a scan (step 3) the report goes out. */
    static void setLocationText(LocationReporter owner, String text) {
        owner.locationText = text;
        // In any other step the text is only stored for the next report.
        if (owner.step == 3) {
            owner.onLocationUpdated();
        }
    }
}
