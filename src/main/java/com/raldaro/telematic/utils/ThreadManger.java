/*
 * Runs background work on one shared cached thread pool held by a singleton.
 */
package com.raldaro.telematic.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程池
 */
public class ThreadManger {

    private static final ThreadManger INSTANCE = new ThreadManger();
    /**
     * A cached pool starts threads as needed and reuses idle ones, so tasks never wait in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadManger getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
