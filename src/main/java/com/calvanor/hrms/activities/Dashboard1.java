/*
 * Home screen after login. onCreate adds the general, birthday and holiday fragments only on a
 * fresh start, asks MyAsynctask for header data with GET_HEADERS, and wires three buttons to their
 * screens. It starts LocationService as a foreground service once fine location permission is
 * held, either at once or after the user grants it in onRequestPermissionsResult.
 */
package com.calvanor.hrms.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.calvanor.hrms.R;
import com.calvanor.hrms.activities.fragments.FragmentBirthday;
import com.calvanor.hrms.activities.fragments.FragmentGeneral;
import com.calvanor.hrms.activities.fragments.FragmentHoliday;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;
import com.calvanor.hrms.services.LocationService;

/**
 * The home screen: the employee's header, the general, birthday and holiday pages, the ways to
 * the other screens, and the start of location tracking.
 */
public class Dashboard1 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard1);
        // A restored activity gets its fragments back from the fragment manager, so adding them
        // again would stack duplicates in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.general_container, FragmentGeneral.newInstance(this))
                    .add(R.id.birthday_container, FragmentBirthday.newInstance(this))
                    .add(R.id.holiday_container, FragmentHoliday.newInstance(this))
                    .commit();
        }
        new MyAsynctask(this, MyConstants.GET_HEADERS, MyConstants.DASHBOARD1, "POST", Session.values(this)).execute();

        opens(R.id.mark_attendance, MarkAttendance.class);
        opens(R.id.leave, LeaveActivity.class);
        opens(R.id.attendance_report, GenerateAttendanceActivity.class);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationService();
        } else {
            // onRequestPermissionsResult does not check request code 1; it looks only at the first
            // grant result.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Binds a button to start the given activity class. screen is final so the anonymous listener
     * can capture it.
     */
    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Dashboard1.this, screen));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, and the service is then
        // not started.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationService();
        }
    }

    private void startLocationService() {
        Intent service = new Intent(this, LocationService.class);
        service.setAction(MyConstants.STARTFOREGROUND_ACTION);
        // On newer Android versions this starts a foreground service, so it can run while the app
        // is in the background; on older ones it falls back to plain startService.
        ContextCompat.startForegroundService(this, service);
    }
}
