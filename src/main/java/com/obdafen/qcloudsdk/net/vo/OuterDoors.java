/*
 * Lists the callable door devices for a user. Each Door can travel between Android components as a
 * Parcelable. Door's parcel constructor and writeToParcel must read and write the same fields in
 * the same order: uid, machineName, pathName, then isLogin.
 */
package com.obdafen.qcloudsdk.net.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 单元门口机/围墙机列表
 */
public class OuterDoors {

    private List<Door> list;

    public List<Door> getList() {
        return list;
    }

    public static class Door implements Parcelable {

        private String uid;
        private String machineName;
        private String pathName;
        private int isLogin;

        public Door() {
        }

        /**
         * Reads in exactly the order writeToParcel writes. A new field must be added at the same
         * position in both methods, or values shift into the wrong fields.
         */
        protected Door(Parcel in) {
            uid = in.readString();
            machineName = in.readString();
            pathName = in.readString();
            isLogin = in.readInt();
        }

        public String getUid() {
            return uid;
        }

        public String getMachineName() {
            return machineName;
        }

        public String getPathName() {
            return pathName;
        }

        public int getIsLogin() {
            return isLogin;
        }

        /**
         * Any change to this order must be matched in the Parcel constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(machineName);
            dest.writeString(pathName);
            dest.writeInt(isLogin);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android finds this static field by the name CREATOR to rebuild a Door from a Parcel, so
         * it must stay public static and keep that name.
         */
        public static final Creator<Door> CREATOR = new Creator<Door>() {
            @Override
            public Door createFromParcel(Parcel in) {
                return new Door(in);
            }

            @Override
            public Door[] newArray(int size) {
                return new Door[size];
            }
        };
    }
}
