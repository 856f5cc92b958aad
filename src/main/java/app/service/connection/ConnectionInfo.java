package app.service.connection;

/**
 * 连接信息
 */
public interface ConnectionInfo {

    /**
     * 获取标识
     *
     * @return 标识
     */
    String getTag();

    /**
     * 判断是否可用
     *
     * @return 准备情况
     */
    boolean isReady();

}
