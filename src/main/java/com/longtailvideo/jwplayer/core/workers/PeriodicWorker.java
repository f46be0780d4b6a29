package com.longtailvideo.jwplayer.core.workers;

/**
 * A runnable that repeatedly does its work on its own thread until it is stopped.
 */
public abstract class PeriodicWorker implements Runnable {
    private final int intervalMs;
    private Thread thread;

    public PeriodicWorker() {
        this.intervalMs = 100;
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
     * Stop this worker, and wait for its thread to end unless that has happened or this is it.
     */
    public final synchronized void stop() {
        if (this.thread != null) {
            Thread worker = this.thread;
            this.thread.interrupt();
            this.thread = null;
            try {
                while (worker.isAlive() && worker != Thread.currentThread()) {
                    wait(this.intervalMs);
                }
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
