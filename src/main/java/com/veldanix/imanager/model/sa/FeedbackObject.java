/*
 * Models one feedback message between a student and the party identified by SAId, on top of the
 * User fields. The Gson @SerializedName annotations bind capitalised keys to lower-camel fields.
 * FeedInfo, FeedTo and FeedFrom carry no annotation, so by default they are matched by their own
 * names. Content, sender and receiver each have two sources: the getter returns the annotated
 * field when it is non-empty, otherwise the matching Feed field, so records using either key set
 * read the same. The two name getters join the English and Chinese parts with a space.
 */
package com.veldanix.imanager.model.sa;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.User;

public class FeedbackObject extends User {

    /**
     * Id : 6483
     * StuId : 100138
     * SAId : 100074
     * SAPhoto :
     * FeedTime : 2015-09-17 15:43:16
     * SendId : 999
     * AcceptId : 100138
     */

    private static final long serialVersionUID = 1L;
    @SerializedName("Id")
    private String id;
    @SerializedName("StuId")
    private String stuId;
    @SerializedName("StuCnName")
    private String stuCnName;
    @SerializedName("StuEnName")
    private String stuEnName;
    @SerializedName("SAId")
    private String sAId;
    @SerializedName("SACnName")
    private String sACnName;
    @SerializedName("SAEnName")
    private String sAEnName;
    @SerializedName("SAPhone")
    private String sAPhone;
    @SerializedName("FeedTime")
    private String feedTime;
    @SerializedName("Content")
    private String content;
    @SerializedName("SendId")
    private String sendId;
    @SerializedName("AcceptId")
    private String acceptId;

    /**
     * Alternate keys for content, receiver and sender. They have no setters and are read only as
     * fallbacks in getContent, getAcceptId and getSendId.
     */
    private String FeedInfo;
    private String FeedTo;
    private String FeedFrom;
    @SerializedName("SAPhoto")
    private String saPhoto;
    @SerializedName("StuPhoto")
    private String stuPhoto;

    /**
     * Joins the English then the Chinese name with one space and no empty check, so a null part is
     * printed as the text null.
     */
    public String getStuName() {
        return stuEnName + " " + stuCnName;
    }


    /**
     * Same joining rule as getStuName, applied to the SA name parts.
     */
    public String getSaName() {
        return sAEnName + " " + sACnName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getSaPhoto() {
        return saPhoto;
    }

    public void setSaPhoto(String saPhoto) {
        this.saPhoto = saPhoto;
    }

    public String getStuPhoto() {
        return stuPhoto;
    }

    public void setStuPhoto(String stuPhoto) {
        this.stuPhoto = stuPhoto;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public String getContent() {
        // An empty or null content falls back to FeedInfo. For example, content "" with FeedInfo
        // "hi" returns "hi". If both are unset, FeedInfo is returned as is, possibly null.
        return TextUtils.isEmpty(content) ? FeedInfo : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendId() {
        // Same fallback as getContent: an empty or null sendId yields FeedFrom.
        return TextUtils.isEmpty(sendId) ? FeedFrom : sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getAcceptId() {
        // An empty or null acceptId yields FeedTo.
        return TextUtils.isEmpty(acceptId) ? FeedTo : acceptId;
    }

    public void setAcceptId(String acceptId) {
        this.acceptId = acceptId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuCnName() {
        return stuCnName;
    }

    public void setStuCnName(String stuCnName) {
        this.stuCnName = stuCnName;
    }

    public String getStuEnName() {
        return stuEnName;
    }

    public void setStuEnName(String stuEnName) {
        this.stuEnName = stuEnName;
    }

    /**
     * These accessor names keep the field's lowercase s prefix, as in getsAId, so callers must use
     * these exact spellings.
     */
    public String getsAId() {
        return sAId;
    }

    public void setsAId(String sAId) {
        this.sAId = sAId;
    }

    public String getsACnName() {
        return sACnName;
    }

    public void setsACnName(String sACnName) {
        this.sACnName = sACnName;
    }

    public String getsAEnName() {
        return sAEnName;
    }

    public void setsAEnName(String sAEnName) {
        this.sAEnName = sAEnName;
    }

    public String getsAPhone() {
        return sAPhone;
    }

    public void setsAPhone(String sAPhone) {
        this.sAPhone = sAPhone;
    }
}
