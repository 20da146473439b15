// Stand-in for the HTTP client's form POST request: b(url) starts it, s(key, value) adds a form
// field, u(priority) sets the priority, t() builds it and p(listener) sends it off the main thread,
// then answers the listener on the main thread.
package t1;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import v1.e_2;

import z1.p_2;

public class a_2 {
    private final String url;
    private final StringBuilder form = new StringBuilder();
    private int threadPriority = Thread.NORM_PRIORITY;
    private byte[] body;

    private a_2(String url) {
        this.url = url;
    }

    public static a_2 b(String url) {
        return new a_2(url);
    }

    public a_2 s(String key, String value) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8));
        return this;
    }

    public a_2 u(e_2 priority) {
        threadPriority = priority == e_2.LOW ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY;
        return this;
    }

    public a_2 t() {
        body = form.toString().getBytes(StandardCharsets.UTF_8);
        return this;
    }

    public void p(p_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                main.post(() -> {
                    if (code < 400) {
                        listener.onResponse(text);
                    } else {
                        listener.a(new x1.a_2(text, "HTTP " + code));
                    }
                });
            } catch (Exception e) {
                main.post(() -> listener.a(new x1.a_2("", e.toString())));
            }
        });
        thread.setPriority(threadPriority);
        thread.start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
