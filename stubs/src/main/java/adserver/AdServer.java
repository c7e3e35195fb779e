package adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the ad network's servers: campaigns, VPIDs, tracking and the ad pages. It listens
 * on 127.0.0.1, port 80 (http) and 443 (https, with the key the build makes: see keyContext); the
 * SDK's hosts reach it through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts).
 * Whatever the host, it answers
 * <ul>
 * <li>.../MobileWS/GetCampaigns: a JSON array of the campaigns file's campaigns, in file order,
 * those with "preroll" true for Preroll=Y, "reward" true for Reward=Y, all for offerList=Y
 * (BusinessRulesHandler takes the first);</li>
 * <li>.../generatevpid.php: a new VPID, the whole body (the handlers keep the body as the
 * VPID);</li>
 * <li>a path set with answer(path, body): that body;</li>
 * <li>a path naming a file under the files folder: the file;</li>
 * <li>any other path (the tracking endpoints): 1.</li>
 * </ul>
 * It prints each request and keeps its URL for requests().
 * <p>
 * Usage: java -Dadserver.keystore=target/adserver.p12 -cp gson.jar:classes adserver.AdServer
 * [campaigns.json [files folder]] (defaults stubs/campaigns.json and stubs/www).
 */
public final class AdServer {

	private static final List<String> sRequests = new ArrayList<String>();
	private static final Map<String, String> sAnswers = new HashMap<String, String>();
	private static JsonArray sCampaigns;
	private static Path sFiles;
	private static HttpServer sHttp;
	private static HttpsServer sHttps;
	private static ExecutorService sExecutor;
	private static SSLContext sTls;

	private AdServer() {
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/campaigns.json", args.length > 1 ? args[1] : "stubs/www");
		System.out.println("AdServer: listening on 127.0.0.1:80 and :443");
	}

	/**
	 * Starts the servers, or, when they run, gives them this campaigns file and files folder.
	 */
	public static synchronized void start(String campaignsFile, String filesDir) throws Exception {
		sCampaigns = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(campaignsFile)),
				StandardCharsets.UTF_8)).getAsJsonArray();
		sFiles = Paths.get(filesDir).toAbsolutePath().normalize();
		if (sHttp != null) {
			return;
		}
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		try {
			if (sTls == null) {
				sTls = keyContext();
			}
			https.setHttpsConfigurator(new HttpsConfigurator(sTls));
			sHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (Exception e) {
			https.stop(0);
			throw e;
		}
		sHttps = https;
		sExecutor = Executors.newCachedThreadPool();
		for (HttpServer server : new HttpServer[] { sHttp, sHttps }) {
			server.createContext("/", AdServer::handle);
			server.setExecutor(sExecutor);
			server.start();
		}
	}

	public static synchronized void stop() {
		if (sHttp != null) {
			sHttp.stop(0);
			sHttps.stop(0);
			sExecutor.shutdownNow();
			sHttp = null;
			sHttps = null;
		}
	}

	/** The URLs of the requests answered so far, oldest first. */
	public static synchronized List<String> requests() {
		return new ArrayList<String>(sRequests);
	}

	public static synchronized void clearRequests() {
		sRequests.clear();
	}

	/** Answers the path (e.g. /alpha2/ads/boomsurvey/check_survey.php) with body; null undoes it. */
	public static synchronized void answer(String path, String body) {
		if (body == null) {
			sAnswers.remove(path);
		} else {
			sAnswers.put(path, body);
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String host = exchange.getRequestHeaders().getFirst("Host");
		String url = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
				+ (host == null ? "127.0.0.1" : host) + exchange.getRequestURI().getRawPath()
				+ (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
		String type = "text/plain; charset=utf-8";
		byte[] body;
		Path file = sFiles.resolve(path.substring(1)).normalize();
		synchronized (AdServer.class) {
			sRequests.add(url);
			if (path.endsWith("/MobileWS/GetCampaigns")) {
				body = campaigns(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
				type = "application/json; charset=utf-8";
			} else if (path.endsWith("/generatevpid.php")) {
				body = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
			} else if (sAnswers.containsKey(path)) {
				body = sAnswers.get(path).getBytes(StandardCharsets.UTF_8);
			} else if (file.startsWith(sFiles) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
				type = path.endsWith(".html") ? "text/html; charset=utf-8"
						: path.endsWith(".js") ? "application/javascript" : "application/octet-stream";
			} else {
				body = "1".getBytes(StandardCharsets.UTF_8);
			}
		}
		System.out.println("AdServer: " + exchange.getRequestMethod() + " " + url + " -> "
				+ new String(body, 0, Math.min(body.length, 60), StandardCharsets.UTF_8).replace('\n', ' '));
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The campaigns the query asks for, as a JSON array. */
	private static String campaigns(String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
		}
		boolean all = "Y".equals(params.get("offerList"));
		boolean preroll = "Y".equals(params.get("Preroll"));
		boolean reward = "Y".equals(params.get("Reward"));
		JsonArray chosen = new JsonArray();
		for (JsonElement campaign : sCampaigns) {
			if (all || preroll && isTrue(campaign, "preroll") || reward && isTrue(campaign, "reward")) {
				chosen.add(campaign);
			}
		}
		return chosen.toString();
	}

	private static boolean isTrue(JsonElement campaign, String key) {
		JsonElement value = campaign.getAsJsonObject().get(key);
		return value != null && value.isJsonPrimitive() && value.getAsBoolean();
	}

	/**
	 * A TLS context with the key of the PKCS12 file (password "adserver") that the build makes with
	 * keytool for the SDK's hosts: -Dadserver.keystore, by default target/adserver.p12. The SDK
	 * trusts it through -Djavax.net.ssl.trustStore naming the same file.
	 */
	private static SSLContext keyContext() throws Exception {
		char[] pass = "adserver".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("adserver.keystore", "target/adserver.p12"))) {
			keys.load(in, pass);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, pass);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}
}
