/*
 * Downloads a URL to a local file path in the background with OkHttp and reports progress,
 * completion or failure through a listener. download builds a GET request and enqueues it, then
 * returns at once; the callback runs on OkHttp's worker thread, so the listener is called off the
 * caller's thread. A successful body is streamed into the file in 2048-byte chunks, with a
 * percentage reported after each chunk.
 */
package com.calvolio.andr.server.live;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    public static void download(String url, final String path, final DownloadListener2 listener) {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures and failures while writing both reach the listener
                // through onFailure with only the exception message.
                listener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;


                try {
                    is = response.body().byteStream();
                    // The body stream is taken before the status check, so a non-2xx reply still
                    // has its stream closed in finally after reporting code and message.
                    if (!response.isSuccessful()) {
                        listener.onFailure("HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    long total = response.body().contentLength();
                    File file = new File(path);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The float division gives whole percent, e.g. sum 1024 of total 4096
                        // gives 25; contentLength returns -1 when the server sends no length.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                    // Errors from opening the file, reading or writing all end here, and only the
                    // message text is passed on.
                    listener.onFailure(e.getMessage());
                } finally {
                    // Both streams are closed on every path, including the early HTTP-error
                    // return; a failing close is only printed.
                    if (is != null)
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                }

            }
        });

    }

    /**
     * Receives download results: onProgress gets a 0 to 100 percentage per chunk, onSuccess the
     * file's absolute path, onFailure a reason text.
     */
    public interface DownloadListener2 {
        void onProgress(int progress);

        void onSuccess(String path);

        void onFailure(String reason);
    }
}
