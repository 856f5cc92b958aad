package com.galtelix.xmx.base;

/**
 * 当我们创建一个MvpActivity的时候通常需要实现一个XXXView的接口
 * XXXView需要继承于BaseView,意味着XXXView必须实现View的一些方法
 */
public interface BaseView {
}
