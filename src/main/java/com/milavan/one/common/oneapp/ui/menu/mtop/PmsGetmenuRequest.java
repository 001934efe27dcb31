/*
 * Describes one MTOP call that fetches menu data for a user, as an IMTOPDataObject whose fields
 * hold both the call's settings and its parameters. API_NAME and VERSION name the remote API and
 * its version, and the NEED_ flags default to false. userId and the optional bizDomain are the
 * values the caller supplies, through the constructors or the setters.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * bizDomain API level get menu by User Id
 */
public class PmsGetmenuRequest implements IMTOPDataObject {

  private String type = "originaljson";

  private String API_NAME = "mtop.milavan.cboss.pms.getmenu";

  private String VERSION = "1.0";

  private boolean NEED_ECODE = false;

  private boolean NEED_SESSION = false;

  private long sessionId = 0;

  /**
   * 用户ID
   */
  private String userId;

  private String bizDomain;


  /**
   * Leaves bizDomain null, so only the user id is set for the call.
   */
  public PmsGetmenuRequest(String userId) {
    this.userId = userId;
  }

  /**
   * Sets both values; neither is checked, so either may be null.
   */
  public PmsGetmenuRequest(String userId, String bizDomain) {
    this.userId = userId;
    this.bizDomain = bizDomain;
  }

  public String getAPI_NAME() {
    return API_NAME;
  }

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public String getVERSION() {
    return VERSION;
  }

  public void setVERSION(String VERSION) {
    this.VERSION = VERSION;
  }

  public boolean isNEED_ECODE() {
    return NEED_ECODE;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public boolean isNEED_SESSION() {
    return NEED_SESSION;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  public long getSessionId() {
    return sessionId;
  }

  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getBizDomain() {
    return bizDomain;
  }

  public void setBizDomain(String bizDomain) {
    this.bizDomain = bizDomain;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
