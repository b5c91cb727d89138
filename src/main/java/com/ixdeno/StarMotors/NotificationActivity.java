package com.ixdeno.StarMotors;

/**
 * Opened from a push notification; like the splash screen it hands its extras
 * (BUNDLE_SEND_ITEM_NOTI) on to the home screen.
 */
public class NotificationActivity extends SplashActivity {
}
