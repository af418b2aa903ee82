/*
 * Stand-in for the shop's update server, which can't be had here. Runs as a plain HTTP proxy
 * target: point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT and it
 * answers every GET with the update info in the JSON file beside it (read anew for each request).
 * Usage: java stubs/update-server/UpdateServer.java [port] [file]
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Serves the same file for any method and path, on the loopback address only, until the process is
 * killed.
 */
public class UpdateServer
{
	public static void main(String[] args) throws Exception
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path file = Path.of(args.length > 1 ? args[1] : "stubs/update-server/update.json");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(file);
			System.out.println("update info asked: " + exchange.getRequestURI());
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("update server on 127.0.0.1:" + port + " serving " + file);
	}
}
