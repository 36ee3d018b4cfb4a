/*
 * Delivers a TaskInfo's task when the timer emits. onSubscribe records the subscription in the
 * timer's taskMap under the task id, and onSuccess removes it. A repeat task is then queued as a
 * QueChild and the polling loop is started. Any other task runs directly.
 */
package com.galnotec.room.zt.base.btimer;

import com.cq.framework.v3.xok.V3Observer;

import io.reactivex.disposables.Disposable;

class TaskObserver extends V3Observer<Long> {

	public RoomBTimer timer;
	public RoomBTimer.TaskInfo task;


	@Override
	public void onSuccess(Long aLong) {
		RoomBTimer.getTaskMap(timer).remove(RoomBTimer.TaskInfo.getTaskId(task));
		RoomBTimer.Runnable runnable = RoomBTimer.TaskInfo.getTask(task);
		if (runnable == null) return;
		if (RoomBTimer.TaskInfo.isRepeat(task)) {
			RoomBTimer.getQueue(timer).add(new RoomBTimer.QueChild(runnable, RoomBTimer.TaskInfo.getTaskId(task)));
			RoomBTimer.startTask(timer);
		} else runnable.run();
	}

	@Override
	public void onSubscribe(Disposable d) {
		super.onSubscribe(d);
		RoomBTimer.getTaskMap(timer).put(RoomBTimer.TaskInfo.getTaskId(task), d);
	}
}
