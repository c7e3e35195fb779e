/*
 * Open and close callbacks a banner sends to the view hosting it.
 */
package com.valrebex.view;

public interface Notifylistener {
	public void onAdOpened();
	public void onAdClosed();
}
