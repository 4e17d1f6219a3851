/*
 * Stand-in for the YouTube player library (not served by any registry here): the reason an
 * initialisation failed. The stand-in never fails.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SERVICE_MISSING
}
