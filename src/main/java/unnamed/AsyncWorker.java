/*
 * Runs one computation on a new thread and publishes its byte result through volatile fields, with
 * run storing result before it clears running.
 */
package unnamed;

public final class AsyncWorker implements Runnable {

    private int attempts = 0;
    private boolean finished = false;
    private int progress = 0;
    public volatile byte result;
    private String threadName, threadFile;
    private int threads = 0;
    public volatile boolean running = false;

    public AsyncWorker(String threadName, String threadFile, int threadCount) {
        this.threadName = threadName;
        this.threadFile = threadFile;
        threads = threadCount;
    }

    public final void start() {
        // Only starts a worker thread when a positive count was given
        if (threads > 0) {
            // Set before the thread starts, so a caller polling running after start returns never
            // sees false while the work is pending.
            running = true;
            new Thread(this).start();
        }
    }

    public final void run() {
        result = compute(threadFile, threadName);
        // Written after result, so a reader that sees false here also sees the stored result.
        running = false;
    }

    private byte compute(String file, String name) {
        return 0;
    }
}
