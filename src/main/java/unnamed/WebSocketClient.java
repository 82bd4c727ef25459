/*
 * Keeps one OkHttp WebSocket to a single channel URL, reconnecting while listeners, queued data or
 * a retained message remain and closing when none do. Outgoing objects become JSON in a queue
 * handled on a single-thread scheduled executor, which sends them in order once onOpen has set the
 * socket, retries a refused send after 5 s and repeats a retained message every pollInterval
 * seconds. Incoming text is kept as lastMessage and handed to each listener, decoded by Gson
 * unless it wants a String, through a Handler.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Веб-сокет клиент для бэкэнда.
 * Слушает только один канал.
 */
public class WebSocketClient extends WebSocketListener {

    private static boolean debugLogging = false;

    private final Gson gson = new Gson();
    /**
     * Copy-on-write list, so the loops in onMessage and removeListener walk a snapshot while
     * listeners are added or removed on other threads.
     */
    private CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * send, clearQueue, the flush after onOpen and the scheduled retries and reconnects all run on
     * this one thread in turn.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private OkHttpClient httpClient;
    private WebSocket socket;
    private final WebSocketChannelParams target;
    private final Request request;
    private boolean active;
    private ArrayDeque<String> queue = new ArrayDeque<>();
    private boolean retainLast;
    private String lastMessage;
    private ScheduledFuture<?> sendTask;
    private int pollInterval;
    private String LOG_TAG = "WebSocketConnection(" + this + "): ";
    /**
     * Created on the thread that constructs the client, so listener callbacks are delivered on
     * that thread's looper.
     */
    private final Handler handler = new Handler();

    WebSocketClient(WebSocketChannelParams target) {
        this.target = target;
        String url = target.getServerUri() + target.getId();
        request = new Request.Builder().url(url).build();
        // pollInterval is used in seconds: a channel timeout under 60 gives 40, otherwise 20 less,
        // so 30 gives 40 and 120 gives 100.
        pollInterval = target.getChannelTimeout() < 60 ? 40 : target.getChannelTimeout() - 20;
    }

