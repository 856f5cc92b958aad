/*
 * Holds one topic's fields, which start empty and are then filled from JSON, and exposes them
 * through read-only getters. It can be written to a Parcel and rebuilt from one. writeToParcel and
 * the Parcel constructor handle the same eight fields in the same order, which is what lets
 * CREATOR restore the values on the receiving screen.
 */
package com.galtelix.xmx.ui.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stands in for the old app's missing topic bean: one row of a LeanCloud topic class, read by Gson
 * from the row's JSON; it travels between screens as a Parcelable extra ("topicBean").
 */
public class TopicBean implements Parcelable {
    /**
     * The Parcelable mechanism looks up this static field by name to rebuild instances, and
     * newArray supplies typed arrays.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel source) {
            return new TopicBean(source);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    /**
     * These fields are filled by name, so their names must match the row's JSON keys.
     */
    private String objectId;
    private String className;
    private String title;
    private String summary;
    private String content;
    private String cover;
    private String createdAt;
    private int likeCount;

    /**
     * Leaves every string null and likeCount 0 until the fields are filled from JSON.
     */
    public TopicBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing the order or adding
     * a field on only one side shifts every later value.
     */
    protected TopicBean(Parcel in) {
        objectId = in.readString();
        className = in.readString();
        title = in.readString();
        summary = in.readString();
        content = in.readString();
        cover = in.readString();
        createdAt = in.readString();
        likeCount = in.readInt();
    }

    public String getObjectId() {
        return objectId;
    }

    public String getClassName() {
        return className;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor, with likeCount written last as an int.
        dest.writeString(objectId);
        dest.writeString(className);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(cover);
        dest.writeString(createdAt);
        dest.writeInt(likeCount);
    }
}
