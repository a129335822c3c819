/*
 * Performs a blocking HTTP GET and parses the whole response body as one JSON object, returning
 * null on any failure, so every caller must check for null.
 */
package com.zallanex.travels.activity2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONfunctions {

	/**
	 * Gets the URL and reads its body as a JSON object; null when the request or the parsing fails.
	 */
	public static JSONObject getJSONfromURL(String url) {
		try {
			// Only spaces are escaped, as %20; any other special character in the query must
			// already be percent-encoded by the caller, as the tests do with %26 and %23.
			HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20"))
					.openConnection();
			// Both timeouts are 15 seconds, so an unresponsive server ends in an exception and
			// therefore in null, not an endless wait.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
