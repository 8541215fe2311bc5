// Replaces the app's web backend (a script that echoes a spreadsheet as JSON), which can't be had
// here. An HTTP server on 127.0.0.1 and a free port: a GET of the feed path answers with one array
// per CSV sheet in its data folder, named by the file and keyed by the header row (lines starting
// with # are comments); cells that name a file in data/images become urls of this server, which
// serves those files too.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FeedServer
{
	private final HttpServer server;
	private final File data;
	private final String feedPath;

	public FeedServer(File data, String feedPath) throws IOException
	{
		this.data = data;
		this.feedPath = feedPath;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** http://127.0.0.1:port, the address every url of this server starts with. */
	public String base()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		File image = new File(data, path);
		byte[] body;
		String type;
		if (path.equals(feedPath))
		{
			body = feed().getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else if (path.startsWith("/images/") && image.isFile())
		{
			body = Files.readAllBytes(image.toPath());
			type = "image/png";
		} else
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	private String feed() throws IOException
	{
		try
		{
			JSONObject feed = new JSONObject();
			for (File sheet : data.listFiles((dir, name) -> name.endsWith(".csv")))
			{
				List<String> lines = Files.readAllLines(sheet.toPath(), StandardCharsets.UTF_8);
				lines.removeIf(line -> line.startsWith("#"));
				String[] headers = lines.get(0).split(",", -1);
				JSONArray rows = new JSONArray();
				for (String line : lines.subList(1, lines.size()))
				{
					String[] cells = line.split(",", -1);
					JSONObject row = new JSONObject();
					for (int i = 0; i < headers.length; i++)
					{
						String cell = i < cells.length ? cells[i] : "";
						boolean isImage = !cell.isEmpty() && new File(data, "images/" + cell).isFile();
						row.put(headers[i], isImage ? base() + "/images/" + cell : cell);
					}
					rows.put(row);
				}
				feed.put(sheet.getName().replace(".csv", ""), rows);
			}
			return feed.toString();
		} catch (JSONException e)
		{
			throw new IOException(e);
		}
	}
}
