/*
 * Holds one static lock object and one static map from string keys to queues of strings.
 */
package app.service.connection.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * 状态注册器
 */
public class StateRegistry {

    public static Object lock = new Object();
    public static Map<String, Queue<String>> queues = new HashMap<>();

}
