/*
 * Runs one HTTP request off the main thread as an AsyncTask and hands the outcome to a HandlerInf
 * when done. The URL and parameters must be set before execute, since doInBackground reads them.
 * doInBackground calls getResponse, which sends the request through NetworkConnector and passes
 * the body to the subclass's parseResponse. Every failure writes ERROR into the shared
 * OperationResult, which onPostExecute then delivers.
 */
package com.valrebex.framework.basehandler;

import android.os.AsyncTask;
import android.util.Log;

import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.network.NetworkConnector;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Void for all three type parameters: no input and no progress are passed, and the outcome travels
 * in mOperationResult instead of the task's result.
 */
public abstract class RequestBaseHandler extends AsyncTask<Void, Void, Void>{
	public enum HTTP_METHOD {GET, POST}
	public static final String TAG = "RequestBaseHandler";
	private HandlerInf mHandlerInf = null;
	private HTTP_METHOD mHttpMethod;
	protected OperationResult mOperationResult = null;
	private String mUrl = null;
	/**
	 * Query parameters for GET and form parameters for POST; null means none.
	 */
	private ArrayList<BasicNameValuePair> mAlBasicNameValuePair = null;
	private ArrayList<BasicNameValuePair> mAlHeaders = null;

	//Constructor taking the request URL directly
	public RequestBaseHandler(HandlerInf handlerInf, String url, HTTP_METHOD httpMethod) {

		mHandlerInf = handlerInf;
		mUrl = url;
		mOperationResult = new OperationResult();
		mHttpMethod = httpMethod;

	}

	//Constructor without URL; the URL is supplied later via setUrl
	public RequestBaseHandler(HandlerInf handlerInf, HTTP_METHOD httpMethod) {

		mHandlerInf = handlerInf;
		mOperationResult = new OperationResult();
		mHttpMethod = httpMethod;

	}

	public void setUrl(String url){
		mUrl = url;
	}

	public void setRequestParameter(ArrayList<BasicNameValuePair> alBasicNameValuePair){
		mAlBasicNameValuePair = alBasicNameValuePair;
	}

	/** Background Processing for the Request **/
	@Override
	protected Void doInBackground(Void... params) {

		try {
			getResponse();

			if (isCancelled())
				return null;

		} catch (Exception e) {
			// A request that could not be made, or an answer that could not be read, is a failure.
			mOperationResult.setOperationalCode(OperationResult.ERROR);
			mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR);
			return null;
		}

		return null;
	}


	/** ACTUAL REQUEST. **/
	protected void getResponse(){
		String response = null;
		final NetworkConnector mNetworkConnector = new NetworkConnector();

		try{
			switch(mHttpMethod){
				// GET carries the parameters in the URL, while POST passes URL, headers and
				// parameters separately to sendPostRequest.
				case GET: response = mNetworkConnector.sendGetRequest(appendUrlParams(mUrl)); break;
				case POST: response = mNetworkConnector.sendPostRequest(mUrl, mAlHeaders, mAlBasicNameValuePair); break;
			}
		}catch(IOException ioException){
			mOperationResult.setOperationalCode(OperationResult.ERROR);
			mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR);
		}

		// An IOException above has set ERROR, so parsing is skipped; other exceptions from the
		// connector or parser reach the catch in doInBackground instead.
		if(mOperationResult.getOperationalCode() == OperationResult.SUCCESS){
			parseResponse(response);
		}
	}

	/**Parse the response. Abstract method. Implementation defined in the concrete class**/
	protected abstract void parseResponse(String response);

	/**Return the result to the handler when done.**/
	@Override
	protected void onPostExecute(Void result) {

		// AsyncTask calls this on the main thread after doInBackground, and not at all if the task
		// was cancelled, so the HandlerInf then hears nothing.
		mHandlerInf.handleResponse(mOperationResult);

	}

	/** Format Params for GET requests **/
	protected String appendUrlParams(String url)
	{
		StringBuilder sbUrlWithParam = new StringBuilder();
		sbUrlWithParam.append(url);
		// No parameters set reads as none. The last character (the final "&", or with no parameters
		// the URL's own "?" or "&") is cut either way.
		if(mAlBasicNameValuePair != null)
		{
			for(BasicNameValuePair basicNameValuePair : mAlBasicNameValuePair)
			{
				sbUrlWithParam.append(basicNameValuePair.getName()).append("=").append(basicNameValuePair.getValue()).append("&");
			}
		}
		sbUrlWithParam.setLength(sbUrlWithParam.length() - 1);
		Log.v(TAG, sbUrlWithParam.toString());

		return sbUrlWithParam.toString();
	}


}
