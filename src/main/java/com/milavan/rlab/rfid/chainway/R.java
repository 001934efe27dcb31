package com.milavan.rlab.rfid.chainway;

public final class R {
    private R() {
    }

    public static final class string {
        public final static int app_name = 2131689679;

        private string() {
        }
    }
}
