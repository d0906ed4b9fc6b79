/*
 * Stand-in for the company's server, which can't be had here: a small working replacement of its
 * upload.php for the launcher and the tests. It takes the multipart request that the app's
 * ApiRequestFactory builds (data, user_signature, user_image), keeps each upload in a folder of its
 * own as the mail it would send to the data's e-mail (mail.eml), and answers {"status":"success"};
 * a request without the data part or without an e-mail gets {"status":"error","message":"..."}.
 */
package uploadserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.MultipartStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    private static final String MAIL_BOUNDARY = "sic-report";
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)Content-Type: *(\\S+)");
    private final HttpServer server;
    private final File mailDir;
    private int uploads;

    /** Listens on 127.0.0.1 at port (0 for any free one); each upload goes to mailDir/upload-N. */
    public UploadServer(int port, File mailDir) throws IOException {
        this.mailDir = mailDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String reply;
        int code = 200;
        if (!exchange.getRequestURI().getPath().endsWith("/upload.php") || !"POST".equals(exchange.getRequestMethod())) {
            code = 404;
            reply = error("Not found.");
        } else {
            try {
                reply = upload(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            } catch (Exception e) {
                reply = error("Unreadable request: " + e.getMessage());
            }
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String upload(String contentType, byte[] body) throws Exception {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        MultipartStream request = new MultipartStream(new ByteArrayInputStream(body),
                boundary.getBytes(StandardCharsets.ISO_8859_1), 4096, null);
        String data = null;
        StringBuilder attachments = new StringBuilder();
        for (boolean more = request.skipPreamble(); more; more = request.readBoundary()) {
            String headers = request.readHeaders();
            Matcher name = NAME.matcher(headers);
            Matcher type = TYPE.matcher(headers);
            String partName = name.find() ? name.group(1) : "";
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            request.readBodyData(part);
            if ("data".equals(partName)) {
                data = part.toString("UTF-8");
            } else {
                attachments.append("--" + MAIL_BOUNDARY + "\r\nContent-Type: " + (type.find() ? type.group(1) : "application/octet-stream")
                        + "\r\nContent-Disposition: attachment; filename=\"" + partName + "\"\r\nContent-Transfer-Encoding: base64\r\n\r\n"
                        + Base64.getMimeEncoder().encodeToString(part.toByteArray()) + "\r\n");
            }
        }
        if (data == null) {
            return error("The data part is missing.");
        }
        Object email = new Gson().fromJson(data, Map.class).get("email");
        if (email == null || email.toString().isEmpty()) {
            return error("The data has no e-mail.");
        }

        String mail = "To: " + email + "\r\nSubject: Site induction checklist\r\nMIME-Version: 1.0\r\n"
                + "Content-Type: multipart/mixed; boundary=\"" + MAIL_BOUNDARY + "\"\r\n\r\n"
                + "--" + MAIL_BOUNDARY + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n" + data + "\r\n"
                + attachments + "--" + MAIL_BOUNDARY + "--\r\n";
        File dir = new File(mailDir, "upload-" + (++uploads));
        dir.mkdirs();
        Files.write(new File(dir, "mail.eml").toPath(), mail.getBytes(StandardCharsets.UTF_8));
        return "{\"status\":\"success\"}";
    }

    private static String error(String message) {
        return "{\"status\":\"error\",\"message\":" + new Gson().toJson(message) + "}";
    }
}
