/*
 * Defines the callback that receives decoded ACCS message text and its user id.
 */
package com.milavan.one.common.accs;

/**
 * ACCS 消息监听IACCSListener
 *
 */
public interface IACCSListener {
  public void onData(String data, String userId) throws Exception;
}
