/*
 * Application subclass adding no members; all behaviour comes from EventTrackerApplication.
 */
package com.norrinex.mobilecommerce;

import com.lanvabex.eventtracker.EventTrackerApplication;

public class VtexApplication extends EventTrackerApplication {
	
}
