/*
 * Holds one cached push message: a database key plus the message's unique id, content, creation
 * time and type, all as strings. It has only constructors and accessors; the full constructor sets
 * every field, and the empty one leaves them all null.
 */
package com.jaldezo.ltfbapush.main.dbcache;

/**
 * 推送消息缓存: one push message seen on a vendor channel, kept so that a repeat of its
 * LTMessageID is dropped.
 */
public class LTPushMessageEntity {
    /**
     * Boxed, so it can be null, unlike a primitive long.
     */
    private Long primaryID;
    private String ltMsgUniqueID;
    private String ltMsgContent;
    /**
     * Kept as text; no format is checked here.
     */
    private String createTime;
    private String msgType;

    public LTPushMessageEntity() {
    }

    public LTPushMessageEntity(Long primaryID, String ltMsgUniqueID, String ltMsgContent, String createTime, String msgType) {
        this.primaryID = primaryID;
        this.ltMsgUniqueID = ltMsgUniqueID;
        this.ltMsgContent = ltMsgContent;
        this.createTime = createTime;
        this.msgType = msgType;
    }

    public Long getPrimaryID() {
        return primaryID;
    }

    public void setPrimaryID(Long primaryID) {
        this.primaryID = primaryID;
    }

    public String getLtMsgUniqueID() {
        return ltMsgUniqueID;
    }

    public void setLtMsgUniqueID(String ltMsgUniqueID) {
        this.ltMsgUniqueID = ltMsgUniqueID;
    }

    public String getLtMsgContent() {
        return ltMsgContent;
    }

    public void setLtMsgContent(String ltMsgContent) {
        this.ltMsgContent = ltMsgContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
