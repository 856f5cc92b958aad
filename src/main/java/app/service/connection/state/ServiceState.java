package app.service.connection.state;

/**
 * 服务状态
 */
public class ServiceState {

    /**
     * 启动时间
     */
    public long startTime;

    /**
     * 最后一次更新时间
     */
    public long lastUpdate;

    /**
     * 结束时间
     */
    public long endTime;

    /**
     * 重试次数
     */
    public int retryCount;

    /**
     * 服务状态
     */
    public int status;

    /**
     * 是否处于连接状态
     */
    public boolean connected;

    /**
     * 是否停止
     */
    public boolean stopped;

    /**
     * 超时
     */
    public long timeout;

}
