/*
 * Single pool named "HB-ThreadPools" with the base defaults, created when the first getInstance
 * call initializes InstanceHolder.
 */
package app.threadpool;

public class ThreadPools extends ThreadPoolBase{
    public static ThreadPoolBase getInstance() {
        return ThreadPools.InstanceHolder.instance;
    }

    public static final class InstanceHolder {
        private static final ThreadPools instance = new ThreadPools();
    }

    @Override
    protected String getName() {
        return "HB-ThreadPools";
    }
}
