// Stand-in, on this machine, for the game's user-center and order servers and for the crash
// server, none of which can be reached here. Tests and the README's runs start it on the loopback
// address and point the settings at it (AliSdkHelper.USER_CENTER_URL, NetUtils.crashServer).
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class GameServers {

	/** The bodies posted to /cpi/crash, in order. */
	public static final List<String> crashReports = new CopyOnWriteArrayList<>();
	/** The "en" that /cpi/crash answers: 0 takes the report, any other refuses it. */
	public static volatile int crashAnswer = 0;

	private static final AtomicLong lastOrderId = new AtomicLong(100000);
	private static HttpServer server;

	/** Starts the servers once; gives their base address. */
	public static synchronized String start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/uscenter/api.php", GameServers::userCenter);
			server.createContext("/order", exchange ->
					answer(exchange, 200, String.valueOf(lastOrderId.incrementAndGet())));
			server.createContext("/echo", exchange -> answer(exchange, 200, query(exchange).get("body")));
			server.createContext("/cpi/crash", exchange -> {
				crashReports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				answer(exchange, 200, "{\"en\":" + crashAnswer + "}");
			});
			server.start();
		}
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** c=aliuser&a=login&authcode=…: the user that the auth code stands for. */
	private static void userCenter(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String authCode = query.get("authcode");
		if (!"aliuser".equals(query.get("c")) || !"login".equals(query.get("a"))
				|| authCode == null || authCode.isEmpty()) {
			answer(exchange, 400, "{\"code\":\"1\",\"desc\":\"bad request\"}");
			return;
		}
		String uid = String.valueOf(authCode.hashCode() & 0x7fffffff);
		answer(exchange, 200, "{\"code\":\"0\",\"data\":{\"uid\":\"" + uid + "\",\"name\":\"AliUser" + uid
				+ "\",\"puid\":\"2088" + uid + "\",\"image\":\"http://127.0.0.1:"
				+ server.getAddress().getPort() + "/avatar/" + uid + ".png\"}}");
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
