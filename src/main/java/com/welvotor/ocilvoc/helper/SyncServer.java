/*
 * Background task that sends a form-encoded POST to the first URL passed to execute and reads the
 * whole reply as text. Callers set the handler and the name/value pairs before executing.
 * onPostExecute wraps the result in a Message and sends it to that handler.
 */
package com.welvotor.ocilvoc.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Posts its name/value pairs as a form to the URL and hands the response body to the handler under
 * "RESPONSE" (null when the request failed).
 */
public class SyncServer extends AsyncTask<String, Void, String> {
	private Handler handle;
	/**
	 * Starts empty, so a task without setParams posts an empty body.
	 */
	private ArrayList<String[]> params = new ArrayList<String[]>();

	public void setHandle(Handler handle) {
		this.handle = handle;
	}

	public void setParams(ArrayList<String[]> params) {
		this.params = params;
	}

	public static boolean isInternetConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			StringBuilder body = new StringBuilder();
			for (String[] param : params) {
				if (body.length() > 0)
					body.append('&');
				// Names and values are URL-encoded in UTF-8 and joined with '&', so ("word","a b")
				// and ("id","7") give word=a+b&id=7.
				body.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// The \A delimiter makes the whole stream one token; an empty reply yields "".
			Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			String response = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			conn.disconnect();
			return response;
		} catch (IOException e) {
			// Any IOException, including the one getInputStream throws for an error status,
			// becomes a null result.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handle.obtainMessage();
		Bundle data = new Bundle();
		data.putString("RESPONSE", result);
		msg.setData(data);
		handle.sendMessage(msg);
	}
}
