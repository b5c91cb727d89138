/*
 * Keeps one static count of active screens shared by all callers: the ad timer starts on the
 * screen that lifts the count from zero and stops on the one that brings it back, so each started
 * call needs a matching pause call.
 */
package com.ixdeno.StarMotors;

public class ActiveActivitiesTracker {
	private static int sActiveActivities = 0;

	public static void activityStarted( BaseActivity activeActivity ) {
		if(sActiveActivities == 0){
			// First activity becoming active
			activeActivity.startTimer();
		}
		sActiveActivities++;
	}

	public static void activityPause( BaseActivity activeActivity ) {
		sActiveActivities--;
		if(sActiveActivities == 0){
			// No active activity left
			activeActivity.stopTimer();
		}
	}
}
