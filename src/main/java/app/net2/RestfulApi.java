/*
 * Builds the JSON request bodies for the app's account, verification code, device, door code,
 * sharing, face, channel and playlist calls, and hands each one to the shared HttpClient singleton
 * with a request tag and a forwarding callback. Most request methods follow the same path: collect
 * fields into a JSONObject or a bean, write a debug log line (usually passed through maskSecrets
 * so password, secret and token values show as ***), cancel any pending request under the same
 * tag, then send to AppConfig.getBaseUrl() plus a path looked up in AppConfig.API_PATHS, usually
 * with the caller's access token appended as the access_token query parameter. Results reach the
 * caller only through its HttpCallback, and the wrappers pass onError and onSuccess values through
 * unchanged. The class keeps no state besides the lazily created singleton, so overlap between
 * calls is governed by the tags: a new call cancels the pending one with the same tag, except in
 * the few methods that skip cancelByTag.
 */
package app.net2;

import app.callback.HttpCallback;
import app.callback.HttpClient;
import app.config.AppConfig;
import app.search.SearchDeviceInfo;
import app.util.Base64Util;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.Rc4Codec;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.DoorCodeInfo;
import com.jaldezo.elneno.bean.Monitor2PlayDeviceBean;
import com.jaldezo.elneno.bean.Monitor2PlayListToServiceBean;
import com.jaldezo.elneno.bean.Token;
import com.jaldezo.elneno.bean.UpdateTokens;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.mobile.auth.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every request method builds its body in local variables and passes it straight to HttpClient, so
 * calls made through the one instance do not interfere except through shared request tags.
 */
public class RestfulApi {

    /**
     * Declared volatile so that the unlocked read in getInstance cannot see a reference to an
     * object whose construction another thread has not finished publishing.
     */
    private static volatile RestfulApi instance;

    /**
     * Private so that all callers share the single instance returned by getInstance.
     */
    private RestfulApi() {
    }

