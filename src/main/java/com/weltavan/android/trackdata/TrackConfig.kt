/*
 * Carries the server URL the tracking SDK is started with.
 */
package com.weltavan.android.trackdata

class TrackConfig(val serverUrl: String)
