/*
 * GET requests and form-encoded POST requests both go through execute. It builds a fresh client
 * for each call, registers https on port 443, reads the whole response body into a String and then
 * shuts the client down. No connection or cookie is kept between calls, so each request is
 * independent. An IOException is logged and then rethrown to the caller.
 */
package com.valrebex.framework.network;

import com.valrebex.framework.common.Logger;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Sends HTTP and HTTPS requests and returns the response body.
 */
public class NetworkConnector {
	public final String TAG = "NetworkConnector";

	public String sendGetRequest(String url) throws IOException {
		Logger.v(TAG, url);
		return execute(new HttpGet(url));
	}

	/**
	 * Posts the params form-encoded; headers may be null.
	 */
	public String sendPostRequest(String url, ArrayList<BasicNameValuePair> headers,
			ArrayList<BasicNameValuePair> params) throws IOException {
		Logger.v(TAG, url);
		HttpPost request = new HttpPost(url);
		if (headers != null) {
			for (BasicNameValuePair header : headers) {
				request.addHeader(header.getName(), header.getValue());
			}
		}
		// Params are sent form-encoded in UTF-8, so a pair name = "a b" is sent as name=a+b.
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(request);
	}

	private String execute(HttpUriRequest request) throws IOException {
		HttpClient httpclient = new DefaultHttpClient();
		// https through the platform's SSL socket factory: trusted certificates, host name checked.
		httpclient.getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		try {
			HttpResponse httpResponse = httpclient.execute(request);
			// The body is read completely here, before finally shuts the connection manager down,
			// so the returned String stays valid after the connection is gone.
			String response = EntityUtils.toString(httpResponse.getEntity());
			Logger.v(TAG, "Response:->" + response);
			return response;
		} catch (IOException ioException) {
			Logger.e(TAG, "IOException occured:" + ioException.getMessage());
			// Rethrown after logging; ClientProtocolException is an IOException, so protocol
			// errors take this path too.
			throw ioException;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
}
