package com.parse;

/**
 * Parse.initialize throws when called twice in one JVM; each Robolectric test makes a new
 * MyApplication, so its Parse state is dropped after each test.
 */
public class ParseTestReset {
	/**
	 * Call after each test so the next MyApplication can initialize Parse again.
	 */
	public static void reset() {
		try {
			Parse.destroy();
		} catch (NullPointerException e) {
			// the command cache had no connectivity notifier yet; the rest of destroy still runs
			ParseCorePlugins.getInstance().reset();
			ParsePlugins.reset();
		}
	}
}