    /**
     * Double-checked locking: the first null test keeps the usual path free of locking, and the
     * second test inside the synchronized block stops two threads that both saw null from each
     * creating an instance.
     */
    public static RestfulApi getInstance() {
        if (instance == null) {
            synchronized (RestfulApi.class) {
                if (instance == null) {
                    instance = new RestfulApi();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through the same HttpClient singleton that every request method here uses, so cancelAll
     * reaches requests started from this class as well as any others that client holds.
     */
    public void release() {
        HttpClient.getInstance().cancelAll();
    }

    /**
     * 日志输出前隐藏密码等敏感字段
     */
    private static String maskSecrets(String json) {
        // JSONTokener.nextValue accepts either an object or an array at the top level. Any parse
        // or masking failure returns an empty string, so a malformed body shows up as an empty log
        // suffix instead of throwing out of the finally blocks that call this. Example:
        // {"account":"a","passwd":"x","list":[{"pwd":"y"}]} is logged as
        // {"account":"a","passwd":"***","list":[{"pwd":"***"}]}.
        try {
            return maskValue(new JSONTokener(json).nextValue()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Recursively copies objects and arrays into new instances, replacing the value of each secret
     * key with the string *** and returning every other leaf (strings, numbers, booleans,
     * JSONObject.NULL) as it came in. It only reads the parsed tree, so the body that maskSecrets
     * was given is untouched and the request still carries the real values.
     */
    private static Object maskValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject src = (JSONObject) value;
            JSONObject dst = new JSONObject();
            Iterator<String> keys = src.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // For a secret key the whole value becomes ***, even when that value is a nested
                // object or array, so nothing below it is visited.
                dst.put(key, isSecretKey(key) ? "***" : maskValue(src.get(key)));
            }
            return dst;
        }
        if (value instanceof JSONArray) {
            JSONArray src = (JSONArray) value;
            JSONArray dst = new JSONArray();
            // Array elements have no key of their own, so a bare string inside an array is kept;
            // only object keys can trigger masking.
            for (int i = 0; i < src.length(); i++) {
                dst.put(maskValue(src.get(i)));
            }
            return dst;
        }
        return value;
    }

    private static boolean isSecretKey(String key) {
        String lower = key.toLowerCase(Locale.US);
        return lower.contains("passwd") || lower.contains("pwd") || lower.contains("password")
                || lower.contains("secret") || "token".equals(lower) || "v_code".equals(lower);
    }

    /**
     * 获取验证码
     */
    public void requestVerificationCode(String account, int act_type, String access_token, final HttpCallback callback) {
        // The body holds only account and the int act_type, which is sent under the key
        // action_flag; the access token goes in the query string.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("account", account);
            jsonParams.put("action_flag", act_type);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged without maskSecrets; neither account nor action_flag matches isSecretKey, so
            // the masked output would be the same.
            LogUtils.debug("RestfulHttp-", "requestVerificationCode:" + jsonParams.toString());
        }

        String requestTag = "requestVerificationCode";
        // Cancelling by tag before sending means overlapping calls of this method do not both stay
        // pending under the same tag; removing the cancel would let two responses for the same
        // action reach callbacks.
        HttpClient.getInstance().cancelByTag(requestTag);
        // The only method here that sends through postWithCustomDecode; the endpoint comes from
        // the KEY_VERIFICATION_CODE entry of AppConfig.API_PATHS with the access token appended.
        HttpClient.getInstance().postWithCustomDecode(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_VERIFICATION_CODE) + "?access_token=" + access_token,
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        // Passes the error code and phrase through unchanged; the caller's
                        // callback is the only receiver of the outcome.
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        // The raw response body reaches the caller unparsed, so decoding and
                        // checking the server's result is the caller's job in this and every other
                        // method here.
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 验证码登录
     */
    public void verificationCodeLogin(String access_token, String account, String verificationCode, final HttpCallback callback) {
        // comid carries the same fixed value as in most methods of this class, and phone_lang is
        // read through AppConfig.getPhoneLanguage with the GlnkApplication instance, so this call
        // depends on the application singleton being available.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("v_code", verificationCode);
            jsonParams.put("phone_lang", AppConfig.getPhoneLanguage(GlnkApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // v_code is masked by exact key match in isSecretKey, so the verification code does
            // not appear in the debug log.
            LogUtils.debug("RestfulHttp-", "verificationCodeLogin:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "verificationCodeLogin";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2, the variant most endpoints in this class use; the wrapper below
        // forwards both outcomes unchanged.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_VERIFICATION_CODE_LOGIN) + "?access_token=" + access_token,
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 重置密码
     */
    public void resetPassword(String access_token, String devid, String building_id, String password, final HttpCallback callback) {
        // This body has no comid or account; the target is identified only by devid and
        // building_id.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("devid", devid);
            jsonParams.put("building_id", building_id);
            // An empty or null password leaves out both action_flag and password, so the request
            // carries just the two identifiers; with a password such as 1234 the body gains
            // action_flag 1 and password 1234.
            if (!TextUtils.isEmpty(password)) {
                jsonParams.put("action_flag", 1);
                jsonParams.put("password", password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The password value is replaced with *** in this log line, while devid and
            // building_id stay readable.
            LogUtils.debug("RestfulHttp-", "resetPassword:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "resetPassword";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_RESET_PASSWORD path; the tag keeps only the latest reset call
        // pending.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_RESET_PASSWORD) + "?access_token=" + access_token,
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 忘记密码
     */
    public void forgetPwd(String access_token, String account, final HttpCallback callback) {
        // act_type is the string 1 here and 2 in verifyCodeResetPwd; both methods send with put2
        // to the KEY_FORGET_PWD path, so this value, together with the reset_pwd and v_code fields
        // that only the other method adds, is what sets the two requests apart.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("act_type", "1");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged unmasked because comid, account and act_type hold no key that isSecretKey
            // matches.
            LogUtils.debug("RestfulHttp-", "forgetPwd:" + jsonParams.toString());
        }

        String requestTag = "forgetPwd";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Uses put2 rather than post2, matching verifyCodeResetPwd which targets the same path.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FORGET_PWD) + "?access_token=" + access_token,
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 验证码注册
     */
    public void verifyCodeRegister(String account, String pwd, String verificationCode, String access_token, final HttpCallback callback) {
        // Combines a password and a verification code in one body; both passwd and v_code are
        // masked in the log below.
        JSONObject jsonParams = new JSONObject();
        try {

            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("v_code", verificationCode);
            // Reads the phone language from the application singleton, as verificationCodeLogin
            // does.
            jsonParams.put("phone_lang", AppConfig.getPhoneLanguage(GlnkApplication.getInstance()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "verifyCodeRegister:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "verifyCodeRegister";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with postEncoded, whereas the password-only register method below uses post2.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_VERIFY_CODE_REGISTER) + "?access_token=" + access_token,
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 验证码修改密码
     */
    public void verifyCodeResetPwd(String account, String pwd, String verificationCode, String access_token, HttpCallback callback) {
        // Shares the KEY_FORGET_PWD endpoint with forgetPwd; act_type 2 plus reset_pwd and v_code
        // mark this as the step that submits the new password.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("act_type", "2");
            jsonParams.put("reset_pwd", pwd);
            jsonParams.put("v_code", verificationCode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // reset_pwd and v_code are masked; reset_pwd matches through its pwd substring.
            LogUtils.debug("RestfulHttp-", "verifyCodeResetPWD:" + maskSecrets(jsonParams.toString()));
        }

        // The tag uses the capitalised spelling verifyCodeResetPWD, the same text as the log
        // label, so it does not collide with any other method's tag.
        String requestTag = "verifyCodeResetPWD";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2, the same variant forgetPwd uses for this path.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FORGET_PWD) + "?access_token=" + access_token,
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 登录
     * account 登录的账号
     * pwd     登录的密码
     */
    public void login(String access_token, String account, String pwd, final HttpCallback callback) {
        // account_type is the string 2, the same value register sends, and app_name is read from
        // the string resource R.string.app_name of the application context.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("account_type", "2");
            jsonParams.put("phone_lang", AppConfig.getPhoneLanguage(GlnkApplication.getInstance()));
            // If the resource lookup throws, the catch below prints it and the login still goes
            // out without app_name.
            jsonParams.put("app_name", GlnkApplication.getInstance().getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // passwd is masked; account, phone_lang and app_name stay readable.
            LogUtils.debug("RestfulHttp-", "login:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "login";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_LOGIN path with the access token in the query string.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_LOGIN) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 注册
     * account 注册的账号
     * pwd     注册的密码
     */
    public void register(String access_token, String account, String pwd, final HttpCallback callback) {
        // mail_address repeats the account value, and phone_num is sent as an empty string, so
        // this registration is keyed by the account alone.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("phone_num", "");
            jsonParams.put("mail_address", account);
            jsonParams.put("passwd", pwd);
            // account_type 2 and app_name match what login sends for the same account.
            jsonParams.put("account_type", "2");
            jsonParams.put("phone_lang", AppConfig.getPhoneLanguage(GlnkApplication.getInstance()));
            jsonParams.put("app_name", GlnkApplication.getInstance().getString(R.string.app_name));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "register:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "register";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2, not postEncoded as verifyCodeRegister uses.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_REGISTER) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 退出
     * account 退出的账号
     * pwd     退出的密码
     */
    public void logout(String access_token, String account, String pwd, final HttpCallback callback) {
        // The logout body carries the account password as well as the account.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "logout:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "logout";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Uses put2 to the KEY_LOGOUT path; the log above masks passwd.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_LOGOUT) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    //一键登陆
    public void sytaRex(String access_token, String token, final HttpCallback callback) {
        // The body holds only the caller's token under the exact key token, which isSecretKey
        // masks; the separate access_token is passed in the URL.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "sytaRex:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "sytaRex";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_ONE_KEY_LOGIN path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ONE_KEY_LOGIN) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }


    /**
     * 设置open_delay
     *
     * @param accessToken
     * @param userInfo
     * @param parantGid
     * @param callback
     */
    public void openDelay(String accessToken, GDBeanUserInfo userInfo, GDBeanDeviceInfo parantGid, HttpCallback callback) {
        // Account and password come from userInfo, and gid and open_delay from the device passed
        // as parantGid; a null userInfo throws after comid and vir_method are in, and the request
        // is still sent with just those two fields.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            // vir_method PUT in the body matches the put2 call below, and action_type is sent as
            // the number 2.
            jsonParams.put("vir_method", "PUT");
            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());
            jsonParams.put("gid", parantGid.getGid());
            jsonParams.put("open_delay", parantGid.getOpen_delay());
            jsonParams.put("action_type", 2);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "openDelay:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "openDelay";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2 to the KEY_OPEN_DELAY path.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_OPEN_DELAY) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取access token
     *
     * @param callback
     */
    public void getAccessToken(HttpCallback callback) {
        // No access token exists yet, so the URL has no query string and the body consists of the
        // client credentials grant fields.
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("client_id", "YOUR_CLIENT_ID");

            jsonParams.put("client_secret", "YOUR_CLIENT_SECRET");
            jsonParams.put("grant_type", "client_credentials");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // client_secret is masked because its key contains secret; client_id and grant_type
            // remain readable.
            LogUtils.debug("RestfulHttp-", "getAccessToken:" + maskSecrets(jsonParams.toString()));
        }
        final String requestTag = "getAccessToken";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent through postRaw, which, like checkFirmwareVersion, does not append an access token.
        HttpClient.getInstance().postRaw(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ACCESS_TOKEN),
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 获取设备detail 信息
     *
     * @param access_token
     * @param gid
     * @param parentGid
     * @param callback
     */
    public void getMonitorDetailInfo(String access_token, String gid, String parentGid, HttpCallback callback) {
        // Uses the KEY_MONITOR path shared with addIndoor2, deleteIndoor2 and the playlist
        // methods; all of them send with post2, so the vir_method field in the body, here GET, is
        // what marks this request as a read.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "GET");
            jsonParams.put("gid", gid);
            // parent_gid is added only for a non-empty parentGid, so a top-level device is queried
            // by gid alone.
            if (!TextUtils.isEmpty(parentGid)) {
                jsonParams.put("parent_gid", parentGid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged unmasked because none of these keys match isSecretKey.
            LogUtils.debug("RestfulHttp-", "getMonitorDetailInfo:" + jsonParams.toString());
        }
        String requestTag = "getMonitorDetailInfo";
        HttpClient.getInstance().cancelByTag(requestTag);
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 自定义修改账号的内容
     *
     * @param access_token
     * @param orgianAccount
     * @param account
     * @param devno
     * @param callback
     */
    public void customChange(String access_token, String orgianAccount, String account, String devno, HttpCallback callback) {
        // The body keeps the key spelling orgian_account for the previous account, beside the new
        // account and devno; there is no comid or password.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("orgian_account", orgianAccount);
            jsonParams.put("account", account);
            jsonParams.put("devno", devno);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "customChange:" + jsonParams.toString());
        }
        String requestTag = "customChange";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_CUSTOM_CHANGE path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_CUSTOM_CHANGE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 自定义登录
     */
    public void customLogin(String access_token, String account, String passwd, final HttpCallback callback) {
        // No comid is sent here; vir_method GET rides in the body while the request itself goes
        // through post2.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "GET");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "customLogin:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "customLogin";
        HttpClient.getInstance().cancelByTag(requestTag);
        // passwd is masked in the log above; the response reaches the caller unparsed.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_CUSTOM_LOGIN) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除账号
     */
    public void delAccount(String access_token, String account, String passwd, final HttpCallback callback) {
        // The account and password travel in the body of a delete2 call, not in the URL.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "delAccount:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "delAccount";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with delete2 to the KEY_DEL_ACCOUNT path.
        HttpClient.getInstance().delete2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DEL_ACCOUNT) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 指定新的管理账号
     *
     * @param callback
     */
    public void assignNewMaster(String access_token, String account, String pwd, String appAccount, String gid, String vir_channel_no,
                                HttpCallback callback) {
        // appAccount is sent as auth_account, the account receiving the rights, while account and
        // passwd identify the caller.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("gid", gid);
            jsonParams.put("auth_account", appAccount);
            jsonParams.put("vir_channel_no", vir_channel_no);
            // action_type is the string 1 here and 0 in cancelRoomMaster; both send with put2 to
            // the KEY_ROOM_MASTER_AUTH path, so this value selects between granting and revoking.
            jsonParams.put("action_type", "1");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "assignNewMaster:" + maskSecrets(jsonParams.toString()));
        }
        final String requestTag = "assignNewMaster";
        HttpClient.getInstance().cancelByTag(requestTag);
        // The tag differs from cancelRoomMaster's, so a grant and a revoke for the same path can
        // be pending at the same time.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ROOM_MASTER_AUTH) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 取消管理账号
     *
     * @param callback
     */
    public void cancelRoomMaster(String access_token, String account, String pwd, String appAccount, String gid, String vir_channel_no,
                                 HttpCallback callback) {
        // Same fields as assignNewMaster, with action_type set to the string 0.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("action_type", "0");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("auth_account", appAccount);
            jsonParams.put("gid", gid);
            jsonParams.put("vir_channel_no", vir_channel_no);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "cancelRoomMaster:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "cancelRoomMaster";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2 to the same KEY_ROOM_MASTER_AUTH path as assignNewMaster.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ROOM_MASTER_AUTH) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取HD的升级url
     *
     * @param callback
     */
    public void checkFirmwareVersion(String tagSuffix, String json, final HttpCallback callback) {
        JSONObject jsonParams = new JSONObject();
        try {
            // All four getString reads run before the first put, so invalid json or a missing key
            // such as HDVersion throws before anything is added and the request goes out with the
            // empty body {}.
            JSONObject jsonSrc = new JSONObject(json);
            String AppCom = jsonSrc.getString("AppCom");
            String SolCom = jsonSrc.getString("SolCom");
            String ReleaseTime = jsonSrc.getString("ReleaseTime");
            String HDVersion = jsonSrc.getString("HDVersion");

            // Each value is encoded on its own with Rc4Codec.encodeJsonWithKey and the same fixed
            // key, and the encoded strings keep the source key names.
            jsonParams.put("AppCom", Rc4Codec.encodeJsonWithKey(AppCom, "YOUR_FIRMWARE_KEY"));
            jsonParams.put("SolCom", Rc4Codec.encodeJsonWithKey(SolCom, "YOUR_FIRMWARE_KEY"));
            jsonParams.put("ReleaseTime", Rc4Codec.encodeJsonWithKey(ReleaseTime, "YOUR_FIRMWARE_KEY"));
            jsonParams.put("HDVersion", Rc4Codec.encodeJsonWithKey(HDVersion, "YOUR_FIRMWARE_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The log shows the encoded values, not the source json.
            LogUtils.debug("RestfulHttp-", "checkFirmwareVersion:" + jsonParams.toString());
        }

        // Appending tagSuffix makes cancellation per suffix: a call with suffix A cancels only an
        // earlier checkFirmwareVersionA request, so checks for different suffixes can run side by
        // side.
        final String requestTag = "checkFirmwareVersion" + tagSuffix;
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent through postRaw with no access token in the URL.
        HttpClient.getInstance().postRaw(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FIRMWARE_VERSION),
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 获取HD的升级url，不取消之前的请求
     */
    public void checkFirmwareVersionNoCancel(String json, final HttpCallback callback) {
        // Builds the same encoded body as checkFirmwareVersion, with the same empty-body outcome
        // when a source key is missing.
        JSONObject jsonParams = new JSONObject();
        try {
            JSONObject jsonSrc = new JSONObject(json);
            String AppCom = jsonSrc.getString("AppCom");
            String SolCom = jsonSrc.getString("SolCom");
            String ReleaseTime = jsonSrc.getString("ReleaseTime");
            String HDVersion = jsonSrc.getString("HDVersion");

            jsonParams.put("AppCom", Rc4Codec.encodeJsonWithKey(AppCom, "YOUR_FIRMWARE_KEY"));
            jsonParams.put("SolCom", Rc4Codec.encodeJsonWithKey(SolCom, "YOUR_FIRMWARE_KEY"));
            jsonParams.put("ReleaseTime", Rc4Codec.encodeJsonWithKey(ReleaseTime, "YOUR_FIRMWARE_KEY"));
            jsonParams.put("HDVersion", Rc4Codec.encodeJsonWithKey(HDVersion, "YOUR_FIRMWARE_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Uses the same log label as checkFirmwareVersion, so the two methods cannot be told
            // apart in the log.
            LogUtils.debug("RestfulHttp-", "checkFirmwareVersion:" + jsonParams.toString());
        }

        // There is no cancelByTag call, so each call is sent even when an earlier one under this
        // tag is still pending, and callers that check several devices in a row are not cut off.
        final String requestTag = "checkFirmwareVersionNoCancel";
        HttpClient.getInstance().postRaw(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FIRMWARE_VERSION),
                jsonParams.toString(), requestTag, new HttpCallback() {
                    @Override
                    public void onError(int errorCode, String errorPhrase) {
                        callback.onError(errorCode, errorPhrase);
                    }

                    @Override
                    public void onSuccess(int stateCode, String responseBody) {
                        callback.onSuccess(stateCode, responseBody);
                    }
                });
    }

    /**
     * 获取二维码的list
     *
     * @param callback
     */
    public void getDoorCodeList(String access_token, String account, String passwd, String gid, String vir_channel_no, int start, int num, final HttpCallback callback) {
        // Identifies the device by gid and vir_channel_no and asks for a window of records; start
        // and num are sent as JSON numbers, unlike most flag fields here, which are strings.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid", gid);
            jsonParams.put("vir_channel_no", vir_channel_no);
            jsonParams.put("start", start);
            jsonParams.put("num", num);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // passwd is masked; the paging values stay visible for tracing.
            LogUtils.debug("RestfulHttp-", "getDoorCodeList:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getDoorCodeList";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_DOOR_CODE_LIST path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DOOR_CODE_LIST) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除二维码
     *
     * @param callback
     */
    public void deleteDoorCode2(String access_token, String account, String passwd, String vir_channel_no, String vkey_data, HttpCallback callback) {
        // The code to remove is named by vkey_data; there is no gid in this body.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("vir_channel_no", vir_channel_no);
            jsonParams.put("vkey_data", vkey_data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deleteDoorCode2:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "deleteDoorCode2";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Uses delete2 on the KEY_DOOR_CODE path, which setCodeLength sends to with put2 and
        // createDoorCode with postObject, so the HttpClient method chosen is what separates the
        // three.
        HttpClient.getInstance().delete2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DOOR_CODE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 设置二维码密码长度
     */
    public void setCodeLength(String access_token, String account, String passwd, String gid, String building_id, String qr_length, final HttpCallback callback) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid", gid);
            // Both identifiers are parsed to ints: "12" becomes the number 12. A non-numeric
            // building_id such as 12a throws before either field is added; a non-numeric qr_length
            // leaves only building_id in; in both cases the request is still sent.
            jsonParams.put("building_id", Integer.parseInt(building_id));
            jsonParams.put("qr_length", Integer.parseInt(qr_length));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "setCodeLength:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "setCodeLength";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2 to the KEY_DOOR_CODE path.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DOOR_CODE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 尝试创建二维码
     */
    public void createDoorCode(String access_token, DoorCodeInfo doorCodeInfo, final HttpCallback callback) {
        // The whole DoorCodeInfo is logged through its toString without maskSecrets, and a null
        // doorCodeInfo throws here, to the caller, before any request is made.
        LogUtils.debug("RestfulHttp-", "createDoorCode:" + doorCodeInfo.toString());
        String requestTag = "createDoorCode";
        HttpClient.getInstance().cancelByTag(requestTag);
        // The bean itself goes to postObject, so the field names in the body come from
        // DoorCodeInfo and however postObject serialises it.
        HttpClient.getInstance().postObject(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DOOR_CODE) + "?access_token=" +
                access_token, doorCodeInfo, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 添加室内机(主机)，参数为已组好的json
     */
    public void addIndoor2(String access_token, String json, final HttpCallback callback) {
        // Sends the caller's prepared string as-is with no logging. It shares the addIndoor2 tag
        // with the overload below, so calling either one cancels a pending request from the other.
        String requestTag = "addIndoor2";
        HttpClient.getInstance().cancelByTag(requestTag);
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" +
                access_token, json, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 添加室内机(主机)
     */
    public void addIndoor2(String access_token, GDBeanUserInfo userInfo, SearchDeviceInfo searchInfo, String deviceType,
                           ArrayList<GDBeanDeviceInfo> gidList, GDBeanDeviceInfo parentDevice, final HttpCallback callback) {
        // Builds the body of the KEY_MONITOR add request from the logged-in user, the device found
        // by search, and an optional list of linked devices.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "POST");
            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());
            jsonParams.put("gid", searchInfo.getGid());
            jsonParams.put("gid_name", searchInfo.getName());
            // devModel_id is always the string 4 in this overload.
            jsonParams.put("devModel_id", "4");
            // A null or empty deviceType falls back to the string 4; any other value is sent as
            // given.
            if (TextUtils.isEmpty(deviceType)) {
                jsonParams.put("device_type", "4");
            } else {
                jsonParams.put("device_type", deviceType);
            }

            // gid_list is added only for a non-empty list; each entry carries gid, gid_id and
            // unit_id, so two linked devices yield an array of two such objects.
            if (gidList != null && gidList.size() > 0) {
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < gidList.size(); i++) {
                    GDBeanDeviceInfo info = gidList.get(i);
                    JSONObject dev = new JSONObject();
                    dev.put("gid", info.getGid());
                    dev.put("gid_id", info.getGid_id());
                    dev.put("unit_id", info.getUnit_id());
                    jsonArray.put(dev);
                }

                jsonParams.put("gid_list", jsonArray);
            }

            // parent_gid is set only when a parent device is given.
            if (parentDevice != null) {
                jsonParams.put("parent_gid", parentDevice.getGid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // passwd is masked; gid_list entries have no secret keys and are logged in full.
            LogUtils.debug("RestfulHttp-", "addIndoor2:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "addIndoor2";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_MONITOR path under the shared addIndoor2 tag.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 检查添加权限
     */
    public void checkAddPermission(String access_token, String account, String passwd, String gid, final HttpCallback callback) {
        // Sends the account credentials with the gid whose add permission is checked.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid", gid);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "checkAddPermission:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "checkAddPermission";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_ADD_PERMISSION path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ADD_PERMISSION) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 更新设备的states(token)
     */
    public void updateTokens(String access_token, String var, String passwd,
                             ArrayList<Token> tokenList, final HttpCallback callback) {
        // Uses the UpdateTokens bean instead of a JSONObject, so nothing here can throw a
        // JSONException and there is no log line; the token list is set as given, even when null.
        UpdateTokens jsonParams = new UpdateTokens();
        jsonParams.setComid("123456");
        jsonParams.setAccount(var);
        jsonParams.setPasswd(passwd);
        jsonParams.setList(tokenList);

        String requestTag = "updateTokens";
        HttpClient.getInstance().cancelByTag(requestTag);
        // postObject serialises the bean; the field names in the body are those of UpdateTokens.
        HttpClient.getInstance().postObject(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_UPDATE_TOKENS) + "?access_token=" +
                access_token, jsonParams, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取OSS上传的Keys
     *
     * @param access_token
     * @param account
     * @param passwd
     * @param callback
     */
    public void getOssUploadToken(String access_token, String account, String passwd, final HttpCallback callback) {
        // vir_method GET in the body marks a read while the request goes through post2.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("vir_method", "GET");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getOssUploadToken:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getOssUploadToken";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent to the KEY_OSS_UPLOAD_TOKEN path; the response body with the upload keys is handed
        // back unparsed.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_OSS_UPLOAD_TOKEN) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取从属设备信息
     */
    public void getIndoorList(String access_token, String account, String passwd, GDBeanDeviceInfo dev, final HttpCallback callback) {
        // Only the device's virtual channel number is taken from dev; a null dev throws after
        // passwd is added, and the request goes out without vir_channel_no and vir_method.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("vir_channel_no", dev.getVir_chn_no());
            jsonParams.put("vir_method", "GET");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getIndoorList:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getIndoorList";
        HttpClient.getInstance().cancelByTag(requestTag);
        // The KEY_INDOOR path is shared with addIndoorItem, which sends vir_method POST through
        // post2, and deleteIndoorItem, which sends vir_method DELETE through delete2.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_INDOOR) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }


    /**
     * 获取分享设备信息
     */
    public void getRoomMaster(String access_token, String account, String passwd, String gid, String vitrual_channel_no, final HttpCallback callback) {
        // Sends the device gid and virtual channel number with the account credentials.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid", gid);
            jsonParams.put("vir_channel_no", vitrual_channel_no);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getRoomMaster:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getRoomMaster";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Uses KEY_ROOM_MASTER, a different path from the KEY_ROOM_MASTER_AUTH one used to grant
        // or revoke.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ROOM_MASTER) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取轨迹回放列表
     */
    public void getTrackHistory(String access_token, String account, String passwd, int channelNo, GDBeanDeviceInfo information, Date date, HttpCallback callback) {
        // Asks for one calendar day of track records for a single channel of the device.
        JSONObject jsonarams = new JSONObject();
        try {
            jsonarams.put("comid", "123456");
            jsonarams.put("account", account);
            jsonarams.put("passwd", passwd);
            jsonarams.put("gid", information.getGid());
            // unit_id is filled from the device's virtual channel number.
            jsonarams.put("unit_id", information.getVir_chn_no());
            jsonarams.put("start", "");
            jsonarams.put("end", "");
            jsonarams.put("channel", channelNo);

            // The phone's offset is only logged; the range below is shifted by the device's offset
            // alone.
            int sysTimeZone = DateUtils.getTimeZoneHours();
            // The device time zone is stored as text; a non-numeric value throws
            // NumberFormatException here, and the request is sent without begin_time and end_time.
            Integer devTimeZone = Integer.valueOf(information.getTimezone());

            LogUtils.debug("RestfulHttp-", "getTrackHistory sysTimeZone = " + sysTimeZone);
            LogUtils.debug("RestfulHttp-", "getTrackHistory deviceTimeZone = " + devTimeZone);

            // Locale.US keeps the digits ASCII whatever the phone's language; the Calendar uses
            // the phone's default time zone, and milliseconds are not cleared but the pattern does
            // not print them.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(date);
            // The end of the range is the last second of the given day before shifting.
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            endTime.set(Calendar.MINUTE, 59);
            endTime.set(Calendar.SECOND, 59);

            LogUtils.debug("RestfulHttp-", "getTrackHistory endTime = " + df.format(endTime.getTime()));

            // 减去设备时区的小时数
            endTime.add(Calendar.HOUR_OF_DAY, -devTimeZone);

            // Example: with device time zone 8, 23:59:59 becomes 15:59:59 on the same day; with -5
            // it becomes 04:59:59 on the next day, because Calendar.add rolls the date over.
            jsonarams.put("end_time", df.format(endTime.getTime()));
            LogUtils.debug("RestfulHttp-", "getTrackHistory endTime ==-== " + df.format(endTime.getTime()));


            Calendar startTime = Calendar.getInstance();
            startTime.setTime(date);
            // The start is midnight of the same day, set on a separate Calendar so the end value
            // above is unaffected.
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);

            LogUtils.debug("RestfulHttp-", "getTrackHistory startTime = " + df.format(startTime.getTime()));
            // With device time zone 8, 00:00:00 becomes 16:00:00 on the previous day; with -5 it
            // becomes 05:00:00 on the same day, giving a 24-hour window either way.
            startTime.add(Calendar.HOUR_OF_DAY, -devTimeZone);

            jsonarams.put("begin_time", df.format(startTime.getTime()));
            LogUtils.debug("RestfulHttp-", "getTrackHistory startTime ==== " + df.format(startTime.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // passwd is masked; the computed begin_time and end_time appear in this line.
            LogUtils.debug("RestfulHttp-", "getTrackHistory:" + maskSecrets(jsonarams.toString()));
        }

        String reustTag = "getTrackHistory";
        HttpClient.getInstance().cancelByTag(reustTag);
        // Sent with post2 to the KEY_TRACK_HISTORY path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_TRACK_HISTORY) + "?access_token=" +
                access_token, jsonarams.toString(), reustTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 添加从属设备
     */
    public void addIndoorItem(String access_token, String account, String passwd, String sysId, String id, String virtualChannelNo, final HttpCallback callback) {
        // sysId is sent as imei and id as uid, attached to the device named by virtualChannelNo.
        JSONObject jsonarams = new JSONObject();
        try {
            jsonarams.put("comid", "123456");
            jsonarams.put("account", account);
            jsonarams.put("passwd", passwd);
            jsonarams.put("vir_channel_no", virtualChannelNo);
            jsonarams.put("vir_method", "POST");
            jsonarams.put("imei", sysId);
            jsonarams.put("uid", id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "addIndoorItem:" + maskSecrets(jsonarams.toString()));
        }
        String reustTag = "addIndoorItem";
        HttpClient.getInstance().cancelByTag(reustTag);
        // Sent with post2 and vir_method POST to the KEY_INDOOR path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_INDOOR) + "?access_token=" +
                access_token, jsonarams.toString(), reustTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除从属设备
     */
    public void deleteIndoorItem(String access_token, String account, String passwd, String imei, String virtual_channel_no, final HttpCallback callback) {
        // The linked device is named by imei alone under the given virtual channel.
        JSONObject jsonarams = new JSONObject();
        try {
            jsonarams.put("comid", "123456");
            jsonarams.put("account", account);
            jsonarams.put("passwd", passwd);
            jsonarams.put("vir_channel_no", virtual_channel_no);
            jsonarams.put("vir_method", "DELETE");
            jsonarams.put("imei", imei);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deleteIndoorItem:" + maskSecrets(jsonarams.toString()));
        }
        String reustTag = "deleteIndoorItem";
        HttpClient.getInstance().cancelByTag(reustTag);
        // Unlike addIndoorItem, this uses delete2, with vir_method DELETE also in the body.
        HttpClient.getInstance().delete2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_INDOOR) + "?access_token=" +
                access_token, jsonarams.toString(), reustTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除室内机(主机)
     */
    public void deleteIndoor2(String access_token, GDBeanUserInfo userInfo, String gid, String parentGid, final HttpCallback callback) {
        // The user's id and password come from userInfo; action_flag is the string 1 and
        // parent_gid is added only when non-empty.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "DELETE");
            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());
            jsonParams.put("gid", gid);
            jsonParams.put("action_flag", "1");
            if (!TextUtils.isEmpty(parentGid)) {
                jsonParams.put("parent_gid", parentGid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deleteIndoor2:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "deleteIndoor2";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Although this removes a device, it goes through post2; the vir_method DELETE in the body
        // distinguishes it from the other KEY_MONITOR requests.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }


    /**
     * 播放列表监控设备播放列表添加设备
     */
    public void addMonitor2Playlist(String access_token, GDBeanUserInfo userInfo, String item_gid, String devname, String parentGid, ArrayList<Monitor2PlayDeviceBean> gid_list, final HttpCallback callback) {
        // Built as a Monitor2PlayListToServiceBean and serialised with Gson, not as a JSONObject,
        // so no try block surrounds it and a failure here propagates to the caller before any
        // request is sent.
        Monitor2PlayListToServiceBean jsonParams = new Monitor2PlayListToServiceBean();
        jsonParams.setComid("123456");
        jsonParams.setVir_method("POST");
        jsonParams.setGid(item_gid);
        // action_flag 1 with clear_gid_list_flag 1 matches changeMonitor2Playlist; the
        // timezone-only and name-only updates send clear_gid_list_flag 3 and no list.
        jsonParams.setAction_flag(1);
        jsonParams.setClear_gid_list_flag(1);
        jsonParams.setAccount(userInfo.getUserid());
        jsonParams.setPasswd(userInfo.getUserpwd());
        jsonParams.setGid_name(devname);
        // devModel_id 4 and device_type 6 are fixed for this kind of entry, whereas addIndoor2
        // defaults device_type to 4.
        jsonParams.setDevModel_id("4");
        jsonParams.setDevice_type("6");
        // The phone's current offset, e.g. 8 sent as the string 8, is recorded for the new entry.
        jsonParams.setTimezone(String.valueOf(DateUtils.getTimeZoneHours()));//获取当前的时区

        // gid_list is built only for a non-empty list; every entry keeps its gid and channel
        // number.
        if (gid_list != null && gid_list.size() > 0) {
            List<Monitor2PlayListToServiceBean.GidListBean> bean = new ArrayList<>();

            for (int i = 0; i < gid_list.size(); i++) {
                Monitor2PlayDeviceBean sub_dev = gid_list.get(i);
                Monitor2PlayListToServiceBean.GidListBean listBean = new Monitor2PlayListToServiceBean.GidListBean();
                listBean.setGid(sub_dev.getGid());
                listBean.setChannel_number(sub_dev.getChannel_number());
                // Entries whose gid_type is 15 get blank gid_id, unit_id and ringtone and carry
                // the onvif user, password and name instead; a null getOnvif() on such an entry
                // throws to the caller.
                if ("15".equals(sub_dev.getGid_type())) {
                    listBean.setGid_id("");
                    listBean.setUnit_id("");
                    listBean.setRingtone("");
                    Monitor2PlayListToServiceBean.GidListBean.OnvifBean onvifBean = new Monitor2PlayListToServiceBean.GidListBean.OnvifBean();
                    onvifBean.setPasswd(sub_dev.getOnvif().getPasswd());
                    onvifBean.setDevuser(sub_dev.getOnvif().getDevuser());
                    onvifBean.setDevname(sub_dev.getOnvif().getDevname());
                    listBean.setOnvif(onvifBean);
                } else {
                    listBean.setGid_id(sub_dev.getGid_id());
                    listBean.setUnit_id(sub_dev.getUnit_id());
                    listBean.setRingtone(sub_dev.getRingtone());
                }
                bean.add(listBean);
            }
            jsonParams.setGid_list(bean);
        }

        // parent_gid is set only for a non-empty parentGid.
        if (!TextUtils.isEmpty(parentGid)) {
            jsonParams.setParent_gid(parentGid);
        }

        Gson gson = new Gson();
        String json = gson.toJson(jsonParams);

        // maskSecrets also masks the passwd inside each onvif object, so camera credentials stay
        // out of the log.
        LogUtils.debug("RestfulHttp-", "addMonitor2Playlist json = " + maskSecrets(json));

        String requestTag = "addMonitor2Playlist";
        HttpClient.getInstance().cancelByTag(requestTag);
        // The Gson string goes through post2 to the shared KEY_MONITOR path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" + access_token, json, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }


    /**
     * 播放列表监控设备播放列表修改设备
     */
    public void changeMonitor2Playlist(String access_token, GDBeanUserInfo userInfo, String item_gid, String gidName, String parentGid, ArrayList<Monitor2PlayDeviceBean> arrayList, final HttpCallback callback) {
        // Like addMonitor2Playlist but with vir_method UPDATE and without devModel_id, device_type
        // or timezone, so only the name, the list and the parent change.
        Monitor2PlayListToServiceBean jsonParams = new Monitor2PlayListToServiceBean();
        jsonParams.setComid("123456");
        jsonParams.setVir_method("UPDATE");
        jsonParams.setGid(item_gid);
        jsonParams.setAction_flag(1);
        jsonParams.setClear_gid_list_flag(1);
        jsonParams.setAccount(userInfo.getUserid());
        jsonParams.setPasswd(userInfo.getUserpwd());
        jsonParams.setGid_name(gidName);

        if (arrayList != null && arrayList.size() > 0) {
            List<Monitor2PlayListToServiceBean.GidListBean> bean = new ArrayList<>();

            // Each source entry is converted exactly as in addMonitor2Playlist, including the
            // gid_type 15 branch that swaps ids for onvif credentials.
            for (Monitor2PlayDeviceBean sub_dev : arrayList) {
                Monitor2PlayListToServiceBean.GidListBean listBean = new Monitor2PlayListToServiceBean.GidListBean();
                listBean.setGid(sub_dev.getGid());
                listBean.setChannel_number(sub_dev.getChannel_number());
                if ("15".equals(sub_dev.getGid_type())) {
                    listBean.setGid_id("");
                    listBean.setUnit_id("");
                    listBean.setRingtone("");
                    Monitor2PlayListToServiceBean.GidListBean.OnvifBean onvifBean = new Monitor2PlayListToServiceBean.GidListBean.OnvifBean();
                    onvifBean.setPasswd(sub_dev.getOnvif().getPasswd());
                    onvifBean.setDevuser(sub_dev.getOnvif().getDevuser());
                    onvifBean.setDevname(sub_dev.getOnvif().getDevname());
                    listBean.setOnvif(onvifBean);
                } else {
                    listBean.setGid_id(sub_dev.getGid_id());
                    listBean.setUnit_id(sub_dev.getUnit_id());
                    listBean.setRingtone(sub_dev.getRingtone());
                }
                bean.add(listBean);
            }
            jsonParams.setGid_list(bean);
        }

        // parent_gid is set only when non-empty.
        if (!TextUtils.isEmpty(parentGid)) {
            jsonParams.setParent_gid(parentGid);
        }

        Gson gson = new Gson();
        String json = gson.toJson(jsonParams);

        // Masked in the same way as addMonitor2Playlist, including nested onvif passwords.
        LogUtils.debug("RestfulHttp-", "changeMonitor2Playlist json = " + maskSecrets(json));

        String requestTag = "changeMonitor2Playlist";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to KEY_MONITOR under its own tag, so an add and a change can be pending
        // together.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" + access_token, json, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 播放列表新添加监控设备快速更改时区
     */
    public void changeMonitor2Timezone(String access_token, GDBeanUserInfo userInfo, String item_gid, final HttpCallback callback) {
        // Sends only identity, credentials and the phone's current offset; clear_gid_list_flag is
        // 3 and no gid_list or gid_name is set.
        Monitor2PlayListToServiceBean jsonParams = new Monitor2PlayListToServiceBean();
        jsonParams.setComid("123456");
        jsonParams.setVir_method("UPDATE");
        jsonParams.setGid(item_gid);
        jsonParams.setAction_flag(1);
        jsonParams.setClear_gid_list_flag(3);
        jsonParams.setAccount(userInfo.getUserid());
        jsonParams.setPasswd(userInfo.getUserpwd());
        jsonParams.setTimezone(String.valueOf(DateUtils.getTimeZoneHours()));//获取当前的时区

        Gson gson = new Gson();
        String json = gson.toJson(jsonParams);

        // The masked log shows the timezone value that was sent.
        LogUtils.debug("RestfulHttp-", "changeMonitor2Timezone json = " + maskSecrets(json));

        String requestTag = "changeMonitor2Timezone";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to KEY_MONITOR like the other playlist requests.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" + access_token, json, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 修改时钟设备播放列表，参数为已组好的json
     */
    public void changeClockDevicePlaylist(String access_token, String json, final HttpCallback callback) {
        // Sends the caller's prepared json unchanged and unlogged to the KEY_MONITOR path.
        String requestTag = "changeClockDevicePlaylist";
        HttpClient.getInstance().cancelByTag(requestTag);
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" + access_token, json, requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }


    /**
     * 播放列表新添加监控设备快速更改名称
     */
    public void changeMonitorName(String access_token, GDBeanUserInfo userInfo, GDBeanDeviceInfo deviceInfo, String parentGid, final HttpCallback callback) {
        // The name-only counterpart of changeMonitorPlaylist: clear_gid_list_flag 3 and no
        // gid_list, with gid_name taken from deviceInfo.getDevname().
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "UPDATE");
            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("action_flag", 1);
            jsonParams.put("clear_gid_list_flag", 3);
            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());
            jsonParams.put("gid_name", deviceInfo.getDevname());

            // parent_gid is added only when non-empty.
            if (!TextUtils.isEmpty(parentGid)) {
                jsonParams.put("parent_gid", parentGid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "changeMonitorName:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "changeMonitorName";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to KEY_MONITOR.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" + access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 播放列表某个监控设备播放列表修改
     */
    public void changeMonitorPlaylist(String access_token, GDBeanUserInfo userInfo, GDBeanDeviceInfo deviceInfo, String parentGid, ArrayList<GDBeanDeviceInfo> gidlist, HttpCallback callback) {
        // Sends the full list with clear_gid_list_flag 1; entries carry only gid, gid_id and
        // unit_id, the same shape addIndoor2 uses, without ringtone or onvif data.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "UPDATE");
            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("action_flag", 1);
            jsonParams.put("clear_gid_list_flag", 1);
            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());
            jsonParams.put("gid_name", deviceInfo.getDevname());

            // A null or empty list leaves gid_list out while the flag above stays 1.
            if (gidlist != null && gidlist.size() > 0) {
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < gidlist.size(); i++) {
                    GDBeanDeviceInfo info = gidlist.get(i);
                    JSONObject dev = new JSONObject();
                    dev.put("gid", info.getGid());
                    dev.put("gid_id", info.getGid_id());
                    dev.put("unit_id", info.getUnit_id());
                    jsonArray.put(dev);
                }

                jsonParams.put("gid_list", jsonArray);
            }

            if (!TextUtils.isEmpty(parentGid)) {
                jsonParams.put("parent_gid", parentGid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "changeMonitorPlaylist:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "changeMonitorPlaylist";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to KEY_MONITOR.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_MONITOR) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * Shares a device with appAccount, which is sent as share_account; vir_method POST goes
     * through post2 to the KEY_SHARE path.
     */
    public void addShareItem(String access_token, String account, String pwd, String appAccount, String gid, String vir_channel_no, HttpCallback callback) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("gid", gid);
            jsonParams.put("share_account", appAccount);
            jsonParams.put("vir_channel_no", vir_channel_no);
            jsonParams.put("vir_method", "POST");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "addShareItem:" + maskSecrets(jsonParams.toString()));
        }

        String requestTag = "addShareItem";
        HttpClient.getInstance().cancelByTag(requestTag);
        // KEY_SHARE is also used by deleteShareItem with delete2 and getShareList with post2 and
        // vir_method GET.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_SHARE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除具体的分享设备
     * share_account 被分享的账号
     * gid     gid
     * vir_channel_no 虚拟通道ID
     *
     * @param callback
     */
    public void deleteShareItem(String access_token, String account, String pwd, String appAccount, String gid, String vir_channel_no, HttpCallback callback) {
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("gid", gid);
            jsonParams.put("share_account", appAccount);
            jsonParams.put("vir_channel_no", vir_channel_no);
            jsonParams.put("vir_method", "DELETE");

            // When the caller removes their own share, share_del_self_flag 1 is added; the
            // comparison ignores case, so account A@x and appAccount a@X count as the same.
            if (account.equalsIgnoreCase(appAccount)) {
                jsonParams.put("share_del_self_flag", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deleteShareItem:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "deleteShareItem";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with delete2 to the KEY_SHARE path.
        HttpClient.getInstance().delete2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_SHARE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取分享列表
     *
     * @param callback
     */
    public void getShareList(String access_token, String account, String pwd, String gid, String vir_channel_no, HttpCallback callback) {
        // The same identifying fields as the add and delete calls, without share_account, plus
        // vir_method GET.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("gid", gid);
            jsonParams.put("vir_channel_no", vir_channel_no);
            jsonParams.put("vir_method", "GET");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getShareList:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getShareList";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to KEY_SHARE.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_SHARE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 设置远程开锁时间段
     *
     * @param callback
     */
    public void setTimedUnlock(String gid, String account, String pwd, String vir_channel_no, String json, String buildId, HttpCallback callback) {
        JSONObject jsonParams = new JSONObject();

        // The plain schedule json is logged before encoding and without maskSecrets.
        LogUtils.debug("RestfulHttp-", "setTimedUnlock regular_json = " + json);
        // Encoded with Base64Util over the string's bytes in the platform default charset; this
        // line sits outside the try block, so a null json throws to the caller before any request.
        String regular_json = new String(Base64Util.encode(json.getBytes()));
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "POST");
            jsonParams.put("gid", gid);
            jsonParams.put("account", account);
            jsonParams.put("passwd", pwd);
            jsonParams.put("vir_channel_no", vir_channel_no);
            // The schedule travels only in its encoded form under regular_json.
            jsonParams.put("regular_json", regular_json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "setTimedUnlock:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "setTimedUnlock";
        HttpClient.getInstance().cancelByTag(requestTag);
        // The value after access_token= in the URL is buildId, as in getTimedUnlock; the request
        // goes through postEncoded.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_TIMED_UNLOCK) + "?access_token=" +
                buildId, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取定时解锁时间段
     *
     * @param callback
     */
    public void getTimedUnlock(String gid, String pwd, String buildId, HttpCallback callback) {
        // Carries gid and passwd with vir_method GET and no account.
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "GET");
            jsonParams.put("gid", gid);
            jsonParams.put("passwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getTimedUnlock:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getTimedUnlock";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Uses the same KEY_TIMED_UNLOCK path as setTimedUnlock, with buildId filling the
        // access_token query value.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_TIMED_UNLOCK) + "?access_token=" +
                buildId, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
                // The failure is logged only after the caller has been notified.
                LogUtils.debug("RestfulHttp-", "onFailure errMsg = " + errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 上传用户头像
     * account 注册的账号
     * passwd  密码
     */
    public void uploadHeadImg(String access_token, String account, String passwd, String head_img, String fileext, final HttpCallback callback) {
        // filedata carries the image exactly as the caller supplies it, with fileext naming its
        // type.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("fileext", fileext);
            jsonParams.put("filedata", head_img);
        } catch (Exception e) {
            // There is no finally block and no log line, so neither the image data nor the
            // password is written to the debug log.
            e.printStackTrace();
        }
        String requestTag = "uploadHeadImg";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_HEAD_IMG path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_HEAD_IMG) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 更新人脸名称
     */
    public void updateFaceName(String accessToken, String face_id, String face_info, String name, final HttpCallback callback) {
        // action_flag is the string 2 here and 1 in addFace; both go through post2 to the KEY_FACE
        // path with vir_method POST, so this flag separates renaming from adding.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "POST");
            jsonParams.put("action_flag", "2");
            jsonParams.put("face_id", face_id);
            jsonParams.put("face_info", face_info);
            jsonParams.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Logged without maskSecrets; the face_info value appears in full.
            LogUtils.debug("RestfulHttp-", "updateFace:" + jsonParams.toString());
        }
        // addFace uses the same tag updateFace, so starting either method cancels a pending
        // request from the other.
        String requestTag = "updateFace";
        HttpClient.getInstance().cancelByTag(requestTag);
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FACE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 添加人脸
     */
    public void addFace(String accessToken, String account, String unit_id, String face_info, String name, String face_flag, String building_id, String gid_list, final HttpCallback callback) {
        // lock_list is filled from the gid_list string exactly as passed, not built into an array
        // here.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "POST");
            jsonParams.put("action_flag", "1");
            jsonParams.put("building_id", building_id);
            jsonParams.put("account", account);
            jsonParams.put("unit_id", unit_id);
            jsonParams.put("face_info", face_info);
            jsonParams.put("name", name);
            jsonParams.put("face_flag", face_flag);
            jsonParams.put("lock_list", gid_list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shares the updateFace log label with updateFaceName, so the two appear the same in
            // the log.
            LogUtils.debug("RestfulHttp-", "updateFace:" + jsonParams.toString());
        }
        // Shares the updateFace tag with updateFaceName, so cancelByTag here also cancels a
        // pending rename.
        String requestTag = "updateFace";
        HttpClient.getInstance().cancelByTag(requestTag);
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FACE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除人脸
     */
    public void delFace(String accessToken, String account, String unit_id, String face_id, final HttpCallback callback) {
        // Identifies the face by face_id under account and unit_id; vir_method DELETE is carried
        // in the body.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "DELETE");
            jsonParams.put("account", account);
            jsonParams.put("unit_id", unit_id);
            jsonParams.put("face_id", face_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "delFace:" + jsonParams.toString());
        }
        String requestTag = "delFace";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 rather than delete2 to the KEY_FACE path.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FACE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取人脸
     */
    public void getFace(String accessToken, String account, String unit_id, final HttpCallback callback) {
        // Lists faces for account and unit_id with vir_method GET in the body.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "GET");
            jsonParams.put("account", account);
            jsonParams.put("unit_id", unit_id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getFace:" + jsonParams.toString());
        }
        String requestTag = "getFace";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to KEY_FACE under its own tag.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_FACE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取提醒时间段
     */
    public void getNotifyTime(String accessToken, String account, final HttpCallback callback) {
        // Only account and vir_method POST are sent.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "POST");
            jsonParams.put("account", account);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getNotifyTime:" + jsonParams.toString());
        }
        String requestTag = "getNotifyTime";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with postEncoded to the KEY_NOTIFY_TIME path; failures are also logged after the
        // caller is told.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_NOTIFY_TIME) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
                LogUtils.debug("RestfulHttp-", "onFailure errMsg = " + errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取通道数
     */
    public void getChannel(String gid, String account, String accessToken, final HttpCallback callback) {
        // Reads the channel configuration for gid; getChannel and setChannel share the KEY_CHANNEL
        // path and are told apart by vir_method GET or POST.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("vir_method", "GET");
            jsonParams.put("gid", gid);
            jsonParams.put("account", account);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getChannel:" + jsonParams.toString());
        }
        String requestTag = "getChannel";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with postEncoded under its own tag, so it does not cancel a pending setChannel.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_CHANNEL) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
                LogUtils.debug("RestfulHttp-", "onFailure errMsg = " + errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 设置通道数
     */
    public void setChannel(String accessToken, String gid, String account, String devName, String json, final HttpCallback callback) {
        // The channel json is Base64-encoded inside the try block, so a null json throws on the
        // first step, nothing is added, and the request goes out with the empty body {}.
        JSONObject jsonParams = new JSONObject();
        try {
            String base64 = new String(Base64Util.encode(json.getBytes()));
            jsonParams.put("vir_method", "POST");
            jsonParams.put("gid", gid);
            jsonParams.put("account", account);
            jsonParams.put("devname", devName);
            // channel_json carries only the encoded form; devname is sent beside it in plain text.
            jsonParams.put("channel_json", base64);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "setChannel:" + jsonParams.toString());
        }
        String requestTag = "setChannel";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with postEncoded to the KEY_CHANNEL path.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_CHANNEL) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
                LogUtils.debug("RestfulHttp-", "onFailure errMsg = " + errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取4G服务状态
     */
    public void get4GServiceStatus(String gid, String pwd, String accessToken, final HttpCallback callback) {
        // Carries gid and passwd with vir_method GET; no account is sent.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("vir_method", "GET");
            jsonParams.put("gid", gid);
            jsonParams.put("passwd", pwd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "get4GServiceStatus:" + maskSecrets(jsonParams.toString()));
        }
        // No cancelByTag precedes this send, so repeated calls are all issued even while earlier
        // ones under this tag are pending.
        String requestTag = "get4GServiceStatus";
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_4G_SERVICE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
                LogUtils.debug("RestfulHttp-", "onFailure errMsg = " + errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 获取管理的设备
     */
    public void getAdminDevice(String accessToken, String account, String passwd, final HttpCallback callback) {
        // Only the account credentials are sent; no comid or vir_method.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "getAdminDevice:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "getAdminDevice";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with postEncoded to the KEY_ADMIN_DEVICE path.
        HttpClient.getInstance().postEncoded(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_ADMIN_DEVICE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
                LogUtils.debug("RestfulHttp-", "onFailure errMsg = " + errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 增加人脸信息
     */
    public void updateUserFaceInfo(String accessToken, GDBeanUserInfo userInfo, final HttpCallback callback) {
        // Sends the user's stored face records; there is no passwd in this body.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", userInfo.getUserid());

            JSONArray faces = new JSONArray();
            List<GDBeanFaceInfo> faceInfos = userInfo.getFaceInfos();

            // A null or empty face list still produces an empty faceInfo array, so the key is
            // always present.
            if (faceInfos != null && faceInfos.size() != 0) {

                for (int i = 0; i < faceInfos.size(); i++) {
                    GDBeanFaceInfo faceInfo = faceInfos.get(i);

                    JSONObject faceObj = new JSONObject();
                    // Each record's time_stamp, score, img and data are copied as returned by
                    // GDBeanFaceInfo.
                    faceObj.put("time_stamp", faceInfo.getTime_stamp());
                    faceObj.put("score", faceInfo.getScore());
                    faceObj.put("img", faceInfo.getImg());
                    faceObj.put("data", faceInfo.getData());

                    faces.put(faceObj);
                }
            }

            jsonParams.put("faceInfo", faces);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // replaceAll removes every backslash from the serialised text, so escaped slashes that
            // JSONObject.toString writes as \/ appear as plain / in the log.
            LogUtils.debug("RestfulHttp-", "updateUserFaceInfo:" + jsonParams.toString().replaceAll("\\\\", ""));
        }
        String requestTag = "updateUserFaceInfo";
        HttpClient.getInstance().cancelByTag(requestTag);
        // The body is stripped of backslashes in the same way before sending, so the server
        // receives the same text that was logged.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_USER_FACE) + "?access_token=" +
                accessToken, jsonParams.toString().replaceAll("\\\\", ""), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 更新人脸识别开关
     */
    public void updateFaceIDControl(String accessToken, GDBeanUserInfo userInfo, final HttpCallback callback) {
        // Sends the user's face_flag with account and passwd.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());
            jsonParams.put("face_flag", userInfo.getFace_flag());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "updateFaceIDControl:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "updateFaceIDControl";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Uses put2 on the KEY_USER_FACE path, where updateUserFaceInfo uses post2.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_USER_FACE) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 门铃播放列表单个更新PIN值
     */
    public void changeSingleDoorbellPin(String accessToken, GDBeanUserInfo userInfo, GDBeanDeviceInfo deviceInfo, String newPin, final HttpCallback callback) {
        // random_flag is the number 1 and new_fix_pwd carries the new PIN; ring_passwd_id and
        // building_id come from the device.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");

            jsonParams.put("account", userInfo.getUserid());
            jsonParams.put("passwd", userInfo.getUserpwd());

            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("ring_passwd_id", deviceInfo.getRing_passwd_id());
            jsonParams.put("building_id", deviceInfo.getBuilding_id());
            jsonParams.put("random_flag", 1);
            jsonParams.put("new_fix_pwd", newPin);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both new_fix_pwd and ring_passwd_id are masked, the second because its key contains
            // passwd, so the log shows *** for the id as well.
            LogUtils.debug("RestfulHttp-", "changeSingledoorbellPin:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "changeSingledoorbellPin";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2 to the KEY_DOORBELL_PIN path.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DOORBELL_PIN) + "?access_token=" +
                accessToken, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 添加设备
     */
    public void deviceAdd(String access_token, String account, String passwd, GDBeanDeviceInfo deviceInfo, final HttpCallback callback) {
        // Registers a device with its name, gid and gid_passwd; gid_passwd is masked in the log
        // through its passwd substring.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid_name", deviceInfo.getDevname());
            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("gid_passwd", deviceInfo.getGid_passwd());
            // timezone is the phone's current offset as a number, whereas deviceEditTimezone sends
            // a caller-chosen value as a string.
            jsonParams.put("timezone", DateUtils.getTimeZoneHours());
            // open_delay is sent only when the device has a non-empty value.
            if (!TextUtils.isEmpty(deviceInfo.getOpen_delay())) {
                jsonParams.put("open_delay", deviceInfo.getOpen_delay());
            }

            JSONArray ioArr = new JSONArray();
            // A null lock list throws here, so ioArr is left out and the request is still sent
            // with the fields above.
            List<GDBeanLockInfo> locks = deviceInfo.getOriLockId();
            for (int i = 0; i < locks.size(); i++) {
                GDBeanLockInfo lock = locks.get(i);
                JSONObject lockObj = new JSONObject();
                // Lock entries are built from the public fields io_name, io_other_name and Enable;
                // the add body has no io_id, which deviceEdit does send.
                lockObj.put("io_name", lock.io_name);
                lockObj.put("io_other_name", lock.io_other_name);
                lockObj.put("Enable", lock.Enable);
                ioArr.put(lockObj);
            }
            jsonParams.put("ioArr", ioArr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deviceAdd:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "deviceAdd";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with post2 to the KEY_DEVICE path, which deviceDelete uses with delete2 and the
        // edit methods with put2.
        HttpClient.getInstance().post2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DEVICE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 删除设备
     */
    public void deviceDelete(String access_token, String account, String passwd, GDBeanDeviceInfo deviceInfo, final HttpCallback callback) {
        // Identifies the device by gid, gid_passwd and vir_channel_no; no lock list is sent.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("gid_passwd", deviceInfo.getGid_passwd());
            jsonParams.put("vir_channel_no", deviceInfo.getVir_chn_no());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deviceDelete:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "deviceDelete";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with delete2 to the KEY_DEVICE path.
        HttpClient.getInstance().delete2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DEVICE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 修改设备
     */
    public void deviceEdit(String access_token, String account, String passwd, GDBeanDeviceInfo deviceInfo, final HttpCallback callback) {
        // Sends the full device description again, including vir_channel_no and each lock's io_id,
        // so the server can match the existing lock entries.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid_name", deviceInfo.getDevname());
            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("gid_passwd", deviceInfo.getGid_passwd());
            jsonParams.put("vir_channel_no", deviceInfo.getVir_chn_no());

            List<GDBeanLockInfo> locks = deviceInfo.getOriLockId();
            JSONArray ioArr = new JSONArray();
            // Unlike deviceAdd, the lock fields are read through getters and include io_id; a null
            // lock list leaves ioArr out.
            for (int i = 0; i < locks.size(); i++) {
                GDBeanLockInfo lock = locks.get(i);
                JSONObject lockObj = new JSONObject();
                lockObj.put("io_name", lock.getIo_name());
                lockObj.put("io_other_name", lock.getIo_other_name());
                lockObj.put("io_id", lock.getIo_id());
                lockObj.put("Enable", lock.getEnable());
                ioArr.put(lockObj);
            }
            jsonParams.put("ioArr", ioArr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deviceEdit:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "deviceEdit";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2 to the KEY_DEVICE path.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DEVICE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

    /**
     * 修改设备时区
     */
    public void deviceEditTimezone(String access_token, String account, String passwd, GDBeanDeviceInfo deviceInfo, int timezone, final HttpCallback callback) {
        // Repeats deviceEdit's full body and adds timezone as a string, e.g. -5 becomes "-5",
        // whereas deviceAdd sends the phone's offset as a number.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("comid", "123456");
            jsonParams.put("account", account);
            jsonParams.put("passwd", passwd);
            jsonParams.put("gid_name", deviceInfo.getDevname());
            jsonParams.put("gid", deviceInfo.getGid());
            jsonParams.put("gid_passwd", deviceInfo.getGid_passwd());
            jsonParams.put("vir_channel_no", deviceInfo.getVir_chn_no());
            jsonParams.put("timezone", String.valueOf(timezone));

            // The lock list is rebuilt exactly as in deviceEdit, so a null list leaves ioArr out
            // here too.
            List<GDBeanLockInfo> locks = deviceInfo.getOriLockId();
            JSONArray ioArr = new JSONArray();
            for (int i = 0; i < locks.size(); i++) {
                GDBeanLockInfo lock = locks.get(i);
                JSONObject lockObj = new JSONObject();
                lockObj.put("io_name", lock.getIo_name());
                lockObj.put("io_other_name", lock.getIo_other_name());
                lockObj.put("io_id", lock.getIo_id());
                lockObj.put("Enable", lock.getEnable());
                ioArr.put(lockObj);
            }
            jsonParams.put("ioArr", ioArr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RestfulHttp-", "deviceEditTimezone:" + maskSecrets(jsonParams.toString()));
        }
        String requestTag = "deviceEditTimezone";
        HttpClient.getInstance().cancelByTag(requestTag);
        // Sent with put2 to KEY_DEVICE under its own tag, so it does not cancel a pending
        // deviceEdit.
        HttpClient.getInstance().put2(AppConfig.getBaseUrl() + AppConfig.API_PATHS.get(AppConfig.KEY_DEVICE) + "?access_token=" +
                access_token, jsonParams.toString(), requestTag, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorPhrase) {
                callback.onError(errorCode, errorPhrase);
            }

            @Override
            public void onSuccess(int stateCode, String responseBody) {
                callback.onSuccess(stateCode, responseBody);
            }
        });
    }

}
