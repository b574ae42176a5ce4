/*
 * Wraps each server endpoint in a static call that sends the caller's JSONObject through
 * HttpHelper to API_URL, or to MSG_URL for the three message calls, and turns the reply into an
 * HttpResult. Every method follows the same path: read "status" from the helper's reply, record it
 * as the HTTP code, and only on 200 parse "body" with the endpoint's own ReponseJson parser into
 * the result's content. Several endpoints share a path and differ only in HTTP verb, so the verb
 * chosen in each method is what selects the server operation. Both base addresses are public
 * mutable statics read on every call, so reassigning them redirects all later requests.
 */
package com.lansato.sip.http;

import com.lansato.sip.json.AutoRegisterJsonReponseJson;
import com.lansato.sip.json.BindReponseJson;
import com.lansato.sip.json.GetBindListReponseJson;
import com.lansato.sip.json.GetHostListReponseJson;
import com.lansato.sip.json.GetLocationInfoReponseJson;
import com.lansato.sip.json.GetMsgReponseJson;
import com.lansato.sip.json.LoginErrorReponseJson;
import com.lansato.sip.json.LoginOkReponseJson;
import com.lansato.sip.json.RegisterReponseJson;
import com.lansato.sip.json.UnBindReponseJson;
import com.lansato.sip.json.UpgradeReponseJson;
import com.lansato.sip.json.VerificationReponseJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api客户端类
 * <p>实现Http接口请求与应答
 */
public class ApiClient {
    /** 接口服务器地址（可设置） */
    public static String API_URL = "https://api.server.example:8080";
    /** 消息服务器地址（可设置） */
    public static String MSG_URL = "http://203.0.113.10";

