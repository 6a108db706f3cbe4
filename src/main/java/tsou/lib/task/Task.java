/*
 * Base for prioritized background jobs: run calls doTask, and compareTo sorts higher priority
 * values first, e.g. 10 before 1 because 1 - 10 = -9.
 */
package tsou.lib.task;

/**
 * 后台任务
 */
public abstract class Task implements Runnable, Comparable<Task> {

	public static final int TASK_PRIORITY_HEIGHT = 10;

	private final int mPriority;

	public Task(int priority) {
		mPriority = priority;
	}

	protected abstract void doTask();

	@Override
	public void run() {
		doTask();
	}

	@Override
	public int compareTo(Task another) {
		return another.mPriority - mPriority;
	}
}
