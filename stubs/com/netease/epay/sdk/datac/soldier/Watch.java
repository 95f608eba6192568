package com.netease.epay.sdk.datac.soldier;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for the epay SDK's error report (README, "Stand-ins"): its fields, by name. */
public class Watch {
    public final Map<String, String> fields;

    Watch(Map<String, String> fields) {
        this.fields = fields;
    }

    public static class Builder {
        protected final Map<String, String> mFields = new LinkedHashMap<>();

        public Builder action(String action) {
            mFields.put("action", action);
            return this;
        }

        public Builder errorCode(String errorCode) {
            mFields.put("errorCode", errorCode);
            return this;
        }

        public Builder errorDes(String errorDes) {
            mFields.put("errorDes", errorDes);
            return this;
        }

        public Watch build() {
            return new Watch(new LinkedHashMap<>(mFields));
        }
    }
}
