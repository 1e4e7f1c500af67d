/*
 * Runs background computations on a thread pool and hands each result to the main thread.
 * Instances built with the same settings share one pool, looked up in a static map by a key made
 * from those settings. execute waits for queue room, runs compute on a pool thread, then posts
 * deliver to the main looper.
 */
package app.threadpool;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SharedExecutor {
    public interface BackgroundTask<T> {
        T compute();
        void deliver(T data);
    }

    private String name;
    private ThreadPoolExecutor executor;
    private Handler mainHandler;
    private int queueCapacity;

    public SharedExecutor(
            String name, int corePoolSize,
            int maxPoolSize, long keepAliveTime,
            TimeUnit timeUnit, int queueCapacity
    ) {
        synchronized (this) {
            this.name = name;
            // The queue bound is scaled by 1.5 and truncated, so 200000 becomes 300000. The map
            // key below still uses the unscaled value.
            this.queueCapacity = (int) (queueCapacity * 1.5);
            mainHandler = new Handler(Looper.getMainLooper());
            String key = buildKey(
                    name, corePoolSize,
                    maxPoolSize, keepAliveTime,
                    timeUnit, queueCapacity, ""
            );
            // A matching key reuses the existing pool, so its queue keeps the bound set when that
            // pool was first created.
            if (executors.containsKey(key)) {
                this.executor = executors.get(key);
            } else {
                this.executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maxPoolSize,
                        keepAliveTime,
                        timeUnit,
                        new LinkedBlockingQueue<Runnable>(this.queueCapacity)
                );
                executors.put(key, executor);
            }
        }

    }

    private static Map<String, ThreadPoolExecutor> executors = new Hashtable();

    private String buildKey(
            String name, int corePoolSize,
            int maxPoolSize, long keepAliveTime,
            TimeUnit timeUnit, int queueCapacity, String delimiter
    ) {
        // With the empty delimiter passed in, the settings are joined directly: "HB-ThreadPools",
        // 5, 10, 10, SECONDS and 200000 give "HB-ThreadPools51010SECONDS200000".
        StringBuilder result = new StringBuilder();
        result.append(name).append(delimiter);
        result.append(corePoolSize).append(delimiter);
        result.append(maxPoolSize).append(delimiter);
        result.append(keepAliveTime).append(delimiter);
        result.append(timeUnit.toString()).append(delimiter);
        result.append(queueCapacity);
        return result.toString();
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    private void waitForQueue() {
        while (true) {
            int size = getQueueSize();
            // Polls every 100 ms, blocking the caller until the queue holds fewer tasks than the
            // scaled bound.
            if (size >= queueCapacity) {
                SystemClock.sleep(100);
            } else {
                break;
            }
        }
    }

    public <T> void execute(final BackgroundTask<T> task) {
        waitForQueue();
        executor.execute(() -> {
            T data = task.compute();
            // Reached only if compute returns without throwing; the result is then delivered on
            // the main thread.
            mainHandler.post(() -> {
               task.deliver(data);
            });
        });
    }
}
