/*
 * Copies resultStatus, result and memo from the raw map. It then splits result on & and keeps the
 * values that follow the result_code= and auth_code= prefixes. When removeBrackets is set, one
 * surrounding double quote is dropped from each end of those two values.
 */
package com.evvodor.newshop;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果 (the map AuthTask.authV2 returns). result_code and auth_code are read out of the
 * "k=v&k=v" text under result.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    /**
     * A null map leaves every field null, and an empty result leaves resultCode and authCode null.
     * Example: auth_code="x1"&result_code="200" with removeBrackets true gives authCode x1 and
     * resultCode 200.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = removeBrackets(value.substring("result_code=".length()), removeBrackets);
            } else if (value.startsWith("auth_code=")) {
                authCode = removeBrackets(value.substring("auth_code=".length()), removeBrackets);
            }
        }
    }

    /**
     * Strips at most one leading quote and one trailing quote, each checked on its own, so "abc
     * becomes abc.
     */
    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            if (str.startsWith("\"")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
