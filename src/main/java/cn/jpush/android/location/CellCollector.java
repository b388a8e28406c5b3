package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import cn.jpush.android.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads the cells around the device from the TelephonyManager: each known cell as its id and its
 * signal in dBm, the serving (registered) cell first.
 * @see LocationReporter
 */
final class CellCollector {

    private final TelephonyManager telephonyManager;

    CellCollector(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    final boolean isGsm() {
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }

    /** [[id, dBm], ...], or null when no cell is known. */
    final JSONArray getCellInfoJson() {
        // Each getter reads the cells afresh, so two calls in a row can see different cells.
        List<int[]> cells = readCells();
        if (cells.isEmpty()) {
            return null;
        }
        JSONArray json = new JSONArray();
        for (int[] cell : cells) {
            json.put(new JSONArray().put(cell[0]).put(cell[1]));
        }
        return json;
    }

    /** The serving cell's signal in dBm, or 0 when no cell is known. */
    final int getSignalLevel() {
        List<int[]> cells = readCells();
        return cells.isEmpty() ? 0 : cells.get(0)[1];
    }

    /** [id, dBm, id, dBm, ...]; empty when no cell is known. */
    final int[] getSignalArray() {
        List<int[]> cells = readCells();
        int[] signals = new int[cells.size() * 2];
        for (int i = 0; i < cells.size(); i++) {
            signals[2 * i] = cells.get(i)[0];
            signals[2 * i + 1] = cells.get(i)[1];
        }
        return signals;
    }

    /** The serving cell's id, or -1 when no cell is known. */
    final int getBaseStationId() {
        List<int[]> cells = readCells();
        return cells.isEmpty() ? -1 : cells.get(0)[0];
    }

    private List<int[]> readCells() {
        List<int[]> cells = new ArrayList<int[]>();
        List<CellInfo> infos = null;
        // Without the needed permission, getAllCellInfo throws. That is logged and treated like a
        // null list: no cell known.
        try {
            infos = telephonyManager.getAllCellInfo();
        } catch (SecurityException e) {
            DebugLog.exception();
        }
        if (infos == null) {
            return cells;
        }
        for (CellInfo info : infos) {
            int[] cell = read(info);
            if (cell != null) {
                // A registered cell goes to the front and the others append in order. E.g. [A, B
                // registered, C] gives [B, A, C]. If several cells are registered, the last one
                // read ends up first.
                cells.add(info.isRegistered() ? 0 : cells.size(), cell);
            }
        }
        return cells;
    }

    /**
     * Cell types other than these four give null and are left out. Values the platform reports as
     * unavailable are kept as they come.
     */
    private static int[] read(CellInfo info) {
        if (info instanceof CellInfoGsm) {
            CellInfoGsm gsm = (CellInfoGsm) info;
            return new int[] { gsm.getCellIdentity().getCid(), gsm.getCellSignalStrength().getDbm() };
        }
        if (info instanceof CellInfoWcdma) {
            CellInfoWcdma wcdma = (CellInfoWcdma) info;
            return new int[] { wcdma.getCellIdentity().getCid(), wcdma.getCellSignalStrength().getDbm() };
        }
        if (info instanceof CellInfoLte) {
            CellInfoLte lte = (CellInfoLte) info;
            return new int[] { lte.getCellIdentity().getCi(), lte.getCellSignalStrength().getDbm() };
        }
        if (info instanceof CellInfoCdma) {
            CellInfoCdma cdma = (CellInfoCdma) info;
            return new int[] { cdma.getCellIdentity().getBasestationId(), cdma.getCellSignalStrength().getDbm() };
        }
        return null;
    }
}
