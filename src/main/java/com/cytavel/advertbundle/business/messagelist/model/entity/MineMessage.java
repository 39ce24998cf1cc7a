/*
 * Holds one message as read from JSON: a clickable flag, texts, image and link addresses, an id
 * and two long times. It is a plain bean whose setters fill it and whose getters are read by
 * callers. Of these fields, the list adapter uses only the start time, cover image URL and title.
 * equals and hashCode compare all nine fields, so two messages with the same id but different text
 * are unequal and hash apart.
 */
package com.cytavel.advertbundle.business.messagelist.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Extra JSON properties from the server are ignored, so new fields on the server side do not break
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MineMessage {

    private boolean canClick;     // 是否可点击= Boolean
    private String content;    // 消息详情= String
    private String listImageUrl;   // 消息封面图片 = String
    private String messageGuid;    // 消息主键 = String
    private long messageTime;     // 消息时间 = long
    /**
     * Epoch milliseconds; the list adapter formats this as the row's date and persists the largest
     * value it has displayed.
     */
    private long messageStartTime;
    private String title;        // 消息标题 = String
    private String url;        // 消息URL = String
    private String messageName;


    /**
     * Lets a subclass opt out of equality with this class, keeping equals symmetric.
     */
    public boolean canEqual(Object other) {
        return other instanceof MineMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MineMessage)) return false;
        MineMessage other = (MineMessage) o;
        if (!other.canEqual(this)) return false;
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (this.isCanClick() != other.isCanClick()) return false;
        final String this$content = this.getContent();
        final String other$content = other.getContent();
        // Two nulls match, while a null and a non-null string do not.
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final String this$listImageUrl = this.getListImageUrl();
        final String other$listImageUrl = other.getListImageUrl();
        if (this$listImageUrl == null ? other$listImageUrl != null : !this$listImageUrl.equals(other$listImageUrl))
            return false;
        final String this$messageGuid = this.getMessageGuid();
        final String other$messageGuid = other.getMessageGuid();
        if (this$messageGuid == null ? other$messageGuid != null : !this$messageGuid.equals(other$messageGuid))
            return false;
        // Times must match to the exact millisecond.
        if (this.getMessageTime() != other.getMessageTime()) return false;
        if (this.getMessageStartTime() != other.getMessageStartTime()) return false;
        final String this$title = this.getTitle();
        final String other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final String this$url = this.getUrl();
        final String other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        final String this$messageName = this.getMessageName();
        final String other$messageName = other.getMessageName();
        if (this$messageName == null ? other$messageName != null : !this$messageName.equals(other$messageName))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // The boolean adds 79 for true and 97 for false, so the flag alone changes the hash.
        result = result * PRIME + (this.isCanClick() ? 79 : 97);
        final String $content = this.getContent();
        result = result * PRIME + ($content == null ? 0 : $content.hashCode());
        final String $listImageUrl = this.getListImageUrl();
        result = result * PRIME + ($listImageUrl == null ? 0 : $listImageUrl.hashCode());
        final String $messageGuid = this.getMessageGuid();
        result = result * PRIME + ($messageGuid == null ? 0 : $messageGuid.hashCode());
        final long $messageTime = this.getMessageTime();
        // Folds the long's high 32 bits onto its low bits; for example 0x100000002 gives 1 ^
        // 0x100000002, which is 3 as an int.
        result = result * PRIME + (int) ($messageTime >>> 32 ^ $messageTime);
        final long $messageStartTime = this.getMessageStartTime();
        result = result * PRIME + (int) ($messageStartTime >>> 32 ^ $messageStartTime);
        final String $title = this.getTitle();
        result = result * PRIME + ($title == null ? 0 : $title.hashCode());
        final String $url = this.getUrl();
        result = result * PRIME + ($url == null ? 0 : $url.hashCode());
        final String $messageName = this.getMessageName();
        result = result * PRIME + ($messageName == null ? 0 : $messageName.hashCode());
        // Built from the same nine fields as equals, so equal messages always hash alike, as
        // HashMap and HashSet need.
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in full, including content and URLs, so a long message body makes a
        // long string.
        return "MineMessage(canClick=" + this.isCanClick() + ", content=" + this.getContent() + ", listImageUrl=" + this.getListImageUrl() + ", messageGuid=" + this.getMessageGuid() + ", messageTime=" + this.getMessageTime() + ", messageStartTime=" + this.getMessageStartTime() + ", title=" + this.getTitle() + ", url=" + this.getUrl() + ", messageName=" + this.getMessageName() + ")";
    }

    /**
     * Named with the boolean "is" prefix, so Jackson maps it to the property canClick.
     */
    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getListImageUrl() {
        return listImageUrl;
    }

    public void setListImageUrl(String listImageUrl) {
        this.listImageUrl = listImageUrl;
    }

    public String getMessageGuid() {
        return messageGuid;
    }

    public void setMessageGuid(String messageGuid) {
        this.messageGuid = messageGuid;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    public long getMessageStartTime() {
        return messageStartTime;
    }

    /**
     * Set while the message is filled from JSON; later changes also change equals and hashCode, so
     * avoid changing it while the message is a key in a hash-based collection.
     */
    public void setMessageStartTime(long messageStartTime) {
        this.messageStartTime = messageStartTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMessageName() {
        return messageName;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

}