    private <D> void notifyListener(final String message, final MessageListener<D> listener) {
        try {
            // A String listener gets the raw text; any other type is decoded by Gson, and a decode
            // failure is posted to onError instead.
            if (listener.getType().equals(String.class)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(target, (D) message);
                    }
                });
            } else {
                final D decoded = gson.fromJson(message, listener.getType());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(target, decoded);
                    }
                });
            }
        } catch (final Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(target, e);
                }
            });
        }
    }

    public static void setDebugLogging(boolean logging) {
        WebSocketClient.debugLogging = logging;
    }

    private void deactivate() {
        lastMessage = null;
        active = false;
        if (socket != null) {
            socket.close(1000, "NORMAL CLOSE");
            socket = null;
        }
    }

    private void connect() {
        if (socket == null) {
            httpClient.newWebSocket(request, this);
        }
    }

    private void cancelSendTask() {
        if (sendTask != null) {
            sendTask.cancel(false);
            sendTask = null;
        }
    }

    private void flushQueue() {
        if (!queue.isEmpty()) {
            String data = "";
            while (!queue.isEmpty()) {
                // With no open socket the queue is kept and activate starts a connection if none
                // is wanted yet; onOpen flushes again.
                if (socket == null) {
                    activate();
                    return;
                }
                data = queue.poll();
                // A refused message goes back to the head of the queue and the whole flush is
                // retried in 5 s, keeping the order.
                if (!socket.send(data)) {
                    queue.addFirst(data);
                    sendTask = executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            flushQueue();
                        }
                    }, 5, TimeUnit.SECONDS);
                    return;
                }
            }
            // data holds the last message sent here, since the loop ran at least once; when
            // retained it is queued again and resent every pollInterval seconds, for example every
            // 40 s for a short channel timeout.
            if (retainLast) {
                queue.add(data);
                sendTask = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        flushQueue();
                    }
                }, pollInterval, TimeUnit.SECONDS);
            } else if (socket != null && listeners.isEmpty()) {
                deactivate();
            }
        }
    }

    public WebSocketClient setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public WebSocketClient addListener(@NonNull MessageListener l) {
        activate();
        // activate runs before the listener is added; addIfAbsent ignores a listener already
        // present.
        listeners.addIfAbsent(l);
        return this;
    }

    // кидаем данные по вебсокету
    public void send(final Object data, final boolean retain) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                cancelSendTask();
                // жсончик
                String json = gson.toJson(data);
                // проверяем, предполагается ли повторная отправка
                if (retainLast) {
                    try {
                        // и если что, удаляем последнее, ибо дубли
                        queue.removeLast();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Stored after the removal check, so the next send knows whether the tail of the
                // queue is this message's repeat copy.
                retainLast = retain;
                queue.add(json);
                // берем ленту и пишем
                flushQueue();
            }
        });
    }

    public WebSocketClient resendLast(@NonNull MessageListener l) {
        // Only a subscribed listener can ask; it alone gets the last text again, decoded on the
        // caller's thread and delivered through the handler.
        if (!listeners.contains(l)) {
            throw new RuntimeException("Даю только подписчикам.");
        }
        if (lastMessage != null && !lastMessage.isEmpty()) {
            notifyListener(lastMessage, l);
        }
        return this;
    }

    public WebSocketClient removeListener(MessageListener l) {
        if (!listeners.isEmpty()) {
            for (MessageListener listener : listeners) {
                // Also drops null entries; removing during the loop works because the loop walks a
                // snapshot.
                if (listener == null || listener.equals(l)) listeners.remove(listener);
            }
            if (!retainLast && queue.isEmpty() && listeners.isEmpty()) {
                deactivate();
            }
        }
        return this;
    }

    boolean matchesTarget(WebSocketChannelParams target) {
        return this.target.equals(target);
    }

    void activate() {
        if (!active) {
            active = true;
            connect();
        }
    }

    public void clearQueue() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Stops retaining and empties the queue, but leaves the socket and listeners as
                // they are.
                retainLast = false;
                queue.clear();
                cancelSendTask();
            }
        });
    }

    boolean isActive() {
        return active;
    }

    @Override
    public void onClosed(WebSocket s, int code, String reason) {
    }

    @Override
    public void onClosing(WebSocket s, int code, String reason) {
        // Only the adopted socket counts; when work remains the reconnect is posted to the
        // handler, otherwise the client becomes inactive and ConnectionManager drops it on its
        // next scan.
        if (s == socket) {
            socket = null;
            if (!retainLast && queue.isEmpty() && listeners.isEmpty()) {
                active = false;
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connect();
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(WebSocket socket, Throwable t, Response response) {
        // Only the current socket counts, or any socket while none is open (a first connect that
        // failed before onOpen). A reconnect is tried after 15 s while work remains.
        if (socket == this.socket || this.socket == null) {
            t.printStackTrace();
            if (this.socket != null || active) {
                this.socket = null;
                if (!retainLast && queue.isEmpty() && listeners.isEmpty()) {
                    active = false;
                } else {
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            connect();
                        }
                    }, 15, TimeUnit.SECONDS);
                }
            }
        }
    }

    @Override
    public void onMessage(final WebSocket socket, final String text) {
        if (socket == this.socket) {
            if (debugLogging) {
                Log.d(LOG_TAG, "MESSAGE = " + text);
            }
            // Stored for resendLast before delivery; each listener gets its own thread so Gson
            // decoding stays off the thread that called onMessage.
            lastMessage = text;
            for (final MessageListener listener : listeners) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        notifyListener(text, listener);
                    }
                }).start();
            }
            // A message received with no listeners and nothing queued or retained closes the
            // socket.
            if (!retainLast && queue.isEmpty() && listeners.isEmpty()) {
                deactivate();
            }
        }
    }

    @Override
    public void onMessage(WebSocket s, ByteString bytes) {
        if (debugLogging) {
            Log.d(LOG_TAG, "MESSAGE = " + bytes.hex());
        }
    }

    @Override
    public void onOpen(WebSocket s, Response r) {
        // A socket that opens after deactivate is cancelled instead of adopted.
        if (active) {
            socket = s;
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    flushQueue();
                }
            });
        } else {
            s.cancel();
        }
    }

}
