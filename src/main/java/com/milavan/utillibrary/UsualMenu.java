package com.milavan.utillibrary;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/** A menu the user opened, with how often (table UsualMenu of milavan.db). */
@Entity
public class UsualMenu {

    @PrimaryKey(autoGenerate = true)
    private long id;
    private String whichGroup;
    private String menu;
    private String url;
    private int count;
    private String user;
    private String wareHouse;
    private long timestamp;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWhichGroup() {
        return whichGroup;
    }

    public void setWhichGroup(String whichGroup) {
        this.whichGroup = whichGroup;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getWareHouse() {
        return wareHouse;
    }

    public void setWareHouse(String wareHouse) {
        this.wareHouse = wareHouse;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
