/*
 * Activity whose public View-taking methods act as click handlers for its layout. Each handler
 * calls one Locus operation: it starts or ends tracking, saves the last location held by the
 * LocationManager singleton, or sets track parameters.
 */
package com.milavan.one.common.locus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.milavan.one.common.R;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.SimpleLocation;
import com.milavan.wireless.locus.TrackParams;
import com.milavan.wireless.locus.location.LocationManager;

import java.util.Random;

public class LocusTestActivity extends AppCompatActivity {

    public static final String TAG = "LocusTestActivity";

    /**
     * Gives the "data" parameter a new random suffix each time setParam runs, so repeated presses
     * send different values.
     */
    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locus_test);
    }

    public void getLastLocation(View view) {
        SimpleLocation simpleLocation = LocationManager.getInstance().getLastLocation();
        // A null last location is logged as an empty string instead of being dereferenced.
        log(simpleLocation == null ? "" : simpleLocation.getAddress());
    }

    public void startTrack(View view) {
        Locus.startTrack(this);
    }

    public void endTrack(View view) {
        Locus.endTrack(this);
    }

    public void saveLocation(View view) {
        Locus.saveLocation(this, getLocation());
    }

    public void saveLocationUploadImmediately(View view) {
        Locus.saveLocationUploadImmediately(this, getLocation());
    }

    public void setParam(View view) {
        TrackParams trackParams = new TrackParams();
        trackParams.setEventId(100);
        trackParams.addParams("data", "dd" + random.nextInt());
        trackParams.addParams("address", "北京");
        Locus.setTrackParams(trackParams);
    }

    /**
     * Both save handlers use this, so each sends whatever location LocationManager last recorded.
     */
    private SimpleLocation getLocation() {
        return LocationManager.getInstance().getLastLocation();
    }

    private void log(String msg) {
        // Every message goes out through Log.e, so all of them appear at error priority.
        Log.e(TAG, msg);
    }

}
