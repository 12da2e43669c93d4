/*
 * Extracts a push payload from the data URI of a notification intent, Base64-decodes it when
 * configured to, and records it in the local greenDAO message table so that a message ID already
 * stored is reported only once. A process-wide singleton holds the token passed to setToken.
 * getToken falls back to the token cached in shared preferences when none has been set. The filter
 * method uses getToken only to build its log line.
 */
package com.jaldezo.ltfbapush.main.Huawei;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.jaldezo.ltfbapush.main.LTFBAPushApplication;
import com.jaldezo.ltfbapush.main.dbcache.LTPushMessageEntity;
import com.jaldezo.ltfbapush.main.greendao.LTPushMessageEntityDao;
import com.jaldezo.ltfbapush.util.SharePrefsUtils;
import com.jaldezo.ltfbapush.util.ULog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;

public class HmsPushService {
    private static final String TAG = "HmsPushService";
    private static HmsPushService singleton;
    /**
     * Static, so every caller of the singleton sees the value last passed to setToken; null or
     * empty sends getToken to the preference cache.
     */
    private static String hmsToken;


    /**
     * Creates the single instance on the first call and returns it on every later call.
     */
    public static HmsPushService getSingleton() {
        if (singleton == null) {
            singleton = new HmsPushService();
        }
        return singleton;
    }

    private HmsPushService() {
    }

    public void setToken(String token) {
        hmsToken = token;
    }

    /**
     * 数据过滤
     */
    public String filterHWNotification(Context context, Intent intent, boolean insertData) {
        String content = null;
        Uri uri = intent.getData();
        if (null == uri) {
            return content;
        }
        String ltMessageID = uri.getQueryParameter("LTMessageID");
        String pushBody = uri.getQueryParameter("message_content");
        if (TextUtils.isEmpty(pushBody)) {
            return content;
        }

        // A body with no '|' separator splits into one part, and only then, with the JSON-parse
        // preference on, is it read as Base64. Spaces are mapped back to '+' first, so a payload
        // whose '+' characters arrived as spaces still decodes.
        String[] strings = pushBody.split("\\|");
        if (strings.length == 1 && SharePrefsUtils.isJsonParseType(context)) {
            String json = pushBody.replace(' ', '+');
            pushBody = new String(Base64.decode(json, Base64.DEFAULT));
        }
        
        // With insertData false, the decoded body is returned without the duplicate check or any
        // database write.
        if (!insertData) {
            return pushBody;
        }

        /**
         * DB Cache
         */
        String ltMsgUniqueID;
        if (TextUtils.isEmpty(ltMessageID)) {
            // Messages without an ID all share the key "-1" and are not checked for duplicates.
            ltMsgUniqueID = "-1";
        } else {
            ltMsgUniqueID = ltMessageID;
        }

        AbstractDao dbCacheModelDao = LTFBAPushApplication.getDaoInstance().getLTPushMessageEntityDao();
        List<LTPushMessageEntity> dataList = dbCacheModelDao.queryBuilder().where(LTPushMessageEntityDao.Properties.LtMsgUniqueID.eq(ltMsgUniqueID)).list();
        // A non-empty ID already in the table marks a message handled before, so null is returned
        // and no row is added.
        if (!TextUtils.isEmpty(ltMessageID) && dataList.size() > 0) {
            return null;
        }


        LTPushMessageEntity dataBean = new LTPushMessageEntity();
        dataBean.setPrimaryID(null);
        dataBean.setLtMsgUniqueID(ltMsgUniqueID);
        dataBean.setLtMsgContent(pushBody);

        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
        Date date = new Date();
        String strDate = simpleDateFormat.format(date);
        dataBean.setCreateTime(strDate);
        dataBean.setMsgType("HUAWEI");
        dbCacheModelDao.insertInTx(dataBean);
        ULog.d(TAG, "filterHWNotification 过滤DBCache 收到来自Huawei " + getSingleton().getToken(context) + " " + ltMessageID + "的notification：" + pushBody);


        return pushBody;
    }

    /**
     * 获取 HMS Token
     */
    public String getToken(Context context) {
        // Prefers the in-memory token; an unset or empty one falls back to the value cached in
        // preferences.
        if (TextUtils.isEmpty(hmsToken)) {
            return SharePrefsUtils.getHwTokenCache(context);
        }
        return hmsToken;
    }
}
