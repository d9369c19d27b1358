package com.ca.testingtools.core;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

/**
 * Checks a server's user and password with the server itself: one GET of its root with HTTP Basic
 * authentication.
 */
public class ValidateCredentials {

	private final TTServer server;
	private String errorMessage = "";
	private String errorCause = "";

	public ValidateCredentials(TTServer server) {
		this.server = server;
	}

	/**
	 * Returns 0 when the server accepts the credentials, and then saves the model if save is set;
	 * else the HTTP status, or -1 when the server does not answer.
	 */
	public int run(boolean save) {
		String address = server.getHostname() + ":" + server.getPort();
		try {
			URL url = new URL(server.getProtocol().toLowerCase() + "://" + address + "/");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			String credentials = server.getUser() + ":" + server.getPassword();
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
			int status = connection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				if (save) {
					ServerTreeModel.getInstance().save();
				}
				return 0;
			}
			errorMessage = "Server " + server.getName() + " refused the logon: status " + status;
			InputStream body = connection.getErrorStream();
			if (body != null) {
				errorCause = new String(body.readAllBytes(), StandardCharsets.UTF_8);
			}
			return status;
		} catch (IOException e) {
			errorMessage = "No answer from " + address;
			errorCause = Objects.toString(e.getMessage(), "");
			return -1;
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorCause() {
		return errorCause;
	}
}
