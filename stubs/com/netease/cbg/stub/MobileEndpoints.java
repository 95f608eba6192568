package com.netease.cbg.stub;

import static com.netease.cbg.stub.AccountEndpoints.error;
import static com.netease.cbg.stub.AccountEndpoints.ok;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's phone-binding endpoints (mobile/*, see BackendServer): verify codes texted
 * to a number (kept as the number's last message, which getLastSms reads), binding, unbinding, and a
 * lost-phone report that moves the binding to a new number once its week of review is over.
 */
public class MobileEndpoints {
    static final long REVIEW_SECONDS = 7 * 24 * 3600;

    /** An account's phone: the bound number, and a lost report under review. */
    private static class Phone {
        String mobile;
        String reportedMobile;
        long reviewEndSeconds;
        boolean reportFinished;
    }

    private final Map<String, Phone> mPhones = new HashMap<>();
    /** The code each number was last texted for each purpose ("bind:1380..."). */
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, String> mLastSms = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    static MobileEndpoints register(BackendServer server) {
        MobileEndpoints m = new MobileEndpoints();
        server.addEndpoint("mobile/info", (user, params) -> m.info(m.phone(user)));
        server.addEndpoint("mobile/send_bind_sms", (user, params) -> m.text("bind", params.get("mobile")));
        server.addEndpoint("mobile/bind", (user, params) -> m.bind(m.phone(user), params));
        server.addEndpoint("mobile/send_unbind_sms", (user, params) -> m.text("unbind", m.phone(user).mobile));
        server.addEndpoint("mobile/unbind", (user, params) -> m.unbind(m.phone(user), params));
        server.addEndpoint("mobile/send_report_lost_sms", (user, params) -> m.text("report", params.get("mobile")));
        server.addEndpoint("mobile/report_lost", (user, params) -> m.reportLost(m.phone(user), params));
        server.addEndpoint("mobile/cancel_report_lost", (user, params) -> {
            m.phone(user).reportedMobile = null;
            return ok();
        });
        return m;
    }

    /** The last text the number got. */
    public synchronized String getLastSms(String mobile) {
        return mLastSms.get(mobile);
    }

    private synchronized Phone phone(BackendServer.User user) {
        Phone phone = mPhones.computeIfAbsent(user.urs, k -> new Phone());
        if (phone.reportedMobile != null && System.currentTimeMillis() / 1000 >= phone.reviewEndSeconds) {
            phone.mobile = phone.reportedMobile;
            phone.reportedMobile = null;
            phone.reportFinished = true;
        }
        return phone;
    }

    private synchronized JSONObject info(Phone phone) throws JSONException {
        if (phone.reportedMobile != null) {
            return ok().put("bind_status", 2).put("report_new_mobile", phone.reportedMobile)
                    .put("report_lost_finished_time", phone.reviewEndSeconds);
        }
        JSONObject info = ok().put("bind_status", phone.mobile == null ? 0 : 1).put("mobile", phone.mobile)
                .put("report_lost_finished", phone.reportFinished);
        phone.reportFinished = false;
        return info;
    }

    private synchronized JSONObject text(String purpose, String mobile) throws JSONException {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return error("手机号格式有误");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mCodes.put(purpose + ":" + mobile, code);
        mLastSms.put(mobile, "您的验证码是" + code);
        return ok();
    }

    /** Texts a code for the purpose to the account's bound number: the number, or null when none is bound. */
    synchronized String textBound(BackendServer.User user, String purpose) throws JSONException {
        String mobile = phone(user).mobile;
        if (mobile != null) {
            text(purpose, mobile);
        }
        return mobile;
    }

    synchronized boolean checkBound(BackendServer.User user, String purpose, String code) {
        return checkCode(purpose, phone(user).mobile, code);
    }

    /** Whether the code is the one last texted to the number for the purpose (used up when it is). */
    private boolean checkCode(String purpose, String mobile, String code) {
        return code != null && mobile != null && code.equals(mCodes.remove(purpose + ":" + mobile));
    }

    private synchronized JSONObject bind(Phone phone, Map<String, String> params) throws JSONException {
        if (phone.mobile != null) {
            return error("已绑定手机，请先解绑");
        }
        if (!checkCode("bind", params.get("mobile"), params.get("verify_code"))) {
            return error("验证码错误");
        }
        phone.mobile = params.get("mobile");
        return ok().put("mobile", phone.mobile);
    }

    private synchronized JSONObject unbind(Phone phone, Map<String, String> params) throws JSONException {
        if (!checkCode("unbind", phone.mobile, params.get("verify_code"))) {
            return error("验证码错误");
        }
        phone.mobile = null;
        return ok();
    }

    private synchronized JSONObject reportLost(Phone phone, Map<String, String> params) throws JSONException {
        if (!checkCode("report", params.get("mobile"), params.get("verify_code"))) {
            return error("验证码错误");
        }
        phone.reportedMobile = params.get("mobile");
        phone.reviewEndSeconds = System.currentTimeMillis() / 1000 + REVIEW_SECONDS;
        return ok().put("report_new_mobile", phone.reportedMobile).put("report_lost_finished_time", phone.reviewEndSeconds);
    }
}
