/*
 * Runs as a foreground service that asks the GPS provider for fixes and turns each fix into a
 * stored row. The start action posts the ongoing notification and registers this service as
 * listener. The stop action unregisters it and ends the service, so later fixes are not recorded.
 * Each fix is written first. Then, only when the network is up and checkCount passes, rows already
 * sent are cleared and the rest are posted together with the session fields.
 */
package com.calvanor.hrms.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.calvanor.hrms.R;
import com.calvanor.hrms.database.LocationsBean;
import com.calvanor.hrms.database.MyDatabaseHelper;
import com.calvanor.hrms.myutils.MyAsynctask;
import com.calvanor.hrms.myutils.MyConstants;
import com.calvanor.hrms.myutils.Session;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the phone's location in the foreground: each location is stored, and while the network
 * is up the pending ones are sent with track_location; MyAsynctask then marks them sent.
 */
public class LocationService extends Service implements LocationListener {
    /**
     * Channel id shared by the channel and the notification builder; both must use the same id.
     */
    private static final String CHANNEL = "location";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (MyConstants.STARTFOREGROUND_ACTION.equals(intent.getAction())) {
            // Channels exist only from API 26; on older versions NotificationCompat ignores the
            // channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL, "Location tracking", NotificationManager.IMPORTANCE_LOW));
            }
            startForeground(1, new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(R.drawable.ic_location)
                    .setContentTitle("Location tracking is on")
                    .build());
            try {
                // Asks for fixes at most once a minute and only after 10 metres of movement;
                // registering throws when location permission is missing.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, this);
            } catch (SecurityException e) {
                // the permission was taken back: nothing to record
                e.printStackTrace();
            }
        } else if (MyConstants.STOPFOREGROUND_ACTION.equals(intent.getAction())) {
            locationManager.removeUpdates(this);
            stopForeground(true);
            stopSelf();
        }
        // If the system kills the service, it restarts it with the last intent, so the start
        // action runs again and re-registers.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationsBean locationsBean = new LocationsBean();
        locationsBean.setLat(String.valueOf(location.getLatitude()));
        locationsBean.setLon(String.valueOf(location.getLongitude()));
        locationsBean.setAddress(getAddress(location));
        // 0 marks the row pending; LocationTest shows it stays 0 when the server answers other
        // than 200.
        locationsBean.setUpload_status(0);
        // Uses the fix's own timestamp, not the time of handling, in the default time zone with a
        // 24-hour clock.
        locationsBean.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime())));

        MyDatabaseHelper helper = MyDatabaseHelper.getInstance(this);
        // Inserting before the upload check puts the new row in this batch; without network it
        // waits for a later fix.
        helper.insertLocation(locationsBean);
        if (MyConstants.isNetworkAvailable(this) && helper.checkCount()) {
            // Rows already marked sent are dropped before the batch is built, so the table does
            // not keep growing.
            helper.deleteUploadedData();
            try {
                JSONArray locations = new JSONArray();
                for (LocationsBean pending : helper.getLocations()) {
                    locations.put(new JSONObject()
                            .put("lat", pending.getLat())
                            .put("lon", pending.getLon())
                            .put("address", pending.getAddress())
                            .put("time", pending.getTime()));
                }
                HashMap<String, String> values = Session.values(this);
                // The whole batch goes as one form field holding a JSON array string, next to the
                // company, employee and token fields.
                values.put("locations", locations.toString());
                new MyAsynctask(this, MyConstants.TRACK_LOCATION, MyConstants.LOCATION_SERVICE, "POST", values).execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first address line Geocoder finds for the location, or "" when it finds none.
     */
    private String getAddress(Location location) {
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
