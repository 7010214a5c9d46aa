package com.brivanix.weather.weatherproject.bean.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.Hits;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AsyncDownloadServiceTest {
    static {
        // The page's fixed https address is answered on this machine: by the server below.
        try {
            // Returning null for every protocol but https leaves those protocols with the default
            // handlers. The port is looked up on each connection, so each test's server, or a
            // closed port, takes effect without a new factory.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    int port = Integer.getInteger("recommend.port");
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySetByAnotherSandbox) {
            // the factory is kept for the whole JVM
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getCacheDir(), "recommend");
    private HttpServer server;
    /**
     * These fields are volatile because the handler runs on the server's pool threads while the
     * test thread sets and reads them.
     */
    private volatile byte[] page;
    private volatile String query;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicInteger served = new AtomicInteger();
    /**
     * Highest value inFlight has reached; it stays 1 as long as requests never overlap.
     */
    private volatile int mostAtOnce;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, which is published to the URL handler once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/index.zip", exchange -> {
            query = exchange.getRequestURI().getQuery();
            mostAtOnce = Math.max(mostAtOnce, inFlight.incrementAndGet());
            // Holds each request for 300 ms, so a second download started in the meantime would
            // raise inFlight to 2.
            LockSupport.parkNanos(300_000_000L);
            inFlight.decrementAndGet();
            served.incrementAndGet();
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        // A cached pool can serve two requests in parallel, so any one-at-a-time behaviour must
        // come from the service, not from the server.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("recommend.port", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds a one-entry zip in memory and uses the entry name exactly as given, including any
     * ".." segments.
     */
    private static byte[] zip(String name, String html) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private void start(String action) {
        Intent intent = new Intent(app, AsyncDownloadService.class).setAction(action);
        // Calling create and then startCommand with start id 1 mirrors a start by the system. The
        // work continues on other threads, so callers poll for results.
        Robolectric.buildService(AsyncDownloadService.class, intent).create().startCommand(0, 1);
    }

    private static String read(File file) throws IOException {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Polls up to 250 times at 20 ms intervals (about 5 s) until the file holds the text, then
     * asserts, so a timeout fails with a clear message.
     */
    private void await(File file, String text) throws Exception {
        for (int i = 0; i < 250 && !read(file).contains(text); i++) {
            Thread.sleep(20);
        }
        assertTrue(read(file).contains(text));
    }

    private static void awaitGone(File file) throws Exception {
        for (int i = 0; i < 250 && file.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(file.exists());
    }

    @Test
    public void displayShowsBundledPageAndRefreshesIt() throws Exception {
        page = zip("index.html", "<title>Fresh</title>");
        start("ACTION_DISPLAY");
        Intent shown = null;
        // The page activity is started from a background thread, so the next started activity is
        // polled instead of read once.
        for (int i = 0; i < 250 && shown == null; i++) {
            Thread.sleep(20);
            shown = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(RecommendActivity.class.getName(), shown.getComponent().getClassName());
        // The page is opened from the cache folder with the app's package name as its id query,
        // the same id the download request sends.
        assertEquals("file://" + new File(dir, "index.html").getPath() + "?id=" + app.getPackageName(),
                shown.getStringExtra("URL"));
        await(new File(dir, "index.html"), "Fresh");
        assertTrue(query.contains("id=" + app.getPackageName()));
        assertTrue(new File(dir, "more.html").exists());
    }

    @Test
    public void downloadReplacesZipAndUnzipsIt() throws Exception {
        page = zip("index.html", "<title>Fresh</title>");
        AsyncDownloadService.downloadButNotDisplay(app);
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AsyncDownloadService.class, intent).create().startCommand(0, 1);
        await(new File(dir, "index.html"), "Fresh");
        assertTrue(Hits.count("category=下载", "variable=成功") > 0);
    }

    @Test
    public void twoRefreshesDownloadOneAtATime() throws Exception {
        page = zip("index.html", "<title>Fresh</title>");
        start("ACTION_DOWNLOAND_UNZIP");
        start("ACTION_DOWNLOAND_UNZIP");
        // Waits until both requests are served. With the 300 ms pause in the handler, any overlap
        // would have pushed mostAtOnce to 2.
        for (int i = 0; i < 250 && served.get() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, served.get());
        assertEquals("both would write the same zip", 1, mostAtOnce);
    }

    @Test
    public void failedDownloadDeletesZip() throws Exception {
        // Binds a port and closes it at once, so the download's connection to that port is
        // refused.
        ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        System.setProperty("recommend.port", String.valueOf(closed.getLocalPort()));
        closed.close();
        start("ACTION_DOWNLOAND_UNZIP");
        awaitGone(new File(dir, "index.zip"));
        assertTrue("the bundled page stays", read(new File(dir, "index.html")).contains("<title>"));
    }

    @Test
    public void entryOutsideFolderAbortsAndRemovesPage() throws Exception {
        // The entry name ../escaped.html resolves to the cache folder's parent. The test expects
        // the page removed and nothing written outside the folder.
        page = zip("../escaped.html", "<title>Escaped</title>");
        start("ACTION_DOWNLOAND_UNZIP");
        awaitGone(new File(dir, "index.html"));
        assertFalse(new File(app.getCacheDir(), "escaped.html").exists());
    }
}
