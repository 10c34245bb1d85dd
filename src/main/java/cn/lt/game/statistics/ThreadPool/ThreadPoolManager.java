package cn.lt.game.statistics.ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work (requests, statistics) on a small pool of threads. */
public class ThreadPoolManager {

	private static final ThreadPoolManager instance = new ThreadPoolManager();

	private final ExecutorService pool = Executors.newFixedThreadPool(4);

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void addTask(Runnable task) {
		pool.execute(task);
	}
}
