/*
 * Sends a blocking form-encoded POST with HttpURLConnection and reads the whole answer as UTF-8
 * text. Parameters are encoded first, then written to the request body. The body is collected in 4
 * KB reads until end of stream.
 */
package com.sylavan.library;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * HTTP client of the exchanges with the site.
 */
public class CustemHttpClient {

	/**
	 * Posts the parameters as a form and returns the body of the answer.
	 */
	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		// Builds name=value pairs joined by &, each side URL-encoded in UTF-8. For example, name
		// "a b" with value "é" gives a+b=%C3%A9. A null value becomes the text null through
		// String.valueOf.
		StringBuilder form = new StringBuilder();
		for (NameValuePair param : postParameters) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();

			// getInputStream throws for an error status such as 404 or 500, so those answers reach
			// the caller as an exception, not a body.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
