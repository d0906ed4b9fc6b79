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

import jakarta.activation.DataHandler;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.ContentDisposition;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

public class UploadServer {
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
        MimeMultipart request = new MimeMultipart(new ByteArrayDataSource(body, contentType));
        String data = null;
        MimeMultipart attachments = new MimeMultipart();
        for (int i = 0; i < request.getCount(); i++) {
            BodyPart part = request.getBodyPart(i);
            String name = new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name");
            if ("data".equals(name)) {
                data = new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } else {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.setDataHandler(new DataHandler(new ByteArrayDataSource(part.getInputStream(), part.getContentType())));
                attachment.setFileName(name);
                attachments.addBodyPart(attachment);
            }
        }
        if (data == null) {
            return error("The data part is missing.");
        }
        Object email = new Gson().fromJson(data, Map.class).get("email");
        if (email == null || email.toString().isEmpty()) {
            return error("The data has no e-mail.");
        }

        MimeBodyPart text = new MimeBodyPart();
        text.setText(data, "UTF-8");
        attachments.addBodyPart(text, 0);
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setRecipient(Message.RecipientType.TO, new InternetAddress(email.toString()));
        mail.setSubject("Site induction checklist");
        mail.setContent(attachments);
        File dir = new File(mailDir, "upload-" + (++uploads));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "mail.eml"))) {
            mail.writeTo(out);
        }
        return "{\"status\":\"success\"}";
    }

    private static String error(String message) {
        return "{\"status\":\"error\",\"message\":" + new Gson().toJson(message) + "}";
    }
}
