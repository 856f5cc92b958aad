package com.galtelix.xmx.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the old app's missing message bean: one row of the LeanCloud Message class (to userId,
 * from relUserId, what routeName/routeId it points at), read by Gson from the row's JSON; it travels
 * to MessageContentActivity as a Parcelable extra ("message").
 */
public class MessageBean implements Parcelable {
    private String objectId;
    private String userId;
    private String relUserId;
    private String routeName;
    private String routeId;
    private String content;
    private String createdAt;
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            MessageBean bean = new MessageBean();
            bean.objectId = source.readString();
            bean.userId = source.readString();
            bean.relUserId = source.readString();
            bean.routeName = source.readString();
            bean.routeId = source.readString();
            bean.content = source.readString();
            bean.createdAt = source.readString();
            return bean;
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(userId);
        dest.writeString(relUserId);
        dest.writeString(routeName);
        dest.writeString(routeId);
        dest.writeString(content);
        dest.writeString(createdAt);
    }

    public String getObjectId() {
        return objectId;
    }

    public String getRelUserId() {
        return relUserId;
    }

    public String getRouteId() {
        return routeId;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
