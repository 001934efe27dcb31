/* Stand-in for the Alibaba NLS speech SDK: recognition and synthesis results. */
package com.alibaba.idst.nls;

public abstract class NlsListener {

    /** One recognition result; asr_out is the JSON {"finish","result","status",...}. */
    public static class RecognizedResult {
        public String asr_out;
    }

    public void onRecognizingResult(int status, RecognizedResult result) {
    }

    public void onTtsResult(int status, byte[] ttsResult) {
    }
}
