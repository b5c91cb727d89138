/*
 * Callback pair for a popup's two buttons; implementers react to the positive or negative choice.
 */
package com.ixdeno.StarMotors.utils;

public interface AlertPopupListener {
	public void positiveButtonClick();
	public void negativeButtonClick();
}
