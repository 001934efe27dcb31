/*
 * Describes the LMS begin-work call, version 1.0.0. It carries the current employee number, client
 * type and work type taken from WorkLabour.
 */
package com.milavan.base.network.request;

import com.milavan.base.network.WRequest;
import com.milavan.base.user.WorkLabour;

/**
 * @desc:上传当前工号到LMS
 **/
public class LMSWorkLabourRequest extends WRequest {

    public static final String PATH = "api/labour/beginwork";

    /**
     * These initializers copy the WorkLabour values when the request is constructed. Later changes
     * to WorkLabour do not reach an existing request.
     */
    public String employeeNumber = WorkLabour.getInstance().getEmployeeNumber();
    public String clientType = WorkLabour.getInstance().getClientType();
    public String workType = WorkLabour.getInstance().getWorkType();

    public LMSWorkLabourRequest() {
        init("1.0.0", "LMS", PATH);
    }
}
