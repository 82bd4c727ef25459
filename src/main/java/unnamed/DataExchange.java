/*
 * Single-slot handoff of byte arrays between a producer thread and a consumer thread, guarded by
 * one lock and one condition, plus a volatile message string that readers can poll.
 */
package unnamed;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Facility for passing data between threads, based on a lock and condition.
 * Also provides facility for signaling errors.
 */
public class DataExchange {
    private byte[] data = null;
    private volatile String errorMessage = null;
    private volatile String notice = null;
    private final Lock lock = new ReentrantLock();
    private final Condition dataReady  = lock.newCondition();

    public DataExchange() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Blocks while an earlier array is still waiting, so the producer can be at most one array
     * ahead. If interrupted while waiting, the array is dropped.
     */
    public void putData(byte[] data) {
        try {
            lock.lock();

            while (this.data != null) {
                dataReady.await();
            }

            this.data = data;
            dataReady.signalAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void setNotice(String notice) {
        errorMessage = notice;
    }

    /**
     * Blocks until an array is present, empties the slot and wakes a waiting producer. Returns
     * null if interrupted.
     */
    public byte[] getData() {
        byte[] res = null;
        try {
            lock.lock();

            while (data == null) {
                dataReady.await();
            }

            res = data;
            data = null;
            dataReady.signalAll();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }

        return res;
    }
}
