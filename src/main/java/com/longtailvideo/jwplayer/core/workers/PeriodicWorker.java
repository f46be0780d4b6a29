package com.longtailvideo.jwplayer.core.workers;

/**
 * A runnable that repeatedly does its work on its own thread until it is stopped.
 */
public abstract class PeriodicWorker implements Runnable {
    private final int intervalMs;
    private Thread thread;

    public PeriodicWorker() {
        this.intervalMs = (1 * 100);
    }

    /**
     * Subclasses should implement this method to do their periodic job.
     */
    protected abstract void doWork();

    /**
     * Start this worker.
     */
    public final void start() {
        if (this.thread == null) {
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    /**
     * Stop this worker.
     */
    public final synchronized void stop() {
        if (this.thread != null) {
            this.thread.interrupt();
            this.thread = null;
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            while (this.thread != null) {
                this.doWork();
                try {
                    Thread.sleep(this.intervalMs);
                } catch (InterruptedException e) {
                    break;
                }
            }
        } finally {
            synchronized (this) {
                notifyAll();
            }
        }

    }
}
