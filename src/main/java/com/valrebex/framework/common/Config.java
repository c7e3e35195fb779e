/*
 * One constant string, shared as the error message when no banner is available.
 */
package com.valrebex.framework.common;

/**
 * Messages used by the banner views.
 */
public class Config {
	public static final String EXCEPTION_NO_BANNER_FOUND = "No banner found";
}
