package com.ralsadex.mig.commonframework.config;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名工厂
 * Thread factory that names each created thread with a prefix and a sequence number.
 */
class NamedThreadFactory implements ThreadFactory {
    /**
     * Starts at 1, so the first thread is named prefix + "1", the next prefix + "2"; the atomic
     * counter keeps numbers unique across concurrent callers.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private String namePrefix;
    /**
     * Creates a factory whose threads are named with the given prefix.
     */
    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }
    /**
     * Create a new Thread with name.
     */
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        // No separator is added, so prefix "io-" yields "io-1", "io-2".
        t.setName(namePrefix + threadNumber.getAndIncrement());
        return t;
    }
}
