package com.king.insta.pic;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one request to a URL with the Urls.GET, POST or PUT method and keeps the body of the
 * answer as text.
 */
public class RestClient {

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void execute(int method) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method == Urls.POST ? "POST" : method == Urls.PUT ? "PUT" : "GET");
		try {
			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				body.append(buffer, 0, count);
			}
			reader.close();
			response = body.toString();
		} finally {
			connection.disconnect();
		}
	}

	public String getResponse() {
		return response;
	}
}
