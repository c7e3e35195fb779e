/*
 * Fetches a URL over HTTPS with the Apache HttpClient and stores the raw body, unparsed, as the
 * OperationResult's result. It keeps RequestBaseHandler's task flow but replaces getResponse, so
 * the request goes through the inner SSLNetworkConnector. That connector's client gets an https
 * scheme on port 443 from sslClient, backed by a MySSLSocketFactory. The URL lives in this class's
 * own mUrl, written by the overridden setUrl, so setUrl must be called before execute.
 */
package com.valrebex.framework.basehandler;

import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SSLBaseHandler extends RequestBaseHandler{

	/**
	 * Shadows the base class's URL; the base field stays unset here because the only constructor
	 * takes no URL and setUrl is overridden.
	 */
	private String mUrl = null;
	private HTTP_METHOD mHttpMethod;
	public SSLBaseHandler(HandlerInf handlerInf, HTTP_METHOD httpMethod) {
		super(handlerInf, httpMethod);
		mHttpMethod = httpMethod;
	}

	@Override
	protected void parseResponse(String response) {
		// The body is stored as it is, null included.
		mOperationResult.setResult(response);
	}



	/** ACTUAL REQUEST. **/
	@Override
	protected void getResponse(){
		String response = null;
		SSLNetworkConnector mNetworkConnector = new SSLNetworkConnector();

		try{
			switch(mHttpMethod){
				// appendUrlParams still reads the parameters held by the base class, so
				// setRequestParameter applies here too.
				case GET: response = mNetworkConnector.sendGetRequest(appendUrlParams(mUrl)); break;
				case POST: break;
			}
		}catch(IOException ioException){
			mOperationResult.setOperationalCode(OperationResult.ERROR);
			mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR);
		}

		if(mOperationResult.getOperationalCode() == OperationResult.SUCCESS){
			parseResponse(response);
		}
	}


	/**
	 * Inner class, so each instance belongs to an SSLBaseHandler and can call its sslClient.
	 */
	public class SSLNetworkConnector {

			public final String TAG = "NetworkConnector";

			public String sendGetRequest(String url) throws IOException {
				String response = null;
				Logger.v(TAG, url);

				try {
					Logger.e(TAG, "Displayed here Alex" +url);
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet request = new HttpGet(url);
					// Swaps the plain client for one whose connection manager has https
					// registered; the first client only supplies its connection manager and
					// parameters.
					httpclient = sslClient(httpclient);

					HttpResponse httpResponse = null;
					// sslClient returns null on any setup failure; then nothing is sent and the
					// method returns null without throwing.
					if (httpclient != null) {
						httpResponse = httpclient.execute(request);
					}
					if (httpResponse != null) {
						// EntityUtils.toString reads the whole body, using the entity's charset or
						// ISO-8859-1 if none is given.
						response = EntityUtils.toString(httpResponse.getEntity());
					}
				}catch(ClientProtocolException cpException){
					Logger.e(TAG, "Displayed here Alex" + "ClientProtocolException occured:" + cpException.getMessage());
					throw cpException;
				}catch(IOException ioException){
					Logger.e(TAG, "Displayed here Alex" + "IOException occured:" + ioException.getMessage());
					throw ioException;
				}
				Logger.v(TAG, "Response:->"+response);
				return response;
			}
		}


	@Override
	public void setUrl(String url){
		mUrl = url;
	}




	private HttpClient sslClient(HttpClient client) {
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			// The platform's trusted certificates, and the host name checked against the certificate.
			ctx.init(null, null, null);
			SSLSocketFactory ssf = new MySSLSocketFactory(ctx);
			ssf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			ClientConnectionManager ccm = client.getConnectionManager();
			SchemeRegistry sr = ccm.getSchemeRegistry();
			// The returned DefaultHttpClient is built on this same manager, so it uses the new
			// factory for https on port 443.
			sr.register(new Scheme("https", ssf, 443));
			return new DefaultHttpClient(ccm, client.getParams());
		} catch (Exception ex) {
			return null;
		}
	}



		public class MySSLSocketFactory extends SSLSocketFactory {
			SSLContext sslContext = SSLContext.getInstance("TLS");

			public MySSLSocketFactory(SSLContext context) throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException,
					UnrecoverableKeyException {
				// The superclass requires a KeyStore argument; null is passed because both
				// createSocket overrides below take their sockets from the given context.
				super((KeyStore) null);
				sslContext = context;
			}

			@Override
			public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
				// Layers TLS over an already connected socket.
				return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			}

			@Override
			public Socket createSocket() throws IOException {
				return sslContext.getSocketFactory().createSocket();
			}
		}

}
