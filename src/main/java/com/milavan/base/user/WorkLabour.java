/*
 * Keeps the current work type and employee number in one process-wide instance, created lazily
 * with double-checked locking on a volatile field. clearWorkLabour logs the reset and sets both
 * values to empty strings rather than null, so the getters return null only before any set or
 * clear.
 */
package com.milavan.base.user;

import com.milavan.utillibrary.LogManager;

/**
 * 用户劳动类型
 */

public class WorkLabour {

    //劳动类型
    private String workType;
    //员工id
    private String employeeNumber;

    private static volatile WorkLabour instance;

    public static WorkLabour getInstance(){
        if(instance==null){
            synchronized (WorkLabour.class) {
                if (instance == null) {
                    instance = new WorkLabour();
                }
            }
        }
        return instance;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }


    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getWorkType(){
        return workType;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void clearWorkLabour(){
        LogManager.saveLog("重置劳动力");
        this.workType="";
        this.employeeNumber="";
    }

    public String getClientType() {
        return "android";
    }
}
