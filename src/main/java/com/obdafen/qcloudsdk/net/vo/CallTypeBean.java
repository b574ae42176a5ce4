/*
 * Carries one call signal between the two parties: a message type, the sender's name, status, role
 * and room number. Setters return this, so a signal is built in one chain. setMsgType takes the
 * enum, while getMsgType gives back the plain int that was stored.
 */
package com.obdafen.qcloudsdk.net.vo;

import java.io.Serializable;

/**
 * 呼叫信令：作为 C2C 自定义消息（JSON）在双方之间传递
 */
public class CallTypeBean implements Serializable {

    private int msgType;
    private String name;
    private String status;
    private String role;
    //通话房间号，由主叫方创建
    private int roomId;

    public int getMsgType() {
        return msgType;
    }

    /**
     * Only the ordinal is kept, so HANG_UP stores 4. A null argument throws NullPointerException.
     */
    public CallTypeBean setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType.getMsgType();
        return this;
    }

    public String getName() {
        return name;
    }

    public CallTypeBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public CallTypeBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getRole() {
        return role;
    }

    public CallTypeBean setRole(String role) {
        this.role = role;
        return this;
    }

    public int getRoomId() {
        return roomId;
    }

    public CallTypeBean setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    /**
     * The message type travels as its ordinal, the number JSON gives back to the enum.
     */
    public enum MsgTypeEnum {
        /**
         * The ordinals 0 to 5 are the values both sides read. Reordering or inserting constants
         * changes the meaning of every signal after that point, so new ones belong at the end.
         */
        CALL_TO,    //呼叫
        ACCEPT,     //接听
        REFUSE,     //拒接
        CANCEL,     //主叫取消
        HANG_UP,    //挂断
        BUSY;       //占线

        public int getMsgType() {
            return ordinal();
        }
    }
}
