// Stand-in for Tencent IM (com.tencent.imsdk.v2, a cloud service not served here): a plain in-process IM service.
// A message as one user of this process sent it to another.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    final String sender;
    final String receiver;
    private final long timestamp;
    private final V2TIMCustomElem customElem;
    private final String cloudCustomData;
    boolean read;

    V2TIMMessage(String sender, String receiver, byte[] data, String cloudCustomData) {
        this.sender = sender;
        this.receiver = receiver;
        this.customElem = new V2TIMCustomElem(data);
        this.cloudCustomData = cloudCustomData;
        this.timestamp = V2TIMManager.getInstance().getServerTime();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public int getElemType() {
        return V2TIM_ELEM_TYPE_CUSTOM;
    }

    /** The other party of the conversation: the sender, as the receiver sees it. */
    public String getUserID() {
        return sender;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public boolean isRead() {
        return read;
    }
}
