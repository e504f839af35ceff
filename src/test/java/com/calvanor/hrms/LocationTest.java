/*
 * Runs LocationService the way the dashboard starts it, feeds it simulated GPS fixes, then reads
 * the stored location rows straight from the database. Cases check that a fix is stored, sent and
 * marked 1 with older sent rows removed, and that stopping the service ends recording. They also
 * check that rows wait at status 0 while offline and all go with the next online fix, and that a
 * 404 answer leaves rows at 0.
 */
package com.calvanor.hrms;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvanor.hrms.activities.Dashboard1;
import com.calvanor.hrms.database.MyDatabaseHelper;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.services.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.calvanor.hrms.StubApi.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private Application app;
    /**
     * Fix times advance from this start; each move adds two minutes.
     */
    private long time = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        StubApi.start();
        StubApi.login("EMP004");
        app = RuntimeEnvironment.getApplication();
        // the helper is one per process: each test's app gets its own database
        Field helper = MyDatabaseHelper.class.getDeclaredField("databaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        // Without this permission requestLocationUpdates throws and the service records nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The service as Dashboard1 starts it. */
    private ServiceController<LocationService> startFromDashboard() {
        Robolectric.buildActivity(Dashboard1.class).setup();
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        assertEquals(MyConstants.STARTFOREGROUND_ACTION, started.getAction());
        // The dashboard's start intent is delivered to a real service instance, which runs
        // onStartCommand and registers for updates.
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
    }

    private void move(double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(73.85);
        // Two minutes per fix stays past the service's 60-second minimum; each move also shifts
        // latitude by 0.1 degree, far over 10 metres.
        location.setTime(time += 120000);
        location.setElapsedRealtimeNanos(time * 1000000);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /** The upload_status of every stored row, as "lat:status" in the order stored. */
    private String rows() {
        StringBuilder rows = new StringBuilder();
        // Ordering by rowid lists rows in the order they were stored, e.g. "18.5:0 18.6:0".
        try (Cursor cursor = MyDatabaseHelper.getInstance(app).getReadableDatabase()
                .rawQuery("select lat, upload_status from locations order by rowid", null)) {
            while (cursor.moveToNext()) {
                rows.append(cursor.getString(0)).append(':').append(cursor.getInt(1)).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void eachLocationIsStoredSentAndMarkedSentAndSentRowsAreCleared() {
        ServiceController<LocationService> service = startFromDashboard();
        move(18.5);
        assertEquals("18.5:1", rows());
        move(18.6);
        // The first row was already sent, so it is cleared before the second upload and only the
        // new row remains.
        assertEquals("18.6:1", rows());

        service.withIntent(new Intent(app, LocationService.class).setAction(MyConstants.STOPFOREGROUND_ACTION)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // After stop the listener is removed, so this fix adds no row.
        move(18.7);
        assertEquals("18.6:1", rows());
    }

    @Test
    public void withoutNetworkRowsStayPendingAndGoWithTheNextLocation() {
        startFromDashboard();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline, so rows are stored but not sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        move(18.5);
        move(18.6);
        assertEquals("18.5:0 18.6:0", rows());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        move(18.7);
        // One online fix sends the two waiting rows along with its own.
        assertEquals("18.5:1 18.6:1 18.7:1", rows());
    }

    @Test
    public void anAnswerOtherThan200IsAServerErrorAndTheRowsStayPending() {
        startFromDashboard();
        StubApi.withApiAnswering404(() -> {
            move(18.5);
            assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
            assertEquals("18.5:0", rows());
        });
    }
}
