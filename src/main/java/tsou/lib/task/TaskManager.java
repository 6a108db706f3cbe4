/*
 * Runs tasks on a shared pool of three threads; tasks waiting for a free thread sit in a priority
 * queue, so among them higher-priority Tasks start first.
 */
package tsou.lib.task;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务管理，按优先级在后台线程执行
 */
public class TaskManager {

	private static TaskManager sInstance;
	private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public static synchronized TaskManager getInstance() {
		if (sInstance == null) {
			sInstance = new TaskManager();
		}
		return sInstance;
	}

	public void submit(Task task) {
		mExecutor.execute(task);
	}
}
