/*
 * Plain holder for a snapshot of thread pool counts and settings, with one getter and setter pair
 * per field and no link to a live pool.
 */
package com.example.baselib.bean;

/**
 * 线程池信息对象的 类
 */
public class PoolInfo {

    /*==================================ThreadPoolExecutor====================================*/
    //线程池的线程数量
    private int PoolSize;
    //队列中的任务数量
    private int QueueSize;
    //正在执行任务的线程数，由于任务完成过程随时变化，因此这是一个近似值
    private int ActiveCount;
    //已经完成的任务总数
    private long CompletedTaskCount;

    /**
     * ============ThreadPool的常规参数======
     */
    //是否允许核心线程在空闲超过保持时间后超时
    private boolean AllowsCoreThreadTimeOut;
    //轴心线程数
    private int CorePoolSize;
    //允许的最大线程数
    private int MaximumPoolSize;
    //线程池中曾经同时存在的最大线程数
    private int LargestPoolSize;
    //空闲线程的保持时间
    private long KeepAliveTime;


    /**
     * Every field starts at zero or false and keeps only what was last set.
     */
    public int getPoolSize() {
        return PoolSize;
    }

    public void setPoolSize(int poolSize) {
        PoolSize = poolSize;
    }

    public int getQueueSize() {
        return QueueSize;
    }

    public void setQueueSize(int queueSize) {
        QueueSize = queueSize;
    }

    public int getActiveCount() {
        return ActiveCount;
    }

    /**
     * No setter checks its range or compares it with other fields, so the active count may exceed
     * the pool size, or the core size may exceed the maximum.
     */
    public void setActiveCount(int activeCount) {
        ActiveCount = activeCount;
    }

    /**
     * Kept as a long, so running totals of completed tasks can pass the int range.
     */
    public long getCompletedTaskCount() {
        return CompletedTaskCount;
    }

    public void setCompletedTaskCount(long completedTaskCount) {
        CompletedTaskCount = completedTaskCount;
    }

    /**
     * Uses the "is" prefix of a boolean getter, unlike the "get" prefix of the other fields.
     */
    public boolean isAllowsCoreThreadTimeOut() {
        return AllowsCoreThreadTimeOut;
    }

    public void setAllowsCoreThreadTimeOut(boolean allowsCoreThreadTimeOut) {
        AllowsCoreThreadTimeOut = allowsCoreThreadTimeOut;
    }

    public int getCorePoolSize() {
        return CorePoolSize;
    }

    public void setCorePoolSize(int corePoolSize) {
        CorePoolSize = corePoolSize;
    }

    public int getMaximumPoolSize() {
        return MaximumPoolSize;
    }

    public void setMaximumPoolSize(int maximumPoolSize) {
        MaximumPoolSize = maximumPoolSize;
    }

    public int getLargestPoolSize() {
        return LargestPoolSize;
    }

    public void setLargestPoolSize(int largestPoolSize) {
        LargestPoolSize = largestPoolSize;
    }

    /**
     * This is a raw long with no unit stored, so the code that sets it and the code that reads it
     * must agree on the unit.
     */
    public long getKeepAliveTime() {
        return KeepAliveTime;
    }

    public void setKeepAliveTime(long keepAliveTime) {
        KeepAliveTime = keepAliveTime;
    }
}
