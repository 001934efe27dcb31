// Stand-in for the Taobao account SDK (login4android): an account that has signed in on this device.
package com.taobao.login4android.membercenter.account;

public class AccountListItem {
    public String userId;
    public String nick;

    public AccountListItem(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }
}
