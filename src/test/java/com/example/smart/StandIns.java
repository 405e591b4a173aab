package com.example.smart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

/** Starts the stand-ins of stubs/ and the broker on the addresses that smart.server and smart.mqtt give (pom.xml). */
final class StandIns {
    private StandIns() {
    }

    /** A fresh cgiServer stand-in, seeded from stubs/cgi_data.json. */
    static Process cgiServer() throws Exception {
        URI uri = URI.create(System.getProperty("smart.server"));
        Process process = new ProcessBuilder("python3", "stubs/cgi_server.py", "--port", String.valueOf(uri.getPort()))
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            process.destroy();
            throw new IllegalStateException("cgiServer stand-in did not start: " + line);
        }
        new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // the stand-in's log is not needed
                }
            } catch (java.io.IOException closed) {
                // the stand-in was stopped
            }
        }).start();
        return process;
    }

    /** Debian's mosquitto, anonymous clients allowed on this machine only. */
    static Process broker() throws Exception {
        int port = URI.create(System.getProperty("smart.mqtt")).getPort();
        Process process = new ProcessBuilder("/usr/sbin/mosquitto", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return process;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        process.destroy();
        throw new IllegalStateException("mosquitto did not start");
    }

    /** In the stand-in's place: a server that answers every request with 200 and the text, as a proxy's error page would. */
    static HttpServer answering(String text) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("smart.server")).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** As on a device, the owner's OkHttp client throws NetworkOnMainThreadException for a request made on the main thread. */
    static <T> T onDeviceNetwork(T owner) throws Exception {
        Field field = owner.getClass().getDeclaredField("client");
        field.setAccessible(true);
        field.set(owner, ((OkHttpClient) field.get(owner)).newBuilder().addInterceptor(chain -> {
            if (Looper.getMainLooper().isCurrentThread()) {
                throw new NetworkOnMainThreadException();
            }
            return chain.proceed(chain.request());
        }).build());
        return owner;
    }

    static void stop(Process process) throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }

    /** Posts one mission to the stand-in, as the app does, to read its state. */
    static JSONObject post(JSONObject request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("smart.server") + "/server/cgiServer").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream body = connection.getOutputStream()) {
            body.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A text file the stand-in serves. */
    static String get(String path) throws Exception {
        try (java.io.InputStream in = new URL(System.getProperty("smart.server") + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The root of the newest window (a PopupWindow's too) that holds the view. */
    @SuppressWarnings("unchecked")
    static View popupContent(int id) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global);
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i);
            }
        }
        throw new AssertionError("no window shows the view");
    }

    /** Runs the main looper until the condition holds: answers from other threads arrive through it. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 10 s");
    }

    static void awaitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
