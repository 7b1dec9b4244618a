package com.alrolix.baseutils.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.VersionBean;
import com.alrolix.baseutils.model.BaseServer;
import com.alrolix.baseutils.model.DevServer;
import com.alrolix.baseutils.model.LocalServer;
import com.alrolix.baseutils.model.ProServer;
import com.alrolix.baseutils.model.UserDataHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Urls of the backend and the web pages, the chosen server, and the values sent with each
 * request (device, Authorization).
 * <p>
 * THE HOST SETTING: no address is written in the code. getBaseServer() answers ProServer, or
 * DevServer when ConfigManager "BaseServer" holds its tag (both have placeholder hosts). When the
 * Java system property "mall.server" is set (e.g. http://127.0.0.1:8123), it answers a
 * LocalServer whose hosts all derive from that address (ws:// for the websocket).
 */
public class UrlsConfig {
    /** Java system property naming the one server every host points at. */
    public static final String SERVER_PROPERTY = "mall.server";

    private static LocalServer localServer;

    public static BaseServer getBaseServer() {
        String address = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(address)) {
            LocalServer server = localServer;
            if (server == null || !TextUtils.equals(server.getAddress(), address)) {
                server = new LocalServer(address);
                localServer = server;
            }
            return server;
        }
        if (TextUtils.equals(ConfigManager.getInstance().loadString("BaseServer"), DevServer.INSTANCE.getTag())) {
            return DevServer.INSTANCE;
        }
        return ProServer.INSTANCE;
    }

    // ---- backend paths, relative to the API base url ("<baseHost>/api/v4.3.9/")

    public static String URL_GET(String path) {
        return path;
    }

    public static String URL_GET(String path, Map<String, String> params) {
        return withQuery(path, params);
    }

    public static String URL_GET(String path, String id) {
        return path + "/" + id;
    }

    public static String URL_GET(String path, String id, Map<String, String> params) {
        return withQuery(path + "/" + id, params);
    }

    public static String URL_GET(String path, String id, String sub) {
        return path + "/" + id + "/" + sub;
    }

    public static String URL_GET(String path, String id, String sub, Map<String, String> params) {
        return withQuery(path + "/" + id + "/" + sub, params);
    }

    /**
     * "key=value" pairs joined with '&' after '?' (or after '&' when the path has a query).
     * Values go as given (callers encode what needs it, see UserApi.sendCodeRegister); null
     * values are left out.
     */
    private static String withQuery(String path, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return path;
        }
        StringBuilder url = new StringBuilder(path);
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            url.append(separator).append(e.getKey()).append('=').append(e.getValue());
            separator = '&';
        }
        return url.toString();
    }

    /** A web page of the wap host, e.g. "h5/protocol". */
    public static String URL_WAP(String path) {
        return getBaseServer().getWapHost() + "/" + path;
    }

    // ---- values sent with the requests

    /**
     * The device id: ANDROID_ID, or a random id kept under ConfigManager "device_id" when the
     * system gives none.
     */
    public static String getDevice() {
        Context context = BaseApplication.getInstance();
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = ConfigManager.getInstance().loadString("device_id");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            ConfigManager.getInstance().putString("device_id", id);
        }
        return id;
    }

    /** The Authorization header value, "Bearer <token>"; "" when not logged in. */
    public static String getAuthorization() {
        String token = UserDataHelper.getToken();
        return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
    }

    // ---- app update

    /**
     * True when the answer of app-update names a newer version than the installed packageName:
     * versionCode (compared with the installed version code) or else version (dotted, compared
     * with the installed version name). Then a dialog offers the update: url, or the store page
     * of packageName; with force true it cannot be dismissed.
     */
    public static boolean isUpdate(VersionBean bean, Context context, String packageName) {
        if (bean == null || context == null) {
            return false;
        }
        JsonObject json;
        PackageInfo info;
        try {
            JsonElement tree = BaseApplication.getGson().toJsonTree(bean);
            if (!tree.isJsonObject()) return false;
            json = tree.getAsJsonObject();
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return false;
        }
        boolean newer;
        String code = string(json, "versionCode");
        String name = string(json, "version");
        if (!TextUtils.isEmpty(code)) {
            try {
                newer = Long.parseLong(code.trim()) > info.versionCode;
            } catch (NumberFormatException e) {
                newer = false;
            }
        } else if (!TextUtils.isEmpty(name)) {
            newer = compareVersion(name, info.versionName) > 0;
        } else {
            newer = false;
        }
        if (newer && context instanceof Activity && !((Activity) context).isFinishing()) {
            showUpdate((Activity) context, name, string(json, "content"), string(json, "url"),
                    "true".equals(string(json, "force")) || "1".equals(string(json, "force")), packageName);
        }
        return newer;
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) return p > q ? 1 : -1;
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void showUpdate(final Activity activity, String version, String content, final String url,
                                   boolean force, final String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(version) ? "发现新版本" : "发现新版本 " + version)
                .setMessage(TextUtils.isEmpty(content) ? "请更新到最新版本" : content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    Uri uri = Uri.parse(TextUtils.isEmpty(url) ? "market://details?id=" + packageName : url);
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } catch (Exception ignored) {
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    // ---- payment

    /**
     * The Alipay order string from the gateway data of the server: key=value pairs (values
     * URL-encoded as UTF-8) joined with '&'.
     */
    public static String hashMapToString(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            if (sb.length() > 0) sb.append('&');
            String value = String.valueOf(e.getValue());
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception ignored) {
            }
            sb.append(e.getKey()).append('=').append(value);
        }
        return sb.toString();
    }
}
