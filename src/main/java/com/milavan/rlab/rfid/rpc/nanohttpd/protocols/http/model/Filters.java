/*
 * Describes one tag filter: the memory bank to match, a mask with its bit length and bit offset,
 * and whether matching tags are included or excluded.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import java.io.Serializable;

/**
 * filtering
 */
public class Filters implements Serializable {
	
	public enum MemoryBank {
		epc,
        tid,
        user
	  }

	  /**
	   * Until their setters run, action, mask and tagMemoryBank stay null, and bitOffset and
	   * maskLength stay 0.
	   */
	  private FilterOp action = null;
	 public enum FilterOp {
        include,
        exclude
    }

	  private int bitOffset = 0;

	  private String mask = null;

	  private int maskLength = 0;

	  private MemoryBank tagMemoryBank = null;

	  public FilterOp getAction() {
	    return action;
	  }
	  public void setAction(FilterOp action) {
	    this.action = action;
	  }

	  public int getBitOffset() {
	    return bitOffset;
	  }
	  public void setBitOffset(int bitOffset) {
	    this.bitOffset = bitOffset;
	  }

	  public String getMask() {
	    return mask;
	  }
	  public void setMask(String mask) {
	    this.mask = mask;
	  }

	  public int getMaskLength() {
	    return maskLength;
	  }
	  public void setMaskLength(int maskLength) {
	    this.maskLength = maskLength;
	  }

	  public MemoryBank getTagMemoryBank() {
	    return tagMemoryBank;
	  }
	  public void setTagMemoryBank(MemoryBank tagMemoryBank) {
	    this.tagMemoryBank = tagMemoryBank;
	  }

}
