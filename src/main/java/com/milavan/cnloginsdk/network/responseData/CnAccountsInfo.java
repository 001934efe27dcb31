package com.milavan.cnloginsdk.network.responseData;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号升级时可选的账号
 */
public class CnAccountsInfo implements Parcelable {

    private String accountId;
    private String nick;
    private String mobile;
    private boolean seleted;

    public CnAccountsInfo() {
    }

    protected CnAccountsInfo(Parcel in) {
        accountId = in.readString();
        nick = in.readString();
        mobile = in.readString();
        seleted = in.readByte() != 0;
    }

    public static final Creator<CnAccountsInfo> CREATOR = new Creator<CnAccountsInfo>() {
        @Override
        public CnAccountsInfo createFromParcel(Parcel in) {
            return new CnAccountsInfo(in);
        }

        @Override
        public CnAccountsInfo[] newArray(int size) {
            return new CnAccountsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(nick);
        dest.writeString(mobile);
        dest.writeByte((byte) (seleted ? 1 : 0));
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isSeleted() {
        return seleted;
    }

    public void setSeleted(boolean seleted) {
        this.seleted = seleted;
    }
}
