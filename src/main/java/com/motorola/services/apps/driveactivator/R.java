package com.motorola.services.apps.driveactivator;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837504;
    }
    public static final class string {
        public static final int app_name = 2130903040;
        public static final int offer = 2130903041;
        public static final int introLine = 2130903042;
        public static final int learnMore = 2130903043;
        public static final int motoCare = 2130903044;
        public static final int redeemButton = 2130903045;
        public static final int offerGranted = 2130903046;
        public static final int offerGrantedWithAccount = 2130903047;
        public static final int offerDeclined = 2130903048;
        public static final int generalError = 2130903049;
        public static final int offerValidity = 2130903050;
        public static final int offerExpired = 2130903051;
        public static final int offerAlreadyRedeemed = 2130903052;
    }
}
