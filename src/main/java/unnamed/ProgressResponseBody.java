/*
 * Response body wrapper that copies each chunk read from the network into a DataExchange and
 * reports progress to a listener. Reading the source drives it. Each read adds to a byte count and
 * passes the count and content length to onProgress. It then relays an error message from the
 * exchange, or hands over the chunk, or at end of stream puts an empty array and calls done.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps {@link ResponseBody} to automatically process incoming data
 * and report job progress
 */
class ProgressResponseBody extends ResponseBody {
    interface ProgressListener {
        void onProgress(long progress, long max);
        void onMessage(String message);
        void done();
    }

    private DataExchange exchange;
    private final ResponseBody body;
    private final ProgressListener listener;
    private BufferedSource cachedSource;

    ProgressResponseBody(ResponseBody body,
                         @NonNull ProgressListener listener,
    @NonNull DataExchange exchange) {
        this.body = body;
        this.listener = listener;
        this.exchange = exchange;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;

            @Override public long read(Buffer sink, long byteCount) throws IOException {
                long newBytes = super.read(sink, byteCount);
                // The ternary is evaluated before +=, so end of stream (-1) adds 0. Reads of 8192
                // and then 3000 bytes report 8192, then 11192.
                long progress = bytesRead += newBytes != -1 ? newBytes : 0;
                listener.onProgress(progress, body.contentLength());

                if (exchange.getErrorMessage() != null) {
                    listener.onMessage(exchange.getErrorMessage());
                } else if (newBytes == -1) {
                    // An empty array tells the consumer the stream has ended.
                    exchange.putData(new byte[0]);
                    listener.done();
                } else {
                    // Moves every byte now in sink into the exchange, blocking until the consumer
                    // has taken the previous chunk.
                    exchange.putData(sink.readByteArray());
                }

                return newBytes;
            }
        };
    }

    @Override public long contentLength() {
        return body.contentLength();
    }

    @Override public MediaType contentType() {
        return body.contentType();
    }

    @Override public BufferedSource source() {
        // Wrapped once and cached, so repeated calls share one source and one byte count.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(source(body.source()));
        }

        return cachedSource;
    }
}
