package host;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the server that checks sign-ons: GET / answers 200 when the HTTP Basic credentials
 * match one of its USER:PASSWORD pairs (user IDs ignoring case), else 401 with the reason.
 * Usage: CredentialsServer PORT http|https USER:PASSWORD...
 */
public class CredentialsServer {

	/**
	 * Starts the server on the loopback address; port 0 takes a free one.
	 */
	public static HttpServer start(int port, String protocol, String... pairs) throws Exception {
		Map<String, String> users = new HashMap<>();
		for (String pair : pairs) {
			int colon = pair.indexOf(':');
			users.put(pair.substring(0, colon).toUpperCase(), pair.substring(colon + 1));
		}
		InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
		HttpServer server;
		if (protocol.equals("https")) {
			HttpsServer https = HttpsServer.create(address, 0);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
			server = https;
		} else {
			server = HttpServer.create(address, 0);
		}
		server.createContext("/", exchange -> {
			String reason = check(exchange.getRequestHeaders().getFirst("Authorization"), users);
			byte[] body = reason.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(reason.isEmpty() ? 200 : 401, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** "" when the credentials match, else why not. */
	private static String check(String authorization, Map<String, String> users) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return "No credentials were sent";
		}
		String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
		int colon = credentials.indexOf(':');
		String user = credentials.substring(0, colon);
		String password = users.get(user.toUpperCase());
		if (password == null) {
			return "Unknown user ID " + user;
		}
		return password.equals(credentials.substring(colon + 1)) ? "" : "Wrong password for " + user;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
		System.out.println("Listening on " + args[1] + "://localhost:" + server.getAddress().getPort() + "/");
	}
}
