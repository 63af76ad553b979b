package com.example.baselib;

import com.example.baselib.utils.util.XLThreadPoolUtil;

import org.junit.Test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class GoodSrcAndPoolTest {

    @Test
    public void poolIsSharedByNameAndRebuiltAfterShutdown() {
        ThreadPoolExecutor pool = XLThreadPoolUtil.getInstance("test-a", 1, 2, 3L, new ArrayBlockingQueue<>(1));
        assertEquals(3, pool.getKeepAliveTime(TimeUnit.SECONDS));
        assertEquals(2, pool.getMaximumPoolSize());
        assertSame(pool, XLThreadPoolUtil.getInstance("test-a", 5, 5, 9L, new ArrayBlockingQueue<>(1)));
        assertNotSame(pool, XLThreadPoolUtil.getInstance("test-b", 1, 1, 1L, new ArrayBlockingQueue<>(1)));

        pool.shutdown();
        ThreadPoolExecutor again = XLThreadPoolUtil.getInstance("test-a", 1, 4, 1L, new ArrayBlockingQueue<>(1));
        assertNotSame(pool, again);
        assertEquals(4, again.getMaximumPoolSize());
        again.shutdown();
        XLThreadPoolUtil.getInstance("test-b", 1, 1, 1L, new ArrayBlockingQueue<>(1)).shutdown();
    }
}
