/*
 * Holds one comment as plain strings plus its author's user object, and can be passed through a
 * Parcel. Gson fills the string fields by their names and skips the transient user. A Parcel
 * carries all nine fields, user included, because writeToParcel and the Parcel constructor handle
 * them in the same fixed order. Only the user has a setter; the other fields are read-only after
 * parsing or unparcelling.
 */
package com.galtelix.xmx.comment;

import android.os.Parcel;
import android.os.Parcelable;

import com.avos.avoscloud.AVUser;

/**
 * Stands in for the old app's missing comment bean: one row of the LeanCloud Comment class (on
 * commentClass/commentId, by userId, maybe replying to another comment), read by Gson from the row's
 * JSON; the author's AVUser is set afterwards, not read from JSON. It travels as a Parcelable extra
 * ("commentBean").
 */
public class CommentBean implements Parcelable {
    /**
     * Android uses this to rebuild the bean from a Parcel and to size arrays of it.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    private String objectId;
    private String userId;
    private String content;
    private String commentClass;
    private String commentId;
    private String replyCommentUserId;
    private String replyCommentContent;
    private String createdAt;
    /**
     * Transient only hides the user from Gson; writeToParcel still writes it.
     */
    private transient AVUser user;

    /**
     * A no-argument constructor lets Gson create the bean before filling its fields.
     */
    public CommentBean() {
    }

    /**
     * Reads must match the write order in writeToParcel exactly; swapping two reads would put one
     * field's value into another.
     */
    protected CommentBean(Parcel in) {
        objectId = in.readString();
        userId = in.readString();
        content = in.readString();
        commentClass = in.readString();
        commentId = in.readString();
        replyCommentUserId = in.readString();
        replyCommentContent = in.readString();
        createdAt = in.readString();
        // A null user round-trips as null; AVUser's class loader is needed to rebuild its concrete
        // class.
        user = in.readParcelable(AVUser.class.getClassLoader());
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public String getCommentClass() {
        return commentClass;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyCommentUserId() {
        return replyCommentUserId;
    }

    public String getReplyCommentContent() {
        return replyCommentContent;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public AVUser getUser() {
        return user;
    }

    public void setUser(AVUser user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeString(userId);
        dest.writeString(content);
        dest.writeString(commentClass);
        dest.writeString(commentId);
        dest.writeString(replyCommentUserId);
        dest.writeString(replyCommentContent);
        dest.writeString(createdAt);
        dest.writeParcelable(user, flags);
    }
}
