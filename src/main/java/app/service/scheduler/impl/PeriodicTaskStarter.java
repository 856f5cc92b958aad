/*
 * Enqueues a task on the dispatcher. If no tick has been scheduled yet, it also schedules the
 * dispatcher's tick task every 1000 ms, starting 1000 ms from now.
 */
package app.service.scheduler.impl;

import app.service.connection.QueuedTask;

import java.util.concurrent.TimeUnit;

/**
 * 将任务加入待执行队列，若调度尚未启动则开始每秒一次的定时调度。
 */
public class PeriodicTaskStarter implements Runnable {

    public final TaskScheduler.Dispatcher holder;
    public final QueuedTask task;

    /**
     * 构造方法
     *
     * @param holder 调度器
     * @param task   任务
     */
    public PeriodicTaskStarter(TaskScheduler.Dispatcher holder, QueuedTask task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public void run() {
        holder.pendingTasks.add(task);
        // A non-null tickFuture means the tick is already running, so later calls only add to
        // pendingTasks.
        if (holder.tickFuture == null) {
            //有任务  启动定时调度
            holder.tickFuture = holder.executor.scheduleAtFixedRate(holder.tickTask, 1000, 1000, TimeUnit.MILLISECONDS);
        }
    }
}
