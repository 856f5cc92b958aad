/*
 * Reads two values from a service binder into the connection's outer holder, then releases that
 * holder, sets its state to 2 and wakes every thread waiting on its lock. The finally block runs
 * whether or not a read throws, so waiters are always woken. If the first read fails, extraValue
 * is not read and keeps its earlier value.
 */
package app.service.connection;

import app.service.connection.IconVisibilityHelper;

import android.os.IBinder;

/**
 * 绑定服务连接任务
 */
public class BinderConnectTask implements Runnable {

    public final ServiceBinder.Connection owner;
    public final IBinder binder;

    /**
     * 构造方法
     *
     * @param owner  外层持有类
     * @param binder 服务绑定者
     */
    public BinderConnectTask(ServiceBinder.Connection owner, IBinder binder) {
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public void run() {
        try {
            owner.outer.value = IconVisibilityHelper.readValue(binder);
            owner.outer.extraValue = IconVisibilityHelper.readExtraValue(binder);
        } catch (Exception e) {
            //		不处理
        } finally {
            //		清理
            ServiceBinder.release(owner.outer);
            //		更新状态
            owner.outer.state = 2;
            //		锁操作
            synchronized (owner.outer.lock) {
                // state is written before the lock is taken, so a waiter that wakes and rechecks
                // under the same lock sees 2.
                try {
                    //			唤醒等待线程
                    owner.outer.lock.notifyAll();
                } catch (Exception ignored) {
                    //			不处理
                }
            }
        }
    }

}
