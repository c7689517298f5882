package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the shop's web service, which cannot be had here. It answers the app's service
 * calls from a JSON data file (see README), keeps each client's favourites in memory, answers the
 * version check and serves the image files in the data file's folder images/. The app's URLs keep
 * their host names: point http.proxyHost/http.proxyPort at this server.
 * Run: java shopserver.ShopServer [data file or folder, default stubs/data] [port, default 0]
 */
public class ShopServer {
	/** Product fields that only the detailed answers carry. */
	private static final String[] DETAIL_FIELDS = { "modelCode", "cleaningDetails", "CollectionName",
			"variantsList", "additionalImage1", "additionalImage2", "additionalId1", "additionalId2" };

	private final JsonObject data;
	private final File imageDir;
	private final Map<String, Integer> clients = new HashMap<String, Integer>();
	private final Map<Integer, Set<Integer>> favorites = new HashMap<Integer, Set<Integer>>();
	private HttpServer server;

	public ShopServer(File dataFile) throws IOException {
		if (dataFile.isDirectory()) {
			dataFile = new File(dataFile, "shop.json");
		}
		data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		imageDir = new File(dataFile.getParentFile(), "images");
	}

	/** Starts on 127.0.0.1 at the port (0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ShopServer shop = new ShopServer(new File(args.length > 0 ? args[0] : "stubs/data"));
		System.out.println("Shop server on 127.0.0.1:" + shop.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/store/images/")) {
			File image = new File(imageDir, path.substring("/store/images/".length()));
			if (!image.isFile() || !image.getParentFile().equals(imageDir)) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			answer = Files.readAllBytes(image.toPath());
			type = "image/png";
		} else {
			JsonObject request = new JsonObject();
			try {
				JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
				if (body.isJsonObject()) {
					request = body.getAsJsonObject();
				}
			} catch (RuntimeException e) {
				// no body: the call takes no values
			}
			JsonObject result = answer(path, request);
			if (result == null) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			answer = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
		}
		send(exchange, 200, type, answer);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The answer of one service call, or null for an unknown path. */
	JsonObject answer(String path, JsonObject request) {
		JsonObject result = new JsonObject();
		if (path.startsWith("/PushNotification/v01/version/")) {
			return version(path.substring("/PushNotification/v01/version/".length()));
		}
		switch (path) {
		case "/store/service/GetMainCategories":
			result.add("maincategories_list", data.get("maincategories_list"));
			return result;
		case "/store/service/GetProducts":
			JsonArray products = categoryProducts(intValue(request, "categoryId"));
			if (products == null) {
				result.addProperty("Status", 0);
				return result;
			}
			JsonArray summaries = new JsonArray();
			for (JsonElement product : products) {
				JsonObject summary = product.getAsJsonObject().deepCopy();
				for (String field : DETAIL_FIELDS) {
					summary.remove(field);
				}
				summaries.add(summary);
			}
			result.add("products_list", summaries);
			break;
		case "/store/service/GetDetailedProducts":
			JsonArray detailed = new JsonArray();
			for (JsonElement id : request.has("productIds") ? request.getAsJsonArray("productIds") : new JsonArray()) {
				JsonObject product = findProduct(id.getAsInt());
				detailed.add(product != null ? product : JsonNull.INSTANCE);
			}
			result.add("products_specific", detailed);
			break;
		case "/store/service/GetArticles":
			result.add("articles_list", data.get("articles_list"));
			break;
		case "/store/service/GetStores":
			result.add("stores_list", data.get("stores_list"));
			break;
		case "/store/service/Login":
			JsonElement deviceId = request.get("deviceId");
			if (deviceId == null || deviceId.isJsonNull() || deviceId.getAsString().isEmpty()) {
				return result;
			}
			Integer clientId = clients.get(deviceId.getAsString());
			if (clientId == null) {
				clientId = clients.size() + 1;
				clients.put(deviceId.getAsString(), clientId);
			}
			result.addProperty("ClientID", clientId);
			if (data.has("splash")) {
				result.add("SplashImage", data.get("splash"));
			}
			return result;
		case "/store/service/GetFavorites":
			JsonArray list = new JsonArray();
			for (int productId : clientFavorites(intValue(request, "clientId"))) {
				list.add(findProduct(productId));
			}
			result.add("favourites_list", list);
			break;
		case "/store/service/AddFavorite":
		case "/store/service/RemoveFavorite":
			int productId = intValue(request, "productId");
			boolean known = findProduct(productId) != null;
			Set<Integer> favs = clientFavorites(intValue(request, "clientId"));
			if (known) {
				if (path.endsWith("AddFavorite")) {
					favs.add(productId);
				} else {
					favs.remove(productId);
				}
			}
			result.addProperty("Status", known ? 1 : 0);
			return result;
		default:
			return null;
		}
		result.addProperty("Status", 1);
		return result;
	}

	private JsonObject version(String appKey) {
		JsonObject versions = data.has("versions") ? data.getAsJsonObject("versions") : new JsonObject();
		JsonObject versionData = versions.has(appKey) ? versions.getAsJsonObject(appKey) : new JsonObject();
		if (!versionData.has("actioncode")) {
			versionData.addProperty("actioncode", 0);
		}
		JsonObject meta = new JsonObject();
		meta.addProperty("message", "ok");
		JsonArray response = new JsonArray();
		response.add(versionData);
		JsonObject result = new JsonObject();
		result.add("meta", meta);
		result.add("response", response);
		return result;
	}

	private Set<Integer> clientFavorites(int clientId) {
		Set<Integer> favs = favorites.get(clientId);
		if (favs == null) {
			favs = new LinkedHashSet<Integer>();
			favorites.put(clientId, favs);
		}
		return favs;
	}

	private JsonArray categoryProducts(int categoryId) {
		JsonObject products = data.getAsJsonObject("products");
		String key = String.valueOf(categoryId);
		return products.has(key) ? products.getAsJsonArray(key) : null;
	}

	private JsonObject findProduct(int productId) {
		for (Map.Entry<String, JsonElement> category : data.getAsJsonObject("products").entrySet()) {
			for (JsonElement product : category.getValue().getAsJsonArray()) {
				if (product.getAsJsonObject().get("ProductID").getAsInt() == productId) {
					return product.getAsJsonObject();
				}
			}
		}
		return null;
	}

	private static int intValue(JsonObject request, String key) {
		return request.has(key) ? request.get(key).getAsInt() : -1;
	}
}
