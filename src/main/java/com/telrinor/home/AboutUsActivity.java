/*
 * A titled screen that shows the app's version name, read from the package manager, in
 * tv_verionname. Going back just finishes the activity.
 */
package com.telrinor.home;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.Bind;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;

public class AboutUsActivity extends BaseTitleActivity {

    @Bind(R.id.tv_verionname)
    TextView tv_verionname;
    String versionname;

    @Override
    public void initDatas() {
        versionname = getVersion();
        tv_verionname.setText("版本:  "+versionname);
    }

    @Override
    public void go_back() {
        finish();
    }
    //获取版本名称
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            // Flags value 0 asks for the basic package info only, which already includes
            // versionName.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    public String title() {
        return "关于我们";
    }
}
