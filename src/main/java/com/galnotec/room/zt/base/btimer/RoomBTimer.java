/*
 * Runs queued tasks one at a time from a polling loop bound to an activity. startRepeatTask starts
 * a five-second interval whose first tick comes at once. Each tick runs the head QueChild only
 * while the activity reports idle, and drops it only if run returns true. TaskObserver feeds the
 * queue through the static accessors. activity, taskMap and queue must be non-null before the loop
 * starts.
 */
package com.galnotec.room.zt.base.btimer;

import androidx.collection.ArrayMap;

import com.cq.framework.v3.xok.V3Observer;
import com.rxjava.rxlife.RxLife;
import com.galnotec.room.zt.base.FRoomActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RoomBTimer {
	public FRoomActivity activity;
	public ArrayMap taskMap;
	public LinkedList queue;

	public final void startRepeatTask() {//开始重复轮询
		Disposable disposable = (Disposable) taskMap.get("x-RoomRepeatTask");
		// A live loop already stored under this key is left alone, and a missing or disposed one
		// is replaced, so repeated calls never stack intervals.
		if (disposable == null || disposable.isDisposed()) {
			Observable.interval(0, 5, TimeUnit.SECONDS)
					.as(RxLife.asOnMain(activity)).subscribe(new V3Observer<Long>() {

				@Override
				public void onSuccess(Long aLong) {
					if (!queue.isEmpty() && activity.isIdleState()) {
						QueChild child = (QueChild) queue.getFirst();
						boolean run = child.run();
						// A false result keeps the task at the head, so it is retried on the next
						// tick and the tasks behind it wait.
						if (run) {
							queue.removeFirst();
						}
					}
				}

				@Override
				public void onSubscribe(Disposable d) {
					super.onSubscribe(d);
					// Storing the subscription here is what the guard above reads on the next
					// call.
					taskMap.put("x-RoomRepeatTask", d);//重复轮询
				}
			});
		}

	}

	public static void startTask(RoomBTimer timer) {
		timer.startRepeatTask();
	}

	public interface Runnable {
		boolean run();
	}

	public static class TaskInfo {
		public String taskId;
		public Runnable task;
		public boolean repeat;

		public static Runnable getTask(TaskInfo taskInfo) {
			return taskInfo.task;
		}

		public static String getTaskId(TaskInfo taskInfo) {
			return taskInfo.taskId;
		}
		public static boolean isRepeat(TaskInfo taskInfo) {
			return taskInfo.repeat;
		}
	}

	public static class QueChild implements Runnable {
		public final String tag;
		public final Runnable task;

		public QueChild(Runnable task, String tag) {
			this.task = task;
			this.tag = tag;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			QueChild queChild = (QueChild) o;
			// Equality and hash use only tag, so two children with the same tag but different
			// tasks count as equal.
			return Objects.equals(tag, queChild.tag);
		}

		@Override
		public int hashCode() {
			return Objects.hash(tag);
		}

		@Override
		public boolean run() {
			// A null task counts as finished, so it is removed on its first tick.
			if (task != null) return task.run();
			return true;
		}
	}

	public static ArrayMap getTaskMap(RoomBTimer timer) {
		return timer.taskMap;
	}

	public static LinkedList getQueue(RoomBTimer timer) {
		return timer.queue;
	}

	public static FRoomActivity getActivity(RoomBTimer timer) {
		return timer.activity;
	}

}
