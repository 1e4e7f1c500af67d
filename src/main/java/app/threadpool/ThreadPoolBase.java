/*
 * Gives each subclass one SharedExecutor built from overridable settings: 5 core threads, 10 max,
 * a 10-second keep-alive and a queue size of 200000 unless overridden. Only the name must be
 * supplied.
 */
package app.threadpool;

import java.util.concurrent.TimeUnit;

public abstract class ThreadPoolBase {
    private SharedExecutor executor = null;

    /**
     * These getters run before subclass fields are initialized, so overrides must not depend on
     * those fields.
     */
    public ThreadPoolBase() {
        executor = new SharedExecutor(
                getName(),
                getCorePoolSize(),
                getMaxPoolSize(),
                getKeepAliveTime(),
                TimeUnit.SECONDS,
                getQueueSize()
        );
    }

    protected abstract String getName();

    protected int getCorePoolSize() {
        return 5;
    }

    protected long getKeepAliveTime() {
        return 10;
    }

    protected int getMaxPoolSize() {
        return 10;
    }

    protected int getQueueSize() {
        return 200000;
    }

    public <T> void execute(SharedExecutor.BackgroundTask<T> task) {
        executor.execute(task);
    }
}
