/*
 * Background HTTP task that sends match data to a server and hands the server's reply text to an
 * HttpRequestInterface delegate. doInBackground chooses the request from the type in params[0].
 * CREATE and ADD send a GET to the URL in params[1], summarydata POSTs params[2], and any other
 * type POSTs the current match as JSON built by MatchData. On the UI thread, onPostExecute passes
 * the task, mType and the reply string to the delegate unless the task was cancelled.
 */
package com.EvbeDex.vbstatsfree;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class shareGame extends AsyncTask <String, Void, String>
{
    public McApp mApp;
    /**
     * Set from params[0] in doInBackground, then reused as the form field name and in the delegate
     * callback.
     */
    public String mType;

//INTERFACE
public HttpRequestInterface mDelegate = null;
public shareGame(McApp app, HttpRequestInterface asyncResult){
    mApp = app;
    mDelegate = asyncResult;
}

@Override
protected String doInBackground( String... params )               
{
	mType = params[0];
	String urlServer = params[1];
	// Returns "ERROR" without sending anything when the URL is empty, the app or delegate is
	// missing, or the app reports no internet; a failed request returns "ERROR:" instead.
	if (!urlServer.isEmpty() && mApp != null && mDelegate != null && mApp.CheckEnabledInternet()) {
	
        if (mType.compareTo("CREATE") == 0 || mType.compareTo("ADD") == 0)
			return createGame(urlServer);
        else if (mType.compareTo("summarydata") == 0) {
		    String summaryData = params[2];
			return gameSummary(urlServer, summaryData);
        } else {
			MatchData game_JSON = new MatchData();
			String postData = game_JSON.matchData_JSON(mApp);
			StringBuffer respStr = new StringBuffer();
			String result = "ERROR:";
			InputStream instream;
			try {
				//Create new HttpClient and Post Header
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(urlServer);
				// The body has the form "<type>=<data>", the data URL-encoded as the form type says.
				StringEntity parm = new StringEntity(mType + "=" + URLEncoder.encode(postData, "UTF-8"));
				httppost.addHeader("content-type", "application/x-www-form-urlencoded");
				httppost.setEntity(parm);
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				if (entity != null) {
								instream = entity.getContent();
								
								// Reads the reply one byte at a time, appending each byte as one
								// char, until -1 marks the end of the stream.
								while (true) {
					  				int r = instream.read();
							        if (r == -1) {
		    					    break;
					        		}
      				  				respStr.append((char)r);
    							}
							    instream.close();
				}
				result = respStr.toString();
			} catch (Exception e) {
				return result;
			}
			return result;
    	}
	} else
    	return "ERROR";
}

  /**
   * Sends a GET to the given URL. Only client protocol and I/O errors are caught, and both return
   * "ERROR:".
   */
  private String createGame(String urlServer) {
    	StringBuffer 	respStr = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpGet httpGet = new HttpGet(urlServer);
		String respString = "ERROR:";
		InputStream instream;

		try {
			HttpResponse response = httpClient.execute(httpGet, localContext);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
							instream = entity.getContent();
							while (true) {
				  				int r = instream.read();
						        if (r == -1) {
								break;
						}
  				  			respStr.append((char)r);
						}
					    instream.close();
			}
			} catch (ClientProtocolException e) {
				return respString;
			} catch (IOException e) {
				return respString;
			}
			respString = respStr.toString();
			return respString;
	}

  private String gameSummary(String urlServer, String summaryData) {
		StringBuffer respStr = new StringBuffer();
		String result = "ERROR:";
		InputStream instream;
		try {
			//Create new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(urlServer);
			// summaryData goes into the body as given, with no URL encoding here.
			StringEntity parm = new StringEntity(mType + "=" + summaryData);
			httppost.addHeader("content-type", "application/x-www-form-urlencoded");
			httppost.setEntity(parm);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
							instream = entity.getContent();
							
							while (true) {
				  				int r = instream.read();
						        if (r == -1) {
		    					    break;
				        		}
      					  		respStr.append((char)r);
    						}
						    instream.close();
			}
			result = respStr.toString();
		} catch (Exception e) {
			return result;
		}
		return result;
  }

	@Override 
	protected void onPostExecute( String result )
	{
		super.onPostExecute(result);
		// The delegate is skipped when the task was cancelled or no delegate was given.
		if ((mDelegate != null) && !isCancelled()) {
			mDelegate.processFinish(this, mType, result);
		}
	}

}
