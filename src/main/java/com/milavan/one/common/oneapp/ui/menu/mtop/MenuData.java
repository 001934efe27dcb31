/*
 * Holds one menu entry parsed by fastjson, with each public field filled from the JSON key named
 * in its @JSONField annotation. Every field is a String, so values such as level, sequence, online
 * or delete arrive as raw text, and the code that reads them must parse any numeric or flag
 * meaning itself. A key missing from the JSON leaves its field null.
 */
package com.milavan.one.common.oneapp.ui.menu.mtop;

import com.alibaba.fastjson.annotation.JSONField;

public class MenuData {

  @JSONField(name = "bizDomain")
  public String bizDomain;
  @JSONField(name = "blankMenu")
  public String blankMenu;
  @JSONField(name = "delete")
  public String delete;
  @JSONField(name = "deleteMenu")
  public String deleteMenu;
  @JSONField(name = "id")
  public String id;
  @JSONField(name = "level")
  public String level;
  @JSONField(name = "menuCode")
  public String menuCode;
  @JSONField(name = "mobileIcon")
  public String mobileIcon;
  @JSONField(name = "online")
  public String online;
  @JSONField(name = "onlineMenu")
  public String onlineMenu;
  @JSONField(name = "parentMenuId")
  public String parentMenuId;
  @JSONField(name = "permissionId")
  public String permissionId;
  @JSONField(name = "sequence")
  public String sequence;
  @JSONField(name = "terminalType")
  public String terminalType;
  @JSONField(name = "text")
  public String text;
  @JSONField(name = "url")
  public String url;


  /**
   * Prints every field as name='value'; a null field prints as the text null, so an absent key
   * still shows in logs.
   */
  @Override
  public String toString() {
    return "MenuData{"
        + "bizDomain='" + bizDomain + '\''
        + ", blankMenu='" + blankMenu + '\''
        + ", delete='" + delete + '\''
        + ", deleteMenu='" + deleteMenu + '\''
        + ", id='" + id + '\''
        + ", level='" + level + '\''
        + ", menuCode='" + menuCode + '\''
        + ", mobileIcon='" + mobileIcon + '\''
        + ", online='" + online + '\''
        + ", onlineMenu='" + onlineMenu + '\''
        + ", parentMenuId='" + parentMenuId + '\''
        + ", permissionId='" + permissionId + '\''
        + ", sequence='" + sequence + '\''
        + ", terminalType='" + terminalType + '\''
        + ", text='" + text + '\''
        + ", url='" + url + '\'' + '}';
  }
}
