/*
 * Maps one location fix, successful or failed, to a row of the location_record table through
 * LiteOrm annotations, with the id assigned by auto-increment on insert. Beyond the accessors, it
 * only formats itself for logging, printing the time as yyyy-MM-dd HH:mm:ss.
 */
package com.milavan.wireless.locus.location;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.text.SimpleDateFormat;
import java.util.Date;

@Table("location_record")
public class LocationRecord {

  /**
   * Column name shared with LocationStore, which sorts by it when deleting the oldest records.
   */
  public static final String COL_TIME = "time";
  public static final String COL_ID   = "_id";

  /**
   * Null before insert; LiteOrm fills it from the auto-increment key.
   */
  @PrimaryKey(AssignType.AUTO_INCREMENT)
  @Column("_id")
  private Long id;

  /**
   * Boxed, so it may be null. LocationStore stores only records whose flag is true.
   */
  @Column("suc")
  private Boolean suc;
  @Column("cs")
  private int cs;

  /**
   * The field t is saved under the time column, which is the column used to order deletions.
   */
  @Column(COL_TIME)
  private Date t;
  @Column("lat")
  private Double lat;
  @Column("lon")
  private Double lon;
  @Column("ac")
  private double ac;
  private int li;
  @Column("be")
  private double be;
  @Column("sp")
  private double sp;

  // 错误码
  @Column("ec")
  private Integer ec;

  // 错误原因
  @Column("er")
  private String er;

  /**
   * 错误码详情
   */
  @Column("eid")
  private Integer eid;

  /**
   * 错误码详情
   */
  @Column("ep")
  private String ep;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public Boolean getSuc() {
    return suc;
  }

  /**
   * Returns the same boxed value as getSuc.
   */
  public Boolean isSuc() {
    return suc;
  }

  public void setSuc(Boolean suc) {
    this.suc = suc;
  }

  public int getCs() {
    return cs;
  }

  public void setCs(int cs) {
    this.cs = cs;
  }

  public Date getT() {
    return t;
  }

  public void setT(Date t) {
    this.t = t;
  }

  public Double getLat() {
    return lat;
  }

  public void setLat(Double lat) {
    this.lat = lat;
  }

  public Double getLon() {
    return lon;
  }

  public void setLon(Double lon) {
    this.lon = lon;
  }

  public double getAc() {
    return ac;
  }

  public void setAc(double ac) {
    this.ac = ac;
  }

  public double getBe() {
    return be;
  }

  public void setBe(double be) {
    this.be = be;
  }

  public double getSp() {
    return sp;
  }

  public void setSp(double sp) {
    this.sp = sp;
  }

  public Integer getEc() {
    return ec;
  }

  public void setEc(Integer ec) {
    this.ec = ec;
  }

  public String getEr() {
    return er;
  }

  public void setEr(String er) {
    this.er = er;
  }

  public Integer getEid() {
    return eid;
  }

  public void setEid(Integer eid) {
    this.eid = eid;
  }

  public String getEp() {
    return ep;
  }

  public void setEp(String ep) {
    this.ep = ep;
  }

  public void setLi(int li) {
    this.li = li;
  }

  public int getLi() {
    return li;
  }

  /**
   * One formatter shared by all instances, used only for the toString output.
   */
  private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  @Override public String toString() {
    return "LocationRecord{" +
            "id=" + id +
            ", suc=" + suc +
            ", cs=" + cs +
            ", t=" + format.format(t) +
            ", lat=" + lat +
            ", lon=" + lon +
            ", ac=" + ac +
            ", li=" + li +
            ", be=" + be +
            ", sp=" + sp +
            ", ec=" + ec +
            ", er='" + er + '\'' +
            ", eid=" + eid +
            ", ep='" + ep + '\'' +
            '}';
  }
}
