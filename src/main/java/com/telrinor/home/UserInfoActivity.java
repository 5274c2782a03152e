/*
 * Shows the logged-in user's profile, lets them edit nickname, email, sex and avatar, and sends
 * the edits back to the server. On start, two async requests run: one fetches an upload token, and
 * one loads the profile into user and the views. A new avatar is picked from the camera or
 * gallery, cut to a 200×200 thumbnail, compressed to about 200 KB, written to a file and uploaded;
 * the resulting URL is kept in img_url. Nothing reaches the profile until tv_select is tapped,
 * which PUTs the current fields. Two in-layout overlays act as pickers for sex and photo source.
 */
package com.telrinor.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Task;
import com.telrinor.bean.User;
import com.telrinor.bean.UserOut;
import com.telrinor.bean.UserUpdate;
import com.telrinor.callback.UserCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.login.LoginActivity;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.Header;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.MyUntil;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.ToastUtils;
import com.telrinor.until.UserService;
import com.telrinor.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseTitleActivity {
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.et_email)
    EditText et_email;
    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.tv_id)
    TextView tv_id;
    @Bind(R.id.img_avatar)
    CircleImageView img_avatar;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_mobile)
    TextView tv_mobile;

    @Bind(R.id.pop_sex)
    RelativeLayout pop_sex;
    @Bind(R.id.pop_photo)
    RelativeLayout pop_photo;

    UserService userService;
    InputMethodManager inputMethodManager;
    /**
     * Stays null until getData succeeds; handlers that touch it return early or refuse while it is
     * null.
     */
    User user;
    UploadManager uploadManager;
    /**
     * Upload token filled in asynchronously by getToken; putImage passes whatever value it holds
     * at that moment.
     */
    String token;
    /**
     * Avatar URL sent on save: set from the loaded profile, then replaced after each successful
     * upload.
     */
    String img_url;
    File file;
    Bitmap bitmap;

    /**
     * Request codes that onActivityResult uses to tell apart the results of the mobile-binding
     * screen, the camera and the gallery.
     */
    static int Bind_Mobile = 1001;
    static int Camera = 1002, Garllery = 1003;

    /**
     * Both network calls are started here but complete later, so the views may be wired and
     * visible before user or token exist.
     */
    @Override
    public void initDatas() {
        userService = UserService.getInstance(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        uploadManager = telrinor.MyApplicaton.uploadManager();
        initPhotoPop();
        initSexPop();
        getToken();
        getData();
        et_email.clearFocus();
        et_name.clearFocus();
        tv_select.setVisibility(View.VISIBLE);
    }

    public void getData()
    {
        // The session token goes in as a query parameter, and headers come from the shared Header
        // helper.
        OkHttpUtils.get().url("https://api.novelapp.example/v2/u/0")
                .addParams("token",userService.getToken())
                .headers(Header.get_header(UserInfoActivity.this))
                .build().execute(new UserCallBack() {
            @Override
            public void onResponse(ResultBean<User> response, int id) {
                // Only code 200 replaces user and refreshes the views; any other code leaves the
                // screen as it was.
                if(response.getCode() == 200)
                {
                    user = response.getData();
                    changeUI();
                }else
                {
                    response.getCode();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(UserInfoActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void changeUI()
    {
        // Seeding img_url from the current avatar means a save without a new photo sends the
        // existing avatar back unchanged.
        img_url = user.getAvatar();
        et_name.setText(user.getNickname());
        et_email.setText(user.getEmail());
        ImageLoader.show_avatar(UserInfoActivity.this,user.getAvatar(), img_avatar);
        tv_id.setText(user.getId()+"");

        // Values 0 and 1 show the same label and 2 shows the other; any other value leaves tv_sex
        // with its previous text.
        switch (user.getSex())
        {
            case 0:
                tv_sex.setText("男");
                break;
            case 1:
                tv_sex.setText("男");
                break;

            case 2:
                tv_sex.setText("女");
                break;
        }

        // An empty mobile leaves tv_mobile with its layout text and color; a non-empty one is
        // shown in the normal word color.
        if(user.getMobile().length() > 0)
        {
            tv_mobile.setText(user.getMobile());
            tv_mobile.setTextColor(getResources().getColor(R.color.word_color));
        }

    }

    public void initSexPop()
    {
        Button bt_boy = (Button) findViewById(R.id.bt_boy);
        Button bt_girl = (Button) findViewById(R.id.bt_girl);
        // Both overlays contain a view with id bt_cancel, so the lookup is scoped to pop_sex to
        // get this overlay's own button.
        Button bt_cancel = (Button) pop_sex.findViewById(R.id.bt_cancel);
        bt_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user == null) return;
                // Only the in-memory user changes here; the new sex is sent to the server when
                // select() builds its form.
                user.setSex(1);
                tv_sex.setText("男");
                pop_sex.setVisibility(View.GONE);
            }
        });
        bt_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user == null) return;
                user.setSex(2);
                tv_sex.setText("女");
                pop_sex.setVisibility(View.GONE);
            }
        });
        // A tap on the overlay background dismisses it, just as cancel does.
        pop_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_sex.setVisibility(View.GONE);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_sex.setVisibility(View.GONE);
            }
        });
    }

    public void initPhotoPop()
    {
        Button bt_camera = (Button) findViewById(R.id.bt_camera);
        Button bt_photo = (Button) findViewById(R.id.bt_photo);
        // Scoped to pop_photo for the same reason as in initSexPop: the cancel id appears in both
        // overlays.
        Button bt_cancel = (Button) pop_photo.findViewById(R.id.bt_cancel);
        bt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera only when the device reports a camera feature; otherwise it
                // shows a long toast telling the user to grant the permission in system settings.
                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA)) {

                    camera();

                } else {
                    Toast.makeText(
                            UserInfoActivity.this.getApplicationContext(),
                            "云阅小说已被禁止权限:调用摄像头。可在手机管家-权限重新获取!",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        bt_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                garllery();
            }
        });
        pop_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo.setVisibility(View.GONE);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_photo.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String title() {
        return "个人信息";
    }

    @Override
    public void go_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode 1 counts as a successful binding, not RESULT_OK, and the returned number
        // goes into both the view and user.
        if(requestCode == Bind_Mobile && resultCode == 1)
        {
            tv_mobile.setText(data.getStringExtra("mobile"));
            tv_mobile.setTextColor(getResources().getColor(R.color.word_color));
            user.setMobile(data.getStringExtra("mobile"));
        }
        if(requestCode == Garllery){
            if (data != null){
                if (resultCode == RESULT_OK) {
                    pop_photo.setVisibility(View.GONE);
                    Uri uri = data.getData();

                    // bitmap is reset first so a read failure leaves it null and the upload
                    // pipeline below is skipped.
                    bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this,"图片读取失败",Toast.LENGTH_SHORT).show();
                    }
                    if (bitmap != null) {
                        // Pipeline: center-crop to 200×200, find a JPEG quality under about 200
                        // KB, write the file at that quality, then upload; a failed write gives a
                        // null file, which putImage ignores.
                        bitmap = thumbnailBitmap(bitmap);
                        int size_l = compressImage(bitmap);
                        file = getImage(bitmap, size_l);
                        putImage();
                    }
                }
            }
        }
        if(requestCode == Camera){
            if (data != null)
            {
                if (resultCode == RESULT_OK)
                {
                    pop_photo.setVisibility(View.GONE);
                    Bundle bundle = data.getExtras();
                    // Without an output URI, the capture intent returns only a small preview
                    // bitmap in the "data" extra, and that bitmap is what gets processed.
                    bitmap = (Bitmap) bundle.get("data");

                    bitmap = thumbnailBitmap(bitmap);
                    int size_l = compressImage(bitmap);
                    file = getImage(bitmap, size_l);
                    putImage();
                }
            }
        }
        // Called after this screen's own request codes are handled, so other codes still reach the
        // base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void camera()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, Camera);
    }

    //调用相册
    public void garllery()
    {
        Intent intent = null;
        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, Garllery);
    }

    @OnClick(R.id.tv_select)
    void select()
    {
        // A blank nickname is refused before the null-user check; an empty email is allowed
        // through.
        if(TextUtils.isEmpty(et_name.getText().toString())){
            Toast.makeText(this,"用户昵称不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }

        if(user == null){
            Toast.makeText(this,"用户信息未加载,请稍后重试",Toast.LENGTH_SHORT).show();
            return;
        }

        // The form carries the avatar URL, the email and nickname as typed, and the sex held in
        // user, so it includes any avatar or sex changes not yet saved.
        FormBody requestBody = new FormBody.Builder()
                .add("token",UserService.getInstance(UserInfoActivity.this).getToken())
                .add("avatar", img_url)
                .add("email",et_email.getText().toString())
                .add("sex",""+user.getSex())
                .add("nickname",et_name.getText().toString())
                .build();
        OkHttpUtils.put().url("https://api.novelapp.example/v2/my/edit")
                .requestBody(requestBody)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    String message = json.getString("message");

                    // On code 200: toast, post UserUpdate so other screens can refresh, possibly
                    // mark growth task 16 finished, then close the screen. On any other code, the
                    // server's message is shown.
                    if(code == 200)
                    {
                        Toast.makeText(UserInfoActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();

                        EventBus.getDefault().post(new UserUpdate());

                        List<Task> task_new = new ArrayList<>();
                        task_new = SettingManager.getInstance().getTask("grow_up");
                        if(task_new != null && task_new.size() > 0)
                        {
                            int index = -1;
                            // The loop does not stop at the first match, so with duplicate ids the
                            // last matching task is the one used.
                            for(int i1 = 0; i1 < task_new.size(); i1++)
                            {
                                if(task_new.get(i1).getId() == 16){
                                    index = i1;
                                }
                            }

                            // The task is marked finished only if neither its finish nor its
                            // complete flag is already 1, and the whole list is written back under
                            // "grow_up".
                            if(index >= 0 && task_new.get(index).getIs_finish() != 1 && task_new.get(index).getIs_complete() != 1)
                            {
                                task_new.get(index).setIs_finish(1);
                                SettingManager.getInstance().putTask("grow_up",task_new);
                            }
                        }

                        UserInfoActivity.this.finish();
                    }else {
                        Toast.makeText(UserInfoActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A malformed body is only logged; no toast is shown and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the upload token that putImage needs; failures leave token unset without telling the
     * user.
     */
    public void getToken()
    {
        OkHttpUtils.get().url("https://api.novelapp.example/v2/resource/token")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject json = new JSONObject(s);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if(code == 200)
                    {
                        // data is read as text and parsed again as its own object to pull out the
                        // token string.
                        String data = json.getString("data");
                        try {
                            JSONObject json_token = new JSONObject(data);
                            token = json_token.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lowers JPEG quality by 10 from 100 until the encoded size in whole KB is 200 or less, and
     * returns that quality. Example: 310 KB at 100, 240 KB at 90 and 190 KB at 80 gives 80. The
     * bytes are thrown away; getImage re-encodes at the returned quality.
     */
    private int compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        int options = 100;
        while ( baos.toByteArray().length / 1024>200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            options -= 10;//每次都减少10
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }

        return options;
    }

    public File getImage(Bitmap bitmap,int size)
    {
        // Files go into a folder under the external storage root, each named by the current time
        // in milliseconds.
        final String file_path = Environment.getExternalStorageDirectory() + "/云阅小说/";
        String filename = Environment.getExternalStorageDirectory() + "/云阅小说/" + System.currentTimeMillis()+".jpg";
        File floder = new File(file_path);     //创建文件夹
        if(!floder.exists()){
            // mkdir creates only the last folder level, and its result is not checked; a failed
            // create shows up as an IOException below.
            floder.mkdir();
        }
        File file = new File(filename);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG,size,bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the partial file is removed and null is returned, which makes
            // putImage return without uploading.
            file.delete();
            Toast.makeText(this,"图片保存失败",Toast.LENGTH_SHORT).show();
            return null;
        }
        return file;
    }

    public static Bitmap thumbnailBitmap(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // extractThumbnail scales and center-crops to exactly 200×200, so non-square photos lose
        // their edges.
        return ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
    }

    public void putImage()
    {
        if(file == null)
            return;
        // Storage key is "Android/" plus the current milliseconds; the same key is used below to
        // build the public URL.
        String path = "Android/"+System.currentTimeMillis();
        uploadManager.put(file, path, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {

                        // Status 200 updates img_url, user and the avatar view; the profile itself
                        // is only updated when select() sends img_url.
                        if(info.statusCode == 200)
                        {
                            img_url = "http://cdn.novelapp.example/"+key;
                            if(user != null) user.setAvatar(img_url);
                            ImageLoader.show_avatar(UserInfoActivity.this.getApplicationContext(),img_url,img_avatar);

                            List<Task> task_new = new ArrayList<>();
                            task_new = SettingManager.getInstance().getTask("grow_up");
                            if(task_new != null && task_new.size() > 0)
                            {
                                // Same find-last-match and mark-once logic as select(), here for
                                // growth task 17.
                                int index = -1;
                                for(int i = 0; i < task_new.size(); i++)
                                {
                                    if(task_new.get(i).getId() == 17){
                                        index = i;
                                    }
                                }

                                if(index >= 0 && task_new.get(index).getIs_finish() != 1 && task_new.get(index).getIs_complete() != 1)
                                {
                                    task_new.get(index).setIs_finish(1);
                                    SettingManager.getInstance().putTask("grow_up",task_new);
                                }
                            }

                        }else
                        {
                            Toast.makeText(UserInfoActivity.this,"头像上传失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
    }

    void hideKeyboard()
    {
        // Without a focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    //时候绑定手机号
    @OnClick(R.id.rl_mobile)
    void bind_mobile()
    {
        hideKeyboard();
        // Nothing to check against until the profile has loaded.
        if(user == null) return;
        // An already-bound number blocks rebinding; the result of the binding screen comes back
        // through onActivityResult under Bind_Mobile.
        if(user.getMobile().length() > 0)
        {
            ToastUtils.showToast("您已绑定过手机!");
            return;
        }

        Intent intent = new Intent();
        intent.setClass(UserInfoActivity.this, BindMobileActivity.class);
        startActivityForResult(intent,Bind_Mobile);
    }

    //复制ID
    @OnClick(R.id.rl_copy)
    void copy_ID()
    {
        hideKeyboard();
        // Copies the text shown in tv_id, which is empty until the profile loads.
        MyUntil.copy(tv_id.getText().toString(),UserInfoActivity.this);
        Toast.makeText(getApplicationContext(),"复制成功",Toast.LENGTH_SHORT).show();
    }

    //选择性别
    @OnClick(R.id.rl_sex)
    void chose_Sex()
    {
        hideKeyboard();
        // Only shows the overlay; the sex buttons wired in initSexPop do the actual change.
        pop_sex.setVisibility(View.VISIBLE);
    }

    //选择头像
    @OnClick(R.id.rl_photo)
    void photo()
    {
        hideKeyboard();
        pop_photo.setVisibility(View.VISIBLE);
    }

    //退出登录
    @OnClick(R.id.bt_loginout)
    void login_out()
    {
        hideKeyboard();
        // Local progress is cleared only for a logged-in user: the three task lists are reset to
        // empty, the day and week timestamps, week cost and reading record are cleared, read-book
        // data is removed, and UserOut is posted after logout.
        if(userService.isLogin())
        {
            ArrayList<Task> list = new ArrayList<>();
            SettingManager.getInstance().putTask("grow_up",list);
            SettingManager.getInstance().putTask("day_task",list);
            SettingManager.getInstance().putTask("week_task",list);
            SharedPreferencesUtil.getInstance().putString("day_time",null);
            SharedPreferencesUtil.getInstance().putString("week_time",null);
            SharedPreferencesUtil.getInstance().putInt("week_cost",0);
            SharedPreferencesUtil.getInstance().putObject("reading",null);
            SettingManager.getInstance().removeBookRead();
            userService.logout();
            EventBus.getDefault().post(new UserOut());
        }

        // The login screen is opened and this screen closed whether or not a user was logged in.
        Intent intent = new Intent();
        intent.setClass(UserInfoActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
