/*
 * Keeps a name-to-pool map so that callers asking for the same name share one pool.
 */
package com.example.baselib.utils.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按名称复用的线程池，keepAliveTime 单位为秒。
 */
public class XLThreadPoolUtil {
    private static final Map<String, ThreadPoolExecutor> POOLS = new HashMap<>();

    public static synchronized ThreadPoolExecutor getInstance(String poolName, int corePoolSize, int maximumPoolSize,
                                                              long keepAliveTime, BlockingQueue<Runnable> workQueue) {
        ThreadPoolExecutor pool = POOLS.get(poolName);
        // Sizes, keep-alive and queue count only when the pool is created; a later call with the
        // same name gets the existing pool unchanged, and a shut-down pool is replaced.
        if (pool == null || pool.isShutdown()) {
            pool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);
            POOLS.put(poolName, pool);
        }
        return pool;
    }
}
