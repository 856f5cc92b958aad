/*
 * Process-wide cache of AVObject instances keyed by objectId, held through soft references so the
 * collector may reclaim them under memory pressure. The singleton uses double-checked locking on a
 * volatile field.
 */
package com.galtelix.xmx.cache;

import com.avos.avoscloud.AVObject;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 缓存AVObject,避免多余的查询
 */

public class AVObjectCache {
    private static volatile AVObjectCache instance = null;
    private AVObjectCache(){}
    public static AVObjectCache getInstance(){
        if (instance == null){
            synchronized (AVObjectCache.class){
                if (instance == null){
                    instance = new AVObjectCache();
                }
            }
        }
        return instance;
    }
    private HashMap<String,SoftReference<AVObject>> avObjectCache;
    public void init(){
        avObjectCache = new HashMap<>();
    }
    /**
     * init must have run first. Null comes back both for an unknown id and for an entry whose
     * object was already reclaimed.
     */
    public AVObject get(String objectId){
        return avObjectCache.get(objectId)!=null?avObjectCache.get(objectId).get():null;
    }
    public void put(String objectId, SoftReference<AVObject> avObject){
        avObjectCache.put(objectId,avObject);
    }
}
