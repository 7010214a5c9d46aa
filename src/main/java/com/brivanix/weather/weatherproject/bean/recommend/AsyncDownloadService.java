/*
 * Keeps a cached zip of recommendation pages up to date and shows its extracted HTML index in
 * RecommendActivity. onCreate builds the download URL from locale, SIM country, package name and
 * network type, then derives the zip and index paths from that URL. onStartCommand seeds the cache
 * from the bundled asset when no zip exists yet. onHandleIntent then either opens the index and
 * refreshes it in the background, or only refreshes. All download-and-extract work goes through
 * one static executor, so refreshes run one after another even after the service has stopped
 * itself.
 */
package com.brivanix.weather.weatherproject.bean.recommend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AsyncDownloadService extends IntentService {
    /**
     * The leading slash does not make this absolute here: new File(getCacheDir(), FOLDER) resolves
     * it as the child directory "recommend" of the cache directory.
     */
    private final static String FOLDER = "/recommend";

    /**
     * Filled in order with locale, upper-cased SIM country ISO, package name and active network
     * type name, e.g. hl=en_US&geo=US&id=<package>&nt=WIFI; the values are inserted without
     * encoding.
     */
    private static final String URL_PATTERN = "https://gift.recommend.example/index.zip?hl=%s&geo=%s&id=%s&nt=%s";
    /**
     * Static so queued work outlives each service instance. IntentService stops itself once
     * onHandleIntent returns, but tasks submitted here keep running. One thread, so that no two
     * tasks write or extract the same zip at once.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final static String ACTION_DISPLAY = "ACTION_DISPLAY";
    private final static String ACTION_DOWNLOAND_UNZIP = "ACTION_DOWNLOAND_UNZIP";

    /**
     * These four fields are set once in onCreate and later read by tasks running on EXECUTOR.
     */
    private URL mUrl;
    private File mZipFile;
    File mIndexFile;
    private RecommendGAHelper mGAHelper;

    public AsyncDownloadService() {
        super("AsyncDownloadService");
    }

    /**
     * Returns null when the formatted string does not parse as a URL; the exception is only
     * printed.
     */
    private URL createUrl() {
        String hl = Locale.getDefault().toString();
        TelephonyManager manager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        String geo = manager.getSimCountryIso().toUpperCase();

        String networkType = "";
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network, the nt parameter is left empty rather than omitted.
        if (info != null) {
            networkType = info.getTypeName();
        }
        String result = String.format(URL_PATTERN, hl, geo, getPackageName(), networkType);
        URL url = null;
        try {
            url = new URL(result);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Only one directory level is created, which is enough because the cache directory itself
     * already exists.
     */
    private File getZipFile(URL url) {
        File dir = new File(getCacheDir(), FOLDER);
        if (!dir.exists()) {
            dir.mkdir();
        }
        String fileName = url.getPath();
        // Keeps the last path segment with its leading slash: for path "/index.zip", lastIndexOf
        // returns 0, giving "/index.zip", and the result is <cache>/recommend/index.zip.
        fileName = fileName.substring(fileName.lastIndexOf("/"));
        return new File(dir, fileName);
    }

    private File getIndexFile(File zipFile) {
        // The index page sits next to the zip, ".../index.zip" becoming ".../index.html"; replace
        // acts on every ".zip" in the whole path.
        return new File(zipFile.getPath().replace(".zip", ".html"));
    }

    /**
     * Extracts every entry into the zip's own directory and overwrites existing files; it does
     * nothing when the zip is absent. On any failure the index file is deleted, so a later display
     * request takes the download-first branch, while files already extracted stay on disk.
     */
    private void unzip() {
        if (mZipFile != null && mZipFile.exists()) {
            long start = System.currentTimeMillis();
            Log.d("互推插件", "开始解压");
            ZipInputStream zis = null;
            try {
                zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(mZipFile)));
                ZipEntry ze;
                int count;
                byte[] buffer = new byte[1024];
                File baseDir = mZipFile.getParentFile();
                // Canonical paths resolve ".." and links, so the containment check below compares
                // real locations.
                String basePath = baseDir.getCanonicalPath();
                while ((ze = zis.getNextEntry()) != null) {
                    File file = new File(baseDir, ze.getName());
                    String filePath = file.getCanonicalPath();
                    // Any entry resolving outside the base directory aborts the whole extraction,
                    // e.g. "../x.html" resolves to the cache directory itself. Appending the
                    // separator stops a sibling such as "recommend2" from passing the prefix test.
                    if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator))
                        throw new IOException("Entry is outside of the target directory: " +
                                ze.getName());
                    // Parents are created for file entries too, since archives need not contain
                    // explicit directory entries.
                    File dir = ze.isDirectory() ? file : file.getParentFile();

                    if (!dir.isDirectory() && !dir.mkdirs())
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());

                    if (ze.isDirectory()) continue;
                    // The stream is closed in finally even when the copy fails; the rethrown
                    // exception reaches the outer catch, which records the failure.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while ((count = zis.read(buffer)) != -1)
                            fileOutputStream.write(buffer, 0, count);
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        fileOutputStream.close();
                    }
                }
                Log.d("互推插件", "解压成功");
                long end = System.currentTimeMillis();
                // The reported value is elapsed milliseconds, measured from start to the end of
                // the last entry.
                mGAHelper.sendTimingEvent("解压", "成功", end - start);
            } catch (Exception e) {
                mIndexFile.delete();
                e.printStackTrace();
                Log.d("互推插件", "解压失败");
                long end = System.currentTimeMillis();
                mGAHelper.sendTimingEvent("解压", "失败", end - start);
            } finally {
                if (zis != null)
                    try {
                        zis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Queued behind any earlier task on the single thread, so it never overlaps another download
     * or extraction.
     */
    private void downloadAndUnzipAsync() {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                downloadAndUnzip();
            }
        });
    }

    /**
     * unzip runs whatever the download outcome: after a non-200 reply the previous zip is
     * untouched and is extracted again, while after an IOException the zip has been deleted and
     * unzip skips.
     */
    final void downloadAndUnzip() {
        download();
        unzip();
    }

    /**
     * Streams the response straight into mZipFile with 30-second connect and read timeouts. Only a
     * 200 reply writes the file; any other code leaves the old zip in place and is reported as a
     * failure.
     */
    private void download() {
        InputStream in = null;
        FileOutputStream out = null;
        HttpURLConnection urlConnection = null;
        long start = System.currentTimeMillis();
        try {
            Log.d("互推插件", "开始下载");
            urlConnection = (HttpURLConnection) mUrl.openConnection();
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setUseCaches(false);
            boolean ok = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
            if (ok) {
                in = urlConnection.getInputStream();
                out = new FileOutputStream(mZipFile);
                int len = 0;
                byte[] buf = new byte[1024];
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            Log.d("互推插件", ok ? "下载成功" : "下载失败");
            long end = System.currentTimeMillis();
            mGAHelper.sendTimingEvent("下载", ok ? "成功" : "失败", end - start);
        } catch (IOException e) {
            // A transfer that breaks midway leaves a partial zip, so it is removed here.
            mZipFile.delete();
            e.printStackTrace();
            Log.d("互推插件", "下载失败");
            long end = System.currentTimeMillis();
            mGAHelper.sendTimingEvent("下载", "失败", end - start);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    final String getIndexUri() {
        return Uri.fromFile(mIndexFile).toString() + "?id=" + getPackageName();
    }

    /**
     * Asks the service to show the recommendations, downloading first when no extracted index
     * exists yet.
     */
    public static void display(Context context) {
        Intent intent = new Intent(context, AsyncDownloadService.class);
        intent.setAction(ACTION_DISPLAY);
        context.startService(intent);
    }

    /**
     * Refreshes the cached zip and extracted pages without opening any screen.
     */
    public static void downloadButNotDisplay(Context context) {
        Intent intent = new Intent(context, AsyncDownloadService.class);
        intent.setAction(ACTION_DOWNLOAND_UNZIP);
        context.startService(intent);
    }

    /**
     * Writes the bundled index.zip asset over mZipFile; I/O errors are only printed.
     */
    private void copyDefault() {
        InputStream in = null;
        FileOutputStream out = null;
        AssetManager manager = getAssets();
        try {
            in = manager.open("index.zip");
            out = new FileOutputStream(mZipFile);
            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the zip path is derived from the URL path, and the index path from the
        // zip path.
        mUrl = createUrl();
        mZipFile = getZipFile(mUrl);
        mIndexFile = getIndexFile(mZipFile);
        mGAHelper = new RecommendGAHelper(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            switch (intent.getAction()) {
                case ACTION_DISPLAY:
                    displayAndDownload();
                    break;
                case ACTION_DOWNLOAND_UNZIP:
                    downloadAndUnzipAsync();
                    break;
            }
        }
    }

    /**
     * With an extracted index present, it is opened at once and refreshed in the background, so
     * new content appears on the next visit. Otherwise the download runs first on the executor and
     * the page opens only if an index exists afterwards.
     */
    private void displayAndDownload() {
        if (mIndexFile.exists()) {
            RecommendActivity.startRecommendActivity(this, getIndexUri());
            downloadAndUnzipAsync();
        } else {
            EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    downloadAndUnzip();
                    if (mIndexFile.exists()) {
                        RecommendActivity.startRecommendActivity(AsyncDownloadService.this, getIndexUri());
                    }
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before super queues the intent for onHandleIntent, so on a first start the asset
        // copy is already extracted and a display request finds an index even without network.
        if (mZipFile != null && !mZipFile.exists()) {
            copyDefault();
            unzip();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
