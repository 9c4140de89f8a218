/*
 * Parses a server response string as JSON and exposes its integer code, its "data" object and the
 * whole parsed response.
 */
package com.s.core.entity;

import com.s.core.common.SLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据: code, data 对象与整个响应.
 */
public class SHttpEntityBase {

    public int code = -1; // 非 JSON 响应或缺少 code.
    public JSONObject jsonData;
    public JSONObject jsonResponse = new JSONObject();

    public SHttpEntityBase(String jsonString) {
        try {
            // For {"code":0,"data":{...}} this gives code 0 and that object; a "data" value that
            // is absent or not an object leaves jsonData null.
            jsonResponse = new JSONObject(jsonString);
            code = jsonResponse.optInt("code", -1);
            jsonData = jsonResponse.optJSONObject("data");
        } catch (JSONException e) {
            // When parsing fails, jsonResponse stays the empty object it started as, so callers
            // never see it as null.
            SLog.e("response is not json: " + jsonString);
        }
    }
}
