/*
 * Checks the location reporter under Robolectric with a GSM phone whose cell list is set through
 * the telephony shadow. setUp starts the reporter and runs the main looper ten seconds ahead, so
 * the first scan and its report are done before each test begins. The tests then replace the cell
 * list and advance the looper by the reporter's timeout to drive the next poll. The last test
 * covers LocationHelper with all location providers switched off.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.content.ContextWrapper;
import android.location.LocationManager;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityGsmBuilder;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location reporter's steps, run by ScanHandler on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class LocationReporterTest {

    private ShadowTelephonyManager telephony;
    private LocationReporter reporter;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        // Three cells, of which only cid 5 is registered, so 5 is the cell the reporter must treat
        // as serving.
        telephony.setAllCellInfo(Arrays.asList(cell(7, false), cell(5, true), cell(8, false)));
        reporter = new LocationReporter(app);
        reporter.start();
        // cells polled, then the scan ends (message 5) and the report goes out
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    @Test
    public void scanReportsTheCellsThenANewServingCellStartsTheNextScan() throws Exception {
        assertTrue(reporter.reported);
        // One completed scan leaves the step counter at 1.
        assertEquals(1, reporter.step);
        assertEquals(3, reporter.cellInfo.length());
        assertEquals(5, reporter.cellInfo.getJSONArray(0).getInt(0)); // the serving cell first
        assertNull(reporter.wifiInfo); // the Wi-Fi service's name is hidden: no Wi-Fi list
        assertEquals("", reporter.locationText);
        assertEquals(5, reporter.servingCellId);

        // A single new registered cell, 9, replaces the serving cell. One timeout later the
        // reporter has moved to step 2 and is scanning again.
        telephony.setAllCellInfo(Arrays.asList(cell(9, true)));
        ShadowLooper.idleMainLooper(LocationReporter.timeoutMs, TimeUnit.MILLISECONDS);
        assertEquals(2, reporter.step);
        assertTrue(reporter.scanning);
    }

    @Test
    public void changedNeighboursOfTheSameServingCellGiveTheCountsAsText() {
        // Keeps cid 5 registered but swaps neighbours 7 and 8 for 1 and 2, so only the serving
        // cell survives from the first scan.
        telephony.setAllCellInfo(Arrays.asList(cell(5, true), cell(1, false), cell(2, false)));
        ShadowLooper.idleMainLooper(LocationReporter.timeoutMs, TimeUnit.MILLISECONDS);
        // 2 removed, 2 added, 1 in common (the separators are hidden strings)
        assertEquals("221", reporter.locationText);
        // The step stays at 1 because the serving cell did not change, so no new scan is counted.
        assertEquals(1, reporter.step);
    }

    @Test
    public void listeningWithEveryProviderOffStartsNothing() {
        final Context app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider the shadow knows is disabled, so startListening finds none to register
        // with.
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        // the service's name is hidden: hand the location service out under any name
        LocationHelper helper = new LocationHelper(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return app.getSystemService(Context.LOCATION_SERVICE);
            }
        });
        helper.startListening(); // no provider to listen to: returns without a fix
        assertNull(helper.getLocationInfo());
    }

    /**
     * Builds a GSM cell with the given cid. The registered flag marks the cell the phone is camped
     * on.
     */
    private static CellInfo cell(int cid, boolean registered) {
        return CellInfoGsmBuilder.newBuilder().setRegistered(registered)
                .setCellIdentity(CellIdentityGsmBuilder.newBuilder().setCid(cid).build()).build();
    }
}
