/*
 * Stand-in for the raltanix ad server, which is outside this project: a plain HTTP server on
 * 127.0.0.1 speaking the ad library's protocol (raltanix.android.lib.AdRequester) under /igw/.
 * The five commands adEngineReq, adRequest, adMetricReq, adRuleReq and adValidReq (".raltanix")
 * take form posts and answer in JSON: it issues engine ids (AES with the library's key, through
 * the library's own AES class), serves ads from a small inventory of placeholder PNG banners
 * (the solid blue.png and green.png beside this file, read from the project folder), answers rules
 * and validity, and prints each metric report.
 * Run from the project folder: java -cp CLASSES raltanix.server.AdServer PORT
 */
package raltanix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import raltanix.android.lib.AES;

public class AdServer {

	/** One ad of the inventory: a placeholder banner file, its action and its windows. */
	public static class Ad {
		public String adId;
		public String image;
		public String action;
		public String uri;
		public String priority = "10";
		public String displayTime = "1-7;0-23";
		public String validStartDate = "20100101";
		public String validEndDate = "20991231";

		public Ad(String adId, String image, String action, String uri) {
			this.adId = adId;
			this.image = image;
			this.action = action;
			this.uri = uri;
		}
	}

	/** The inventory: ads are served in turn; an ad no longer in it is answered invalid. */
	public final List<Ad> ads = new CopyOnWriteArrayList<Ad>();
	/** Rule values: report period in minutes, count limits, image slots. */
	public int metricsFrequency = 60;
	public int exposeCount = 10;
	public int clickCount = 5;
	public int adImageSlotSize = 2;
	/** Every metric report line printed, in order. */
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	/** The engine ids issued, in clear. */
	public final List<String> engineIds = new CopyOnWriteArrayList<String>();

	private HttpServer server;
	private int nextAd;

	public AdServer() {
		ads.add(new Ad("ad1", "blue.png", "1102", "http://www.example.com/ad1"));
		ads.add(new Ad("ad2", "green.png", "1103", "0212345678"));
	}

	/** Starts on 127.0.0.1 at port (0: any free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/igw/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(1);
	}

	public static void main(String[] args) throws IOException {
		int port = new AdServer().start(Integer.parseInt(args[0]));
		System.out.println("AdServer: http://127.0.0.1:" + port + "/igw/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String command = exchange.getRequestURI().getPath().substring("/igw/".length());
		List<String[]> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		String body;
		if (command.equals("adEngineReq.raltanix")) {
			body = engine(form);
		} else if (command.equals("adRequest.raltanix")) {
			body = ad(form);
		} else if (command.equals("adMetricReq.raltanix")) {
			body = metrics(form);
		} else if (command.equals("adRuleReq.raltanix")) {
			body = rules();
		} else if (command.equals("adValidReq.raltanix")) {
			body = validity(form);
		} else {
			body = null;
		}
		System.out.println("AdServer: " + command + (body == null ? " -> 404" : ""));
		byte[] out = body == null ? new byte[0] : body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized String engine(List<String[]> form) {
		String adEngineId = String.format("AE%06d", engineIds.size() + 1);
		engineIds.add(adEngineId);
		System.out.println("AdServer: engine id " + adEngineId + " for appId " + value(form, "appId"));
		return "{\"adEngineId\":" + q(new AES().AES_Encrypt(null, adEngineId)) + ",\"appId\":"
				+ q(value(form, "appId")) + ",\"messageId\":" + q(messageId()) + "}";
	}

	private synchronized String ad(List<String[]> form) throws IOException {
		if (ads.isEmpty()) {
			return null;
		}
		Ad ad = ads.get(nextAd++ % ads.size());
		byte[] png = Files.readAllBytes(Paths.get("stubs/raltanix/server", ad.image));
		return "{\"adId\":" + q(ad.adId) + ",\"messageId\":" + q(messageId())
				+ ",\"validStartDate\":" + q(ad.validStartDate) + ",\"validEndDate\":" + q(ad.validEndDate)
				+ ",\"adAppId\":" + q(value(form, "adAppId")) + ",\"displayTime\":" + q(ad.displayTime)
				+ ",\"frequencyCap\":\"100\",\"numAds\":\"1\",\"preserveAdFormat\":\"false\""
				+ ",\"adContentData\":{\"adContentPayload\":" + q(Base64.getEncoder().encodeToString(png))
				+ ",\"mimeType\":\"image/png\",\"mimeVersion\":\"1.0\",\"adCurrency\":" + q(value(form, "adCurrency"))
				+ ",\"adLocationURI\":\"\",\"adContentSize\":" + q("" + png.length)
				+ ",\"textEncoding\":\"UTF-8\",\"adWidth\":\"320\",\"adHeight\":\"50\",\"adDuration\":\"0\""
				+ ",\"adPriority\":" + q(ad.priority) + ",\"interactivityActions\":{\"defaultAction\":\"true\""
				+ ",\"interactivityActions\":" + q(ad.action) + ",\"interactivityActionURIs\":" + q(ad.uri) + "}}}";
	}

	/** Prints one line per metric record; the counts are AES with the engine id as key. */
	private String metrics(List<String[]> form) {
		AES aes = new AES();
		String adEngineId = value(form, "adEngineId");
		String adId = null;
		String line = null;
		for (String[] pair : form) {
			if (pair[0].equals("adId")) {
				adId = pair[1];
			} else if (pair[0].equals("metricType")) {
				line = "metric adEngineId=" + adEngineId + " adId=" + adId + " metricType=" + pair[1];
			} else if (pair[0].endsWith("Count") && line != null) {
				line += " " + pair[0] + "=" + aes.AES_Decrypt(adEngineId, pair[1]);
				if (pair[0].equals("callCount")) {
					System.out.println("AdServer: " + line);
					reports.add(line);
				}
			}
		}
		return "OK";
	}

