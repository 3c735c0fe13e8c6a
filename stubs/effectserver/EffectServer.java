package effectserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in for the app's effect server, which these machines can't reach; JDK only.
 * POST /TYPE with the form field fileToUpload (a base64 PNG) posterizes the picture to
 * levels(TYPE) levels a channel, stores it and answers {"file_link":"NAME"};
 * GET /output/NAME serves it; anything else is 404.
 * Start: java stubs/effectserver/EffectServer.java [port]  (on 127.0.0.1, prints its address)
 */
public class EffectServer {
    public static int levels(String type) {
        return 2 + Math.floorMod(type.hashCode(), 4);
    }

    public static HttpServer start(int port) throws IOException {
        final File output = Files.createTempDirectory("effects").toFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(output, path.substring(path.lastIndexOf('/') + 1));
            if (exchange.getRequestMethod().equals("POST") && path.lastIndexOf('/') == 0 && path.length() > 1) {
                String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
                for (String field : form.split("&")) {
                    if (field.startsWith("fileToUpload=")) {
                        byte[] png = Base64.getMimeDecoder().decode(URLDecoder.decode(field.substring(13), StandardCharsets.UTF_8));
                        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(png));
                        posterize(picture, levels(path.substring(1)));
                        String name = UUID.randomUUID() + ".png";
                        ImageIO.write(picture, "png", new File(output, name));
                        send(exchange, "application/json", ("{\"file_link\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                }
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/output/") && file.isFile()) {
                send(exchange, "image/png", Files.readAllBytes(file.toPath()));
                return;
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    static void posterize(BufferedImage picture, int levels) {
        float step = 255f / (levels - 1);
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y), painted = 0xff000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    painted |= Math.round(Math.round((rgb >> shift & 0xff) / step) * step) << shift;
                }
                picture.setRGB(x, y, painted);
            }
        }
    }

    static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
