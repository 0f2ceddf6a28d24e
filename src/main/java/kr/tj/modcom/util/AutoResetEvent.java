/*
 * Hands a signal to one waiter at a time. set opens the gate and wakes one thread, and a
 * successful waitOne closes it again. Two sets with nobody waiting still let only one later waiter
 * through.
 */
package kr.tj.modcom.util;

/** A gate that lets one waiter through per set() and then closes again. */
public class AutoResetEvent {
    private boolean open;

    public AutoResetEvent(boolean initialState) {
        open = initialState;
    }

    public synchronized void set() {
        open = true;
        notify();
    }

    public synchronized boolean waitOne(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The loop checks the gate again after each wake, because wait can return early or another
        // thread can take the gate first.
        while (!open) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        open = false;
        return true;
    }
}
