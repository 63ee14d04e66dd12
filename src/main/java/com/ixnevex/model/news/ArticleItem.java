/*
 * Article model built from a server JSON object and passed between screens as a Parcelable.
 * Missing JSON fields become empty strings or 0. fromComponent is never read from JSON: it is set
 * afterwards through its setter and carried only through the parcel. The parcel write order must
 * match the read order in the private constructor.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ArticleItem implements Parcelable {
    public String Author;
    /**
     * BaseAudioActivity shows its chat section only when this is 1.
     */
    public int chatRoomOpen;
    private final long id;
    private final String title, content, url, vid, keywords, goods_id;
    private String audio;
    private final int commentCount, tagsflag;
    /**
     * fromComponent starts at 0 for objects built from JSON and changes only through
     * setFromComponent.
     */
    private int isSupport, fromComponent;

    public ArticleItem(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        Author = json.optString("author");
        content = json.optString("content");
        url = json.optString("url");
        vid = json.optString("vid");
        keywords = json.optString("keywords");
        goods_id = json.optString("goods_id");
        audio = json.optString("audio");
        commentCount = json.optInt("commentCount");
        tagsflag = json.optInt("tagsflag");
        isSupport = json.optInt("isSupport");
        chatRoomOpen = json.optInt("chatRoomOpen");
    }

    /**
     * Reads in exactly the order writeToParcel writes: the id, the eight strings from title to
     * audio, then commentCount, tagsflag, isSupport, fromComponent and chatRoomOpen. Changing the
     * order on either side shifts every later value.
     */
    private ArticleItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        Author = in.readString();
        content = in.readString();
        url = in.readString();
        vid = in.readString();
        keywords = in.readString();
        goods_id = in.readString();
        audio = in.readString();
        commentCount = in.readInt();
        tagsflag = in.readInt();
        isSupport = in.readInt();
        fromComponent = in.readInt();
        chatRoomOpen = in.readInt();
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getUrl() { return url; }
    public String getVid() { return vid; }
    public String getKeywords() { return keywords; }
    public String getGoodsID() { return goods_id; }
    public String getAudio() { return audio; }
    public void setAudio(String audio) { this.audio = audio; }
    public int getCommentCount() { return commentCount; }
    public int getTagsflag() { return tagsflag; }
    public int getIsSupport() { return isSupport; }
    public void setIsSupport(int isSupport) { this.isSupport = isSupport; }
    public int getFromComponent() { return fromComponent; }
    public void setFromComponent(int fromComponent) { this.fromComponent = fromComponent; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Keep these arrays in the same order as the reads in the parcel constructor. A new field
        // goes at the same position on both sides.
        for (String text : new String[]{title, Author, content, url, vid, keywords, goods_id, audio}) dest.writeString(text);
        for (int number : new int[]{commentCount, tagsflag, isSupport, fromComponent, chatRoomOpen}) dest.writeInt(number);
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel in) { return new ArticleItem(in); }

        @Override
        public ArticleItem[] newArray(int size) { return new ArticleItem[size]; }
    };
}
