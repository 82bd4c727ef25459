/*
 * Downloads one URL to a file path by pairing an OkHttp asynchronous call with a separate
 * FileWriterThread, and both are given the same DataExchange. An interceptor wraps each response
 * body in a ProgressResponseBody, which reports progress, error messages and completion back to
 * the DownloadListener. The writer, call and listener fields are shared between the caller's
 * thread and OkHttp's callback threads. Setting any of them to null stops later cleanup or
 * notifications that check it. Each instance allows one download() call, and cancel() may follow
 * it.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Download one file from provided by url address.
 * <p>
 * Provide url and path to save - start download by calling download() - you will be notified of your download result through DownloadListener
 */
public class FileDownloader {
    
    private String url;
    private String path;
    private FileWriterThread writer;
    private Call call;
    /**
     * Becomes true on the first download() call, even if the URL then fails to build, so no
     * instance can be reused.
     */
    private boolean started;

    private DownloadListener listener;

    public interface DownloadListener {
        void onProgress(long currentBytes, long totalBytes);

        void onError(String message);

        void onCancel();

        void done();
    }

    /**
     * Provide url and path to save
     * @param url address to download from
     * @param path to save
     */
    public FileDownloader(@NonNull String url, @NonNull String path) {
        this.url = url;
        this.path = path;

        started = false;
    }

    /**
     * Start download
     * @param l is listener for download result
     * @return this downloader
     */
    public FileDownloader download(@NonNull DownloadListener l) {
        // The listener is assigned before the started check, so a rejected second call still
        // replaces the listener before it throws.
        this.listener = l;

        if (started) {
            throw new IllegalStateException("You can start download only once per instance. Create new one for new try");
        }

        started = true;

        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, and
            // the method then returns before any writer thread or call exists.
            request = new Request.Builder().url(url).build();
        }
        catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onError(e.getMessage());
            }

            return this;
        }

        // The writer thread and the wrapping response body share this exchange object.
        final DataExchange exchange = new DataExchange();

        // start saving file to disk
        writer = new FileWriterThread(path, exchange);
        // The writer thread starts before the request is enqueued, so it is already running when
        // body bytes begin to arrive.
        writer.start();

        // add interceptor to intercept IO response
        OkHttpClient client =  new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        okhttp3.Response originalResponse = chain.proceed(chain.request());

                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), new ProgressResponseBody.ProgressListener() {
                                    @Override
                                    public void onProgress(long bytesRead, long totalBytes) {
                                        if (listener != null) {
                                            listener.onProgress(bytesRead, totalBytes);
                                        }
                                    }

                                    @Override
                                    public void onMessage(String message) {
                                        // The error path interrupts the writer, which sets its
                                        // canceled flag so it deletes the partial file. It then
                                        // cancels the call and reports the message.
                                        if (writer != null) {
                                            writer.interrupt();
                                            writer = null;
                                        }

                                        if (call != null) {
                                            call.cancel();
                                            call = null;
                                        }

                                        if (listener != null) {
                                            listener.onError(message);
                                        }
                                    }

                                    @Override
                                    public void done() {
                                        if (listener != null) {
                                            listener.done();
                                        }
                                    }
                                }, exchange)).build();
                    }
                }).readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        call = client.newCall(request);

        // schedule async call
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {

                // For a non-2xx status the writer is interrupted, which deletes its file, and the
                // response is closed before the error is reported.
                if (!response.isSuccessful()) {
                    if (writer != null) {
                        writer.interrupt();
                        writer = null;
                    }
                    response.close();
                    if (listener != null) {
                        listener.onError("Unexpected code " + response);
                    }
                    return;
                }

                // Reading the whole body as a string pulls every byte through the wrapping body.
                // The returned string is discarded, and completion is reported through its done()
                // callback.
                response.body().string();
            }
        });

        return this;
    }

    /**
     * Cancel download session
     */
    public void cancel() {
        // Cleanup runs in this order: the writer, then the call, then one onCancel. Clearing the
        // listener afterwards silences any later callbacks from background threads.
        if (writer != null) {
            writer.interrupt();
            writer = null;
        }

        if (call != null) {
            call.cancel();
            call = null;
        }

        if (listener != null) {
            listener.onCancel();
        }
        listener = null;

    }
}