    /**
     *
     * @Title: login
     * @Description: 登录
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult login(JSONObject request) {
        // Login POSTs to the same path that Register sends a PUT to, so the verb here must stay
        // POST.
        JSONObject response = HttpHelper.httpPost(API_URL,
                "/tnserver/user/apps", request);

        HttpResult backResult = new HttpResult();
        try {
            // The helper's reply holds the HTTP status under "status" and the server's JSON under
            // "body"; the body is only parsed when the status is 200.
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);

                JSONObject jsonObject = response.getJSONObject("body");
                // The body carries its own "status" field, separate from the HTTP status: 0 means
                // a failed login and 1 a successful one. Any other value leaves the content unset
                // even though the code is 200.
                int loginStatus = (Integer) jsonObject.get("status");

                // 0: 登录失败
                if (loginStatus == 0) {
                    backResult.setContent(LoginErrorReponseJson.parse(jsonObject));
                }

                // 1: 登录成功
                if (loginStatus == 1) {
                    backResult.setContent(LoginOkReponseJson.parse(jsonObject));
                }
            } else {
                // On a non-200 status only the code is stored and the content stays unset, so
                // callers must check the code before reading the content.
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            // A missing key or a wrongly typed value lands here, and the partly filled result is
            // still returned. For example, if the body lacks "status", the code is already 200 but
            // there is no content.
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     *
     * @Title: getVerification
     * @Description: 获取验证码
     * @param obj 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult getVerification(JSONObject obj) {
        // Verification codes are requested by POST and follow the shared status-then-body pattern.
        JSONObject response = HttpHelper.httpPost(API_URL,
                "/tnserver/app/ver", obj);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(VerificationReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     * @Title: Register
     * @Description: 注册
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult Register(JSONObject request) {
        // Register uses a PUT to the login path; swapping the verb would call the login operation
        // instead.
        JSONObject response = HttpHelper.httpPut(API_URL,
                "/tnserver/user/apps", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(RegisterReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     * @Title: AutoRegister
     * @Description: 自动注册
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult AutoRegister(JSONObject request) {
        // /tnserver/device is shared by three calls: a PUT here, a POST in bind and a DELETE in
        // unbind.
        JSONObject response = HttpHelper.httpPut(API_URL,
                "/tnserver/device", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(AutoRegisterJsonReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     * @Title: retrievePassword
     * @Description: 找回密码
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult retrievePassword(JSONObject request) {
        // A PUT to /tnserver/app retrieves the password, while upgrade sends a POST to the same
        // path.
        JSONObject response = HttpHelper.httpPut(API_URL,
                "/tnserver/app", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                // The reply body is parsed with the same parser that Register uses.
                backResult.setContent(RegisterReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }
    /**
     * @Title: bindList
     * @Description: 获取绑定列表
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult bindList(JSONObject request) {
        // Binding lists are fetched with a POST to /tnserver/user/device; getHostListJson sends a
        // PUT to the same path.
        JSONObject response = HttpHelper.httpPost(API_URL,
                "/tnserver/user/device", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(GetBindListReponseJson.parse(response
                        .getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     * @Title: bind
     * @Description: 设备绑定
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult bind(JSONObject request) {
        // Binding is the POST variant of /tnserver/device.
        JSONObject response = HttpHelper.httpPost(API_URL,
                "/tnserver/device", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(BindReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }
    /**
     * @Title: unbind
     * @Description: 解绑
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult unbind(JSONObject request) {
        // Unbinding sends a DELETE and still passes the request object to the helper.
        JSONObject response = HttpHelper.httpDelete(API_URL,
                "/tnserver/device", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(UnBindReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }
    /**
     * @Title: upgrade
     * @Description: APP升级检查
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult upgrade(JSONObject request) {
        // The upgrade check is the POST variant of /tnserver/app.
        JSONObject response = HttpHelper.httpPost(API_URL,
                "/tnserver/app", request);

        HttpResult backResult = new HttpResult();
        try {
            if (response.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(UpgradeReponseJson.parse(response.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(response.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }
    /**
     * @Title: newMsg
     * @Description: 获取新消息
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult newMsg(JSONObject request) {
        // The message calls go to MSG_URL rather than API_URL, and all three parse their replies
        // with GetMsgReponseJson.
        JSONObject maybe = HttpHelper.httpPost(MSG_URL,
                "/rest/msg/getNewMsg", request);

        HttpResult backResult = new HttpResult();
        try {
            if (maybe.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(GetMsgReponseJson.parse(maybe.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(maybe.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     * @Title: newMsgByID
     * @Description: 按ID获取消息
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult newMsgByID(JSONObject request) {
        // This call differs from newMsg only in its request path.
        JSONObject maybe = HttpHelper.httpPost(MSG_URL,
                "/rest/msg/getMsgByID", request);

        HttpResult backResult = new HttpResult();
        try {
            if (maybe.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(GetMsgReponseJson.parse(maybe.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(maybe.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

    /**
     * @Title: newMsgByType
     * @Description: 按类型获取新消息
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult newMsgByType(JSONObject request) {
        // This call differs from newMsg only in its request path.
        JSONObject maybe = HttpHelper.httpPost(MSG_URL,
                "/rest/msg/getNewMsgByType", request);

        HttpResult backResult = new HttpResult();
        try {
            if (maybe.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);
                backResult.setContent(GetMsgReponseJson.parse(maybe.getJSONObject("body")));
            } else {
                backResult.setHttpStatusCode(maybe.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }
    /**
     * @Title: getHostListJson
     * @Description: 获取主机列表
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult getHostListJson(JSONObject request) {
        // Host lists come from a PUT to the path that bindList POSTs to.
        JSONObject maybeJson = HttpHelper.httpPut(API_URL,
                "/tnserver/user/device", request);

        HttpResult hr = new HttpResult();

        try {
            if (maybeJson.getInt("status") == 200) {
                hr.setHttpStatusCode(200);
                // The parsed body is kept in a local variable before being stored, which behaves
                // the same as the inline form used elsewhere.
                GetHostListReponseJson j = GetHostListReponseJson.parse(maybeJson.getJSONObject("body"));
                hr.setContent(j);
            } else {
                hr.setHttpStatusCode(maybeJson.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hr;
    }

    /**
     * @Title: getLocationInfo
     * @Description: 获取位置信息
     * @param request 请求内容
     * @return HttpResult http请求结果
     */
    public static HttpResult getLocationInfo(JSONObject request) {
        // Location info is fetched with a PUT to a path that no other method here uses.
        JSONObject maybe = HttpHelper.httpPut(API_URL,
                "/tnserver/talkdevice/device", request);
        HttpResult backResult = new HttpResult();

        try {
            if (maybe.getInt("status") == 200) {
                backResult.setHttpStatusCode(200);

                backResult.setContent(GetLocationInfoReponseJson.parse((maybe.getJSONObject("body"))));

            } else {
                backResult.setHttpStatusCode(maybe.getInt("status"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return backResult;
    }

}
