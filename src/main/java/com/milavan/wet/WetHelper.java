/*
 * Frames WebSocket text between control characters 2 and 3 for sending, and recovers the framed
 * pieces from received text.
 */
package com.milavan.wet;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WebSocket传输Helper
 */
public class WetHelper {

  private static final char START = 2;
  private static final char END = 3;

  static public String encodeMessage(CharSequence text) {
    return START + text.toString() + END;
  }

  /**
   * For example START ab END START cd END gives ["ab", "cd"]; text before the first START is
   * skipped, and null or empty input gives an empty list.
   */
  static public List<String> decodeMessage(CharSequence sequence) {
    List<String> result = new ArrayList<>();
    if (!TextUtils.isEmpty(sequence)) {
      StringBuilder out = null;
      for (int i = 0; i < sequence.length(); i++) {
        if (sequence.charAt(i) == START) {
          out = new StringBuilder();
        } else if (sequence.charAt(i) == END) {
          if (out != null) {
            result.add(out.toString());
          }
        } else if (out != null) {
          out.append(sequence.charAt(i));
        }
      }
    }
    return result;
  }
}
