/*
 * Stand-in for the YouTube player library (not served by any registry here): the type of the
 * reason an initialisation failed. The stand-in never fails, so it has no reasons.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
