// Stand-in for the Easemob chat SDK: a chat message with a body and string/JSON attributes.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage implements Parcelable {
    public enum Type {
        /**
         * Only text and image types exist here; the Easemob SDK's Type also has VOICE, VIDEO,
         * LOCATION, FILE and CMD.
         */
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private String msgId = UUID.randomUUID().toString();
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private String from;
    private String to;
    private long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private final Map<String, String> attributes = new HashMap<String, String>();

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /**
     * sendOriginal is ignored here and only the file path is kept, while in the Easemob SDK it
     * chooses whether the full-size image is sent instead of a compressed one.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginal, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new ImageMessageBody(new File(filePath)));
        message.setTo(to);
        return message;
    }

    EMMessage copyAsReceived() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.chatType = chatType;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct getDirect() {
        return direct;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONObject value) {
        attributes.put(key, value.toString());
    }

    public String getStringAttribute(String key) throws EaseMobException {
        String value = attributes.get(key);
        if (value == null) {
            throw new EaseMobException("attribute " + key + " not found");
        }
        return value;
    }

    public JSONObject getJSONObjectAttribute(String key) throws EaseMobException {
        try {
            return new JSONObject(getStringAttribute(key));
        } catch (JSONException e) {
            throw new EaseMobException("attribute " + key + " is not a JSON object");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(msgId);
        out.writeString(type.name());
        out.writeString(chatType.name());
        out.writeString(direct.name());
        out.writeString(from);
        out.writeString(to);
        out.writeLong(msgTime);
        if (body instanceof TextMessageBody) {
            out.writeString("txt");
            out.writeString(((TextMessageBody) body).getMessage());
        } else if (body instanceof ImageMessageBody) {
            out.writeString("image");
            out.writeString(((ImageMessageBody) body).getLocalUrl());
        } else {
            out.writeString(null);
        }
        out.writeInt(attributes.size());
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            String id = in.readString();
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), null);
            message.msgId = id;
            message.chatType = ChatType.valueOf(in.readString());
            message.direct = Direct.valueOf(in.readString());
            message.from = in.readString();
            message.to = in.readString();
            message.msgTime = in.readLong();
            String bodyKind = in.readString();
            if ("txt".equals(bodyKind)) {
                message.body = new TextMessageBody(in.readString());
            } else if ("image".equals(bodyKind)) {
                message.body = new ImageMessageBody(new File(in.readString()));
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                message.attributes.put(in.readString(), in.readString());
            }
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
