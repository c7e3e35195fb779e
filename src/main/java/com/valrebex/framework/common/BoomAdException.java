/*
 * Checked exception carrying only a message, so callers must declare or catch it.
 */
package com.valrebex.framework.common;

/**
 * Raised when an ad view cannot be loaded.
 */
public class BoomAdException extends Exception {

	public BoomAdException(String message) {
		super(message);
	}
}