	private String rules() {
		return "{\"adServerId\":\"stand-in\",\"messageId\":" + q(messageId()) + ",\"mobAdRules\":["
				+ "{\"ruleType\":1,\"metricsFrequency\":" + metricsFrequency + ",\"thresholdType\":1,\"thresholdValue\":" + exposeCount + "},"
				+ "{\"ruleType\":128,\"countLimit\":{\"exposeCount\":" + exposeCount + ",\"clickCount\":" + clickCount + "}},"
				+ "{\"ruleType\":129,\"slotInfo\":{\"adAudioSlotSize\":0,\"adImageSlotSize\":" + adImageSlotSize
				+ ",\"adVideoSlotSize\":0,\"onlineAdAudioSlotSize\":0,\"onlineAdImageSlotSize\":0,\"onlineAdVideoSlotSize\":0}}]}";
	}

	private String validity(List<String[]> form) {
		StringBuilder results = new StringBuilder();
		for (String[] pair : form) {
			if (pair[0].equals("adId")) {
				boolean valid = false;
				for (Ad ad : ads) {
					valid |= ad.adId.equals(pair[1]);
				}
				results.append(results.length() == 0 ? "" : ",").append("{\"adId\":").append(q(pair[1]))
						.append(",\"adIdIsValid\":\"").append(valid).append("\"}");
			}
		}
		return "{\"messageId\":" + q(messageId()) + ",\"adIdResults\":[" + results + "]}";
	}

	private static List<String[]> parseForm(String body) throws IOException {
		List<String[]> form = new ArrayList<String[]>();
		for (String field : body.split("&")) {
			if (field.length() > 0) {
				int eq = field.indexOf('=');
				form.add(eq < 0 ? new String[] { URLDecoder.decode(field, "UTF-8"), null }
						: new String[] { URLDecoder.decode(field.substring(0, eq), "UTF-8"),
								URLDecoder.decode(field.substring(eq + 1), "UTF-8") });
			}
		}
		return form;
	}

	private static String value(List<String[]> form, String name) {
		for (String[] pair : form) {
			if (pair[0].equals(name)) {
				return pair[1];
			}
		}
		return null;
	}

	private static String q(String s) {
		return s == null ? "\"\"" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String messageId() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
