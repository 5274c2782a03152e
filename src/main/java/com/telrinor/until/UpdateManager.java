package com.telrinor.until;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.telrinor.constant.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;
import telrinor.MyApplicaton;

/**
 * Asks the server for the newest Android version and offers to download it.
 * Response: {code, message, data: {version_code, version_name, desc, url}}; url is optional.
 */
public class UpdateManager {

    private static final String Version = Constant.Host + "/version";// 版本更新

    private Context mContext;
    /**
     * 0 at start-up: speaks only when there is a newer version. 1 from the settings button: also
     * says when the app is up to date or the check failed.
     */
    private int type;

    public UpdateManager(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    public void checkUpdate() {
        final int versionCode = MyApplicaton.getsInstance().getVersionCode();
        // The first version seen on this install; grow task 25 (update the app) compares with it.
        if (SharedPreferencesUtil.getInstance().getInt("firstver", 0) == 0) {
            SharedPreferencesUtil.getInstance().putInt("firstver", versionCode);
        }
        OkHttpUtils.get().url(Version).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (type == 1) {
                    ToastUtils.showToast("检查更新失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    if (json.optInt("code") == 200 && data != null) {
                        if (data.optInt("version_code") > versionCode) {
                            showUpdateDialog(data.optString("version_name"), data.optString("desc"), data.optString("url"));
                        } else if (type == 1) {
                            ToastUtils.showToast("已是最新版本");
                        }
                    } else if (type == 1) {
                        ToastUtils.showToast(json.optString("message", "检查更新失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (type == 1) {
                        ToastUtils.showToast("检查更新失败");
                    }
                }
            }
        });
    }

    /**
     * "立即更新" opens the download address, or the app's page in the app store when the server
     * gives none.
     */
    private void showUpdateDialog(String versionName, String content, final String url) {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + versionName)
                .setMessage(content)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String target = TextUtils.isEmpty(url) ? "market://details?id=" + mContext.getPackageName() : url;
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast("未找到可打开的应用");
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
