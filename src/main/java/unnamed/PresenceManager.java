/*
 * Process-wide presence store. It keeps this app's own levels and picks the highest as the current
 * status. It also caches fetched status text per channel with its time. Text is fetched through
 * the StreamFetcher from setFetcher, retried on failure, stored by updateStatus and pushed to
 * every PresenceListener, each of which filters by channel. retryCount doubles as the busy flag:
 * -1 means no fetch is running, and only then do addListener and requestIfIdle start one.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public enum PresenceManager {
    INSTANCE;

    private StreamFetcher fetcher;
    /**
     * Own presences keyed by level, one per level, with a later one replacing the earlier.
     */
    private HashMap<Integer, Presence> levels = new HashMap();
    private int retryCount = -1;
    /**
     * Per channel: the time of the last update in milliseconds and the status text.
     */
    private HashMap<WebSocketChannelParams, PairedData<Long, String>> cache = new HashMap();
    private final HashSet<PresenceListener> listeners = new HashSet();

    private void notifyListeners(final WebSocketChannelParams params, final String status) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            PresenceListener listener = (PresenceListener) iterator.next();
            listener.onPresenceChanged(params, status);
        }

    }

    private void requestStatus(final WebSocketChannelParams params) {
        if (retryCount < 0) {
            retryCount = 0;
        }
        // The fetcher gets the part of params.getId() before its first underscore, for example 42
        // from 42_presence.b1.
        fetcher.fetch(params.getId().split("_")[0], new BidirectionalCallbacks.Callback2() {
            @Override
            public void onSecond(Object error) {
                retry((Integer) error);
            }

            @Override
            public void onFirst(Object result) {
                handleResult((String) result);
            }

            public void handleResult(String result) {
                updateStatus(params, result);
                // Success ends the busy period so a later request can start.
                retryCount = -1;
            }

            // up to 5 attempts, then fall back to an empty status
            public void retry(Integer error) {
                ++retryCount;
                // Counting from 0, the fifth failure brings retryCount to 5, so at most five
                // fetches are made before the empty JSON object is stored and announced.
                if (retryCount < 5) {
                    requestStatus(params);
                } else {
                    retryCount = -1;
                    PresenceManager.INSTANCE.updateStatus(params, "{}");
                }

            }
        });
    }

    public Presence addLevels(@NonNull Presence... presences) {
        Presence[] array = presences;
        int length = presences.length;

        for(int i = 0; i < length; ++i) {
            Presence presence = array[i];
            this.levels.put(Integer.valueOf(presence.getLevel()), presence);
        }

        return this.getCurrentStatus();
    }

    public Presence getCurrentStatus() {
        // the highest set level wins
        for(int level = 6; level >= 0; --level) {
            if(this.levels.get(Integer.valueOf(level)) != null) {
                return this.levels.get(Integer.valueOf(level));
            }
        }

        // With no stored level in 0 to 6 a fresh level-0 Presence is returned, and it never equals
        // a TimedPresence because the classes differ.
        return new Presence(0);
    }

    public void removeListener(PresenceListener listener) {
        this.listeners.remove(listener);
    }

    public void addListener(final WebSocketChannelParams params, PresenceListener listener) {
        if (listener == null) {
            throw new NullPointerException("Ай-яй-яй! Низзя!");
        } else {
            this.listeners.add(listener);
            Iterator iterator = this.cache.entrySet().iterator();

            // drop cached statuses older than 15 seconds
            while(iterator.hasNext()) {
                java.util.Map.Entry<WebSocketChannelParams, PairedData<Long, String>> entry = (java.util.Map.Entry<WebSocketChannelParams, PairedData<Long, String>>) iterator.next();
                if (entry.getValue().getLeft() + 15000L < System.currentTimeMillis()) {
                    iterator.remove();
                }
            }

            // Without usable cached text a fetch starts only if none is running; otherwise the
            // cached text goes straight to this listener alone.
            if (this.cache.get(params) == null || this.cache.get(params).getRight() == null || this.cache.get(params).getRight().isEmpty()) {
                if (retryCount < 0) {
                    requestStatus(params);
                }
            } else {
                listener.onPresenceChanged(params, this.cache.get(params).getRight());
            }

        }
    }

    public Presence removeLevels(@NonNull Presence... presences) {
        Presence[] array = presences;
        int length = presences.length;

        for(int i = 0; i < length; ++i) {
            Presence presence = array[i];
            // Level 0 is never removed, so once added it stays as the floor.
            if(presence.getLevel() > 0) {
                this.levels.remove(Integer.valueOf(presence.getLevel()));
            }
        }

        return this.getCurrentStatus();
    }

    public void updateStatus(WebSocketChannelParams params, String status) {
        PairedData previous = (PairedData)this.cache.get(params);
        this.cache.put(params, new PairedData(Long.valueOf(System.currentTimeMillis()), status));
        // Listeners hear only text that differs from the previous entry, but the timestamp is
        // refreshed either way, which keeps the entry cached for another 15 s.
        if(previous == null || !((String)previous.getRight()).equals(status)) {
            this.notifyListeners(params, status);
        }

    }
    public void setFetcher(StreamFetcher fetcher) {
        this.fetcher = fetcher;
    }


    /**
     * Works like addListener, including pruning entries older than 15 s, except that it never
     * starts a fetch when nothing is cached.
     */
    public void subscribe(WebSocketChannelParams params, PresenceListener listener) {
        if(listener == null) {
            throw new NullPointerException("Ай-яй-яй! Низзя!");
        } else {
            this.listeners.add(listener);
            Iterator iterator = this.cache.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(((Long)((PairedData)entry.getValue()).getLeft()).longValue() + 15000L < System.currentTimeMillis()) {
                    iterator.remove();
                }
            }

            if(this.cache.get(params) != null && ((PairedData)this.cache.get(params)).getRight() != null && !((String)((PairedData)this.cache.get(params)).getRight()).isEmpty()) {
                listener.onPresenceChanged(params, (String)((PairedData)this.cache.get(params)).getRight());
            }
        }
    }

    /**
     * Lets callers ask for a fresh status without starting a fetch while one is running.
     */
    public void requestIfIdle(final WebSocketChannelParams params) {
        if (retryCount < 0) {
            requestStatus(params);
        }
    }
}
