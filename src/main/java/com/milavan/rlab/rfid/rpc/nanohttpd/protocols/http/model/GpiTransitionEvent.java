/*
 * Reports a change on one general purpose input: which input changed and in which direction.
 * equals and hashCode are based on both values.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import com.google.gson.annotations.SerializedName;

public class GpiTransitionEvent {
  public enum TransitionEnum {
     high_to_low,
     low_to_high
  }

  @SerializedName("gpi")
  private Integer gpi = null;

  @SerializedName("transition")
  private TransitionEnum transition = null;

  /**
   * GPI ID
   **/
  public Integer getGpi() {
    return gpi;
  }
  public void setGpi(Integer gpi) {
    this.gpi = gpi;
  }

  public TransitionEnum getTransition() {
    return transition;
  }
  public void setTransition(TransitionEnum transition) {
    this.transition = transition;
  }


  /**
   * Two events are equal when they have the same class and both gpi and transition match, with two
   * nulls counting as a match. Because getClass is used, a subclass instance never equals a base
   * instance.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GpiTransitionEvent gpiTransitionEvent = (GpiTransitionEvent) o;
    return (this.gpi == null ? gpiTransitionEvent.gpi == null : this.gpi.equals(gpiTransitionEvent.gpi)) &&
        (this.transition == null ? gpiTransitionEvent.transition == null : this.transition.equals(gpiTransitionEvent.transition));
  }

  @Override
  public int hashCode() {
    // Folds in each field as 31 times the running value plus the field's hash, using 0 for null.
    // Example: gpi 2 with a null transition gives (31*17+2)*31 = 16399.
    int result = 17;
    result = 31 * result + (gpi == null ? 0: gpi.hashCode());
    result = 31 * result + (transition == null ? 0: transition.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class GpiTransitionEvent {\n");
    
    sb.append("  gpi: ").append(gpi).append("\n");
    sb.append("  transition: ").append(transition).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
