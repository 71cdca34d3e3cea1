/*
 * Lazily creates one shared executor with 3 core threads, up to 5 threads, a 1-second idle timeout
 * and a 10-slot queue. Extra threads start only once the queue is full, and beyond that the oldest
 * queued task is dropped.
 */
package com.telbefen.app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPool {

	private static ThreadPoolExecutor myThreadPool;

	private MyThreadPool() {
	}

	public static synchronized ThreadPoolExecutor createThreadPool() {
		if (myThreadPool == null) {
			myThreadPool = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(10),
					new ThreadPoolExecutor.DiscardOldestPolicy());
		}
		return myThreadPool;
	}

}
