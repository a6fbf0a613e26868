package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the wallpaper list server that the app names (api.example, wallpaper.example),
 * which can't be reached here. Serves, on this machine's loopback address, /wallpaper_list.cc and
 * /livewallpaper.cc as the list JSON built from the videos of a folder, and the folder's files
 * with Content-Length. Each video is an entry: id from 1, title its file name without the
 * extension, preview the picture of the same name (if any), both addresses pointing back here.
 * <p>
 * java -cp target/classes listserver.WallpaperListServer FOLDER [PORT]
 */
public class WallpaperListServer implements HttpHandler {
    private static final String VIDEOS = ".*\\.(mp4|3gp|webm|mkv)";
    private static final String[] PICTURES = {".jpg", ".jpeg", ".png", ".webp"};
    private final File folder;
    private final HttpServer server;

    public WallpaperListServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        WallpaperListServer server = new WallpaperListServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + args[0] + " at " + server.address()
                + "; start the app with -Dokgo.server=" + server.address());
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body;
            String type;
            if (path.equals("/wallpaper_list.cc") || path.equals("/livewallpaper.cc")) {
                body = listJson("http://" + exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                File file = new File(folder, path.substring(1));
                if (!file.isFile() || !folder.equals(file.getParentFile())) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                body = Files.readAllBytes(file.toPath());
                type = Files.probeContentType(file.toPath());
            }
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private String listJson(String base) throws IOException {
        String[] names = folder.list();
        Arrays.sort(names);
        StringBuilder list = new StringBuilder();
        int count = 0;
        for (String name : names) {
            if (!name.toLowerCase().matches(VIDEOS)) {
                continue;
            }
            String title = name.substring(0, name.lastIndexOf('.'));
            String preview = "";
            for (String extension : PICTURES) {
                if (new File(folder, title + extension).isFile()) {
                    preview = base + "/" + encode(title + extension);
                }
            }
            list.append(count == 0 ? "" : ",")
                    .append("{\"id\":").append(++count)
                    .append(",\"title\":\"").append(title.replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"preview\":\"").append(preview)
                    .append("\",\"video\":\"").append(base).append('/').append(encode(name)).append("\"}");
        }
        return "{\"count\":" + count + ",\"list\":[" + list + "]}";
    }

    private static String encode(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }
}
