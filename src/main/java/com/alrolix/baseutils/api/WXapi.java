/*
 * Calls WeChat's OAuth endpoints straight through EasyHttp, bypassing the app's own URL builder.
 * Each public method builds a full URL with StringBuffer and passes it to WXget, which converts
 * the reply into a bean with AlroLixNewHttpUtils helpers. It reports success or failure to the
 * listener from the errcode field in the response JSON and shows a toast on failure. The singleton
 * holds no other state.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.R;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.callback.SimpleCallBack;
import com.alrolix.http.exception.ApiException;
import com.alrolix.http.model.ApiResponseResult;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class WXapi {

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile WXapi instance;

    public static WXapi getInstance() {
        if (instance == null) {
            synchronized (WXapi.class) {
                if (instance == null) {
                    instance = new WXapi();
                }
            }
        }
        return instance;
    }

    //各种WX方法，都公用这个get
    public void WXget(String url, final HttpNewListener httpListener) {
        // The callback is created per request and holds the listener it was given.
        SimpleCallBack<ApiResponseResult> callBack = new SimpleCallBack<ApiResponseResult>() {
            @Override
            public void onError(ApiException e) {
                if (httpListener != null) {
                    httpListener.HttpFail(e);
                }
                // The toast shows even when the listener is null.
                ToastUtil.show(R.string.tips_wxLogin_Error);
            }

            @Override
            public void onSuccess(ApiResponseResult t) {
                String json = t.getJson();
                // With a null listener a successful reply is neither parsed nor reported.
                if (httpListener != null) {
                    try {
                        JSONObject body = new JSONObject(json);
                        Type type = AlroLixNewHttpUtils.getRealType(httpListener);
                        // A reply without errcode counts as success; when errcode is present,
                        // getString turns a numeric value into text, so 0 and the three listed
                        // codes also count as success and are converted to the listener's bean
                        // type in the same way.
                        if (body.isNull("errcode")) {
                            httpListener.HttpSucceed(json, t.getHeaders(), AlroLixNewHttpUtils.getBean(json, type, false));
                        } else if (body.getString("errcode").equals("0") ||
                                body.getString("errcode").equals("40030") ||
                                body.getString("errcode").equals("40029") ||
                                body.getString("errcode").equals("42001")) {
                            httpListener.HttpSucceed(json, t.getHeaders(), AlroLixNewHttpUtils.getBean(json, type, false));
                        } else {
                            // Any other errcode is reported as a cast error around a new
                            // ClassCastException, and the toast is shown as well.
                            httpListener.HttpFail(new ApiException(new ClassCastException(), ApiException.CAST_ERROR));
                            ToastUtil.show(R.string.tips_wxLogin_Error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A JSON parse or bean conversion failure is reported the same way but
                        // without a toast.
                        httpListener.HttpFail(new ApiException(e, ApiException.CAST_ERROR));
                    }
                }
            }
        };
        // The tag comes from the listener's class name and is used both to label the request and
        // as the execute key.
        String tag = AlroLixNewHttpUtils.getClassName(httpListener);
        EasyHttp.get(url).tag(tag).execute(tag, callBack);
    }

    public void getCode(String code, HttpNewListener httpListener) {
        // Trades a login authorization code for tokens, adding the app id and secret constants and
        // grant_type=authorization_code.
        String urlString = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?appid=").append("YOUR_WECHAT_APP_ID")
                .append("&secret=").append("YOUR_WECHAT_APP_SECRET")
                .append("&code=").append(code)
                .append("&grant_type=").append("authorization_code")
                .toString();
        WXget(urlString, httpListener);
    }

    public void getAccessToken(String code, HttpNewListener httpListener) {
        // The argument, though named code, is sent as the refresh_token value.
        String urlString = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=").append("YOUR_WECHAT_APP_ID")
                .append("&grant_type=refresh_token&refresh_token=").append(code)
                .toString();
        WXget(urlString, httpListener);
    }

    public void verifyAccessToken(String access_token, String openid, HttpNewListener httpListener) {
        // Checks an access token against an openid and hands the reply to the same errcode
        // handling.
        String urlString = new StringBuffer("https://api.weixin.qq.com/sns/auth?access_token=").append(access_token)
                .append("&openid=").append(openid)
                .toString();
        WXget(urlString, httpListener);
    }

    public void getUserInfo(String access_token, String openid, HttpNewListener httpListener) {
        String urlString = new StringBuffer("https://api.weixin.qq.com/sns/userinfo?access_token=").append(access_token)
                .append("&openid=").append(openid)
                .append("&lang=").append("zh_CN")
                .toString();
        WXget(urlString, httpListener);
    }
}
