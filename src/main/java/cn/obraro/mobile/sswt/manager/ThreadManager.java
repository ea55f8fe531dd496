/*
 * Lazily builds one process-wide pool of three threads for background Runnables and hands it out
 * through getThreadPoolProxy.
 */
package cn.obraro.mobile.sswt.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 后台任务线程池
 */
public class ThreadManager {

    private static ThreadPoolProxy threadPoolProxy;

    public static synchronized ThreadPoolProxy getThreadPoolProxy() {
        if (threadPoolProxy == null) {
            threadPoolProxy = new ThreadPoolProxy(3);
        }
        return threadPoolProxy;
    }

    public static class ThreadPoolProxy {
        private final ThreadPoolExecutor executor;

        ThreadPoolProxy(int poolSize) {
            // Core and maximum are both 3 and the queue is unbounded, so extra tasks wait in the
            // queue instead of starting new threads. allowCoreThreadTimeOut lets idle threads end
            // after 30 seconds.
            executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }
    }
}
