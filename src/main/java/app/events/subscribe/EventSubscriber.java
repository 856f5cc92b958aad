package app.events.subscribe;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 事件订阅者注解 - 标记在事件处理方法上
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscriber {
    /**
     * 线程模式
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    /**
     * 优先级
     */
    int priority() default 0;

    /**
     * 是否接收粘性事件
     */
    boolean sticky() default false;
}
