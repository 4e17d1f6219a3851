/*
 * Creates Google Analytics trackers from the application object, which activities reach through
 * getApplication().
 */
package com.lanvabex.eventtracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class EventTrackerApplication extends Application {

    /**
     * Each call asks the library for a new tracker for the given property, with verbose library
     * logging and advertising-id collection turned on.
     */
    synchronized Tracker getTracker( String PROPERTY_ID ) {

        Tracker mTracker;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance( this );
        analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        mTracker = analytics.newTracker( PROPERTY_ID );
        mTracker.enableAdvertisingIdCollection( true );
        return mTracker;
    }

}
