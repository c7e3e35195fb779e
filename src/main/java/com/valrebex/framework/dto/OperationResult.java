/*
 * Holds the outcome of an operation as a mutable set of fields that callers fill and later read
 * back. It carries an int code that defaults to SUCCESS, a message that accumulates line by line,
 * an untyped result object, an enum message tag, a tracking type and a points count.
 */
package com.valrebex.framework.dto;

import com.valrebex.handler.SDKAnalyticsHandler;

/**
 * This is a common wrapper used to hold the outcome of an operation.
 */
public class OperationResult {
	/**
	 * These are plain int constants rather than an enum, so setOperationalCode accepts any int and
	 * nothing checks that the value is one of them.
	 */
	public static final int SUCCESS = 0;
	public static final int WARN = 1;
	public static final int ERROR = 2;
	public static final int VIDEO_NOT_COMPLETE = 3;
	public static final int VIDEO_COMPLETED_25P = 40;
	public static final int VIDEO_COMPLETED_50P = 50;
	public static final int VIDEO_COMPLETED_75P = 60;
	private int points;

	/**
	 * This enum represents the operation result messages.
	 */
	public enum OPERATIONAL_RESULT_MESSAGES{
		INTERNET_UNAVAILABLE,
		UKNOWN_ERROR,
		VIDEO_UNAVAILABLE,
		VIDEO_ENDED,
		PLAYER_INITAILIZATION_ERROR,
		VIDEO_CALLBACK_FIRETIME_COMPLETED,
		VIDEO_FIRST_PLAY,
		VIDEO_END_PLAY,
		PURCHASE,
		SIGNUP,
		FACEBOOK_SHARE_COMPLETED,
		TWITTER_SHARE_COMPLETED,
		GOOGLE_SHARE_COMPLETED,
		ANNOTATION_CLICK,
		APP_INSTALLED,
		SLIDESHARE_URL,
		BLOG_URL,
		INSTAGRAM_URL,
		WEBSITE,
		SURVEY_COMPLETED,
		VIDEO_PAUSED,
		VIDEO_PROGRESS,
		OFFER_AVAILED_ALREADY,
		INTERSTITIAL_LOADED,
		INTERSTITIAL_CLICKED,
		INTERSTITIAL_CLOSED,
		AD_VIEW_LOADED,
		AD_VIEW_CLOSED
	}
	private SDKAnalyticsHandler.TRACKING_TYPE trackingType;
	public SDKAnalyticsHandler.TRACKING_TYPE getTrackingType() {
		return trackingType;
	}

	public void setTrackingType(SDKAnalyticsHandler.TRACKING_TYPE trackingType) {
		this.trackingType = trackingType;
	}

	private OPERATIONAL_RESULT_MESSAGES resultMessages;

	public int getOperationalCode() {
		return operationalCode;
	}

	public void setOperationalCode(int opCode) {
		this.operationalCode = opCode;
	}

	/**
	 * Starts at SUCCESS, so a result whose code is never set reads as a success.
	 */
	private int operationalCode = SUCCESS;
	private StringBuffer message = new StringBuffer();
	/**
	 * Untyped payload, so the reader must know its real type; ValreBexRulesExecutor casts it to
	 * BusinessRules.
	 */
	private Object result = null;

	public String getMessage() {
		return message.toString();
	}

	/**
	 * Appends rather than replaces, then adds a newline whenever the buffer is non-empty. Calling
	 * setMessage("a") then setMessage("b") gives "a\nb\n", while a first setMessage("") leaves the
	 * buffer empty and adds no newline.
	 */
	public void setMessage(String message) {
		this.message.append(message);
		if(this.message.length() > 0){
			this.message.append("\n");
		}
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public OPERATIONAL_RESULT_MESSAGES getResultMessages() {
		return resultMessages;
	}

	public void setResultMessages(OPERATIONAL_RESULT_MESSAGES resultMessages) {
		this.resultMessages = resultMessages;
	}	
	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}
