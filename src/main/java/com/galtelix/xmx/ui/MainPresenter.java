/*
 * Loads key/value configuration records and publishes them over EventBus as a MessageEvent holding
 * the map. start calls getConfigs, which reads from the network when connectivity is reported and
 * from the disk cache otherwise. The network path queries the "Configs" class in the background,
 * fills the static map and writes the records as a JSON array to the "configs" file; the disk path
 * parses that file back into the same map. The context and map are static and shared by every
 * instance, so a presenter must be constructed before getConfigs is called statically.
 */
package com.galtelix.xmx.ui;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.galtelix.xmx.base.BasePresenter;
import com.galtelix.xmx.cache.FileCache;
import com.galtelix.xmx.ui.prod.MessageEvent;
import com.galtelix.xmx.util.InternetUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class MainPresenter extends BasePresenter<MainView> {
    private static Context mContext;
    /**
     * Keyed by each record's key, so a later record with the same key replaces an earlier one; it
     * is never cleared, so entries from earlier loads remain unless overwritten.
     */
    private static Map<String, ConfigsBean> configList = new HashMap<>();

    public MainPresenter(Context mContext) {
        MainPresenter.mContext = mContext;
    }

    @Override
    public void start() {
        getConfigs();
    }

    private void uploadBugLog() {
        String strErrorLogPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + mContext.getPackageName() + "/files/error/";
        File file = new File(strErrorLogPath);

    }

    public static void getConfigs() {
        if (InternetUtil.isNetworkAvailable(mContext)) {
            getConfigsFromNet();
        } else {
            getConfigsFromDisk();
        }
    }

    private static void getConfigsFromNet() {
        // Collects the records as JSON array text so that getConfigsFromDisk can read it back with
        // JSONArray.
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        AVQuery<AVObject> configs = new AVQuery<>("Configs");
        configs.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // An error or an empty result posts nothing and leaves the saved file as it was.
                if (e == null && list.size() > 0) {
                    for (AVObject object : list) {
                        sb.append(object.toJSONObject().toString() + ",");
                        Logger.json(object.toString());
                        ConfigsBean configsBean = new ConfigsBean();
                        configsBean.setClassName(object.getClassName());
                        configsBean.setValue(object.getString("value"));
                        configsBean.setKey(object.getString("key"));
                        configsBean.setUpdatedAt(object.getString("updatedAt"));
                        configsBean.setCreatedAt(object.getString("createdAt"));
                        configsBean.setObjectId(object.getObjectId());
                        configsBean.setValues(object.getList("values"));
                        configList.put(configsBean.getKey(), configsBean);
                    }
                    // Drops the comma after the last record: "[{a},{b}," becomes "[{a},{b}]".
                    sb.deleteCharAt(sb.length() - 1);
                    sb.append("]");
                    //save configs to disk.
                    FileCache.saveObject(mContext, sb.toString(), "configs");
                    // Posted only after the save, so subscribers see a map that matches what is on
                    // disk.
                    EventBus.getDefault().post(new MessageEvent(configList));
                }
            }
        });
    }

    private static void getConfigsFromDisk() {
        // Reads the text saved by getConfigsFromNet; Gson maps each array element onto ConfigsBean
        // by matching field names.
        String configs = (String) FileCache.readObject("configs", mContext);
        Logger.json(configs);
        if (configs != null && !TextUtils.isEmpty(configs)) {
            try {
                JSONArray array = new JSONArray(configs);
                for (int i = 0; i < array.length(); i++) {
                    Gson gson = new Gson();
                    ConfigsBean configsBean = gson.fromJson(array.getJSONObject(i).toString(), ConfigsBean.class);
                    configList.put(configsBean.getKey(), configsBean);
                }
                EventBus.getDefault().post(new MessageEvent(configList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
