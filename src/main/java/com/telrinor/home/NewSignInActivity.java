/*
 * Runs the daily sign-in screen: it shows whether the user has signed in today, the running day
 * count, a reminder switch, and six reading-time milestones whose thresholds are in min. On start
 * it draws the milestones with zero reading time, then fetches sign-in info and reading time
 * separately, and the reading-time reply redraws the milestones. Signing in posts to the server,
 * bumps the local count, reports a daily task as done and then shows a result dialog. The
 * flip-card button draws a random reward tier for the lowest unclaimed milestone and opens a
 * dialog whose closing refetches reading time.
 */
package com.telrinor.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Task;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.HttpClient;
import com.telrinor.until.UserService;
import com.telrinor.view.FlopCardDialog;
import com.telrinor.view.SigninResultDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到界面
 */
public class NewSignInActivity extends BaseTitleActivity{
    @Bind(R.id.signinButton)
    View signinButton;
    @Bind(R.id.flopcardButton)
    View flopcardButton;

    @Bind(R.id.remindCheck)
    SwitchCompat remindCheck;

    @Bind({R.id.checkImage1,R.id.checkImage2,R.id.checkImage3,R.id.checkImage4,R.id.checkImage5,R.id.checkImage6})
    List<ImageView> checkImages;
    @Bind({R.id.timeCountText1,R.id.timeCountText2,R.id.timeCountText3,R.id.timeCountText4,R.id.timeCountText5,R.id.timeCountText6})
    List<TextView> timeCountTexts;
    @Bind({R.id.timeCountUnit1,R.id.timeCountUnit2,R.id.timeCountUnit3,R.id.timeCountUnit4,R.id.timeCountUnit5,R.id.timeCountUnit6})
    List<TextView> timeCountUnits;
    @Bind({R.id.timeCountLayout1,R.id.timeCountLayout2,R.id.timeCountLayout3,R.id.timeCountLayout4,R.id.timeCountLayout5,R.id.timeCountLayout6})
    List<View> timeCountLayouts;
    @Bind({R.id.timeCountLine1,R.id.timeCountLine2,R.id.timeCountLine3,R.id.timeCountLine4,R.id.timeCountLine5})
    List<View> timeCountLines;

    @Bind(R.id.dayCountText)
    TextView dayCountText;

    UserService userService;

    /**
     * Milestone thresholds in minutes, ascending; index i matches entry i of the six-entry view
     * lists.
     */
    int[] min = {30,90,180,240,360,500};
    /**
     * Thresholds already claimed, taken from the duration of each entry in the server's already
     * array; entries are only ever added.
     */
    Set<Integer> already = new HashSet<>();
    boolean isSign = false;
    /**
     * Value from the sign-in reply's data field, handed to the result dialog together with the day
     * count.
     */
    int signinResult = 0;
    /**
     * Reading time in minutes, as the conversion to milliseconds in setupTimeCountView shows.
     */
    int readTime = 0;
    int countdata=0;

    /**
     * setupTimeCountView runs before either request so the milestones show at once with no reading
     * time and nothing claimed; the two requests run independently and may answer in either order.
     */
    @Override
    public void initDatas() {
        userService = UserService.getInstance(this);
        TextView rightTextView = (TextView)findViewById(R.id.tv_select);
        rightTextView.setText("查看规则");
        rightTextView.setVisibility(View.VISIBLE);
        setupTimeCountView();
        loadData();
        getReadTimeInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_sign_in;
    }

    @Override
    public String title() {
        return "每日签到";
    }
    /**
     * The progress indicator is dismissed in onComplete rather than in onSuccess. optInt yields 0
     * for a missing key, so an absent is_sign or remind reads as off and an absent countdata as 0.
     */
    void loadData(){
        KProgressHUD hud = HttpClient.progressDialog(this);
        hud.show();
        HttpClient.getInstance().getSignInfo(userService.getToken(), new HttpClient.HttpJsonRequestWrapper() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                setIsSign(responseObj.optInt("is_sign") == 1);
                remindCheck.setChecked(responseObj.optInt("remind") == 1);
                countdata=responseObj.optInt("countdata");
                dayCountText.setText(String.valueOf(countdata));
            }

            @Override
            public void onComplete() {
                hud.dismiss();
            }
        });
    }
    /**
     * Redraws the milestones after storing the new minutes and claimed thresholds, because
     * setupTimeCountView reads readTime and already rather than taking parameters.
     */
    void getReadTimeInfo(){
        HttpClient.getInstance().getReadTime(userService.getToken(), new HttpClient.HttpJsonRequestWrapper() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                Log.e("signinlog",responseObj.toString());
                readTime = responseObj.optInt("data");
                JSONArray array = responseObj.optJSONArray("already");
                for(int i =0;i<array.length();i++){
                    already.add(array.optJSONObject(i).optInt("duration"));
                }
                setupTimeCountView();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Only swaps the button background; onSigninClicked reads the stored flag to refuse a second
     * sign-in.
     */
    void setIsSign(boolean isSign){
        this.isSign = isSign;
        if(this.isSign){
            signinButton.setBackgroundResource(R.drawable.signinbutton2);
        }else{
            signinButton.setBackgroundResource(R.drawable.signinbutton1);
        }
    }

    void setupTimeCountView() {
        int nextTarget = 0;
        long readTimeLong = readTime * 60 * 1000;
        for (int i = 0; i < min.length; i++) {
            timeCountTexts.get(i).setText(min[i] + "");
            if (already.contains(min[i])) {
                checkImages.get(i).setVisibility(View.VISIBLE);
            } else {
                checkImages.get(i).setVisibility(View.GONE);
            }

            if (readTimeLong > min[i] * 1000 * 60) {
                timeCountLayouts.get(i).setBackgroundResource(R.drawable.shape6);
                if (i > 0) {
                    timeCountLines.get(i - 1).setBackgroundColor(0xff2988cc);
                }
                timeCountTexts.get(i).setTextColor(0xffffffff);
                timeCountUnits.get(i).setTextColor(0xffffffff);
            } else {
                timeCountLayouts.get(i).setBackgroundResource(R.drawable.shape11);
                if (i > 0) {
                    timeCountLines.get(i - 1).setBackgroundColor(0xffcccccc);
                }
                timeCountTexts.get(i).setTextColor(0xff63a3f8);
                timeCountUnits.get(i).setTextColor(0xff63a3f8);
            }
        }

        // nextTarget becomes the lowest threshold not yet claimed, or stays 0 when all six are
        // claimed, which the check below treats as nothing left. Example: already {30} and
        // readTime 100 give nextTarget 90, and 100 > 90 lights the flip-card button.
        for(int i=0;i<min.length;i++){
            if(!already.contains(min[i])){
                nextTarget = min[i];
                break;
            }
        }

        if(readTime > nextTarget && nextTarget!=0){
            flopcardButton.setBackgroundResource(R.drawable.flopcardbutton2);
        } else {
            flopcardButton.setBackgroundResource(R.drawable.flopcardbutton1);
        }
    }
    /**
     * Uses the same lowest-unclaimed rule as setupTimeCountView, so milestones are claimed
     * strictly in order, and returns silently when the next one is not yet exceeded.
     */
    void receiveReward(){
        int nextTarget=0;
        for(int i=0;i<min.length;i++){
            if(!already.contains(min[i])){
                nextTarget = min[i];
                break;
            }
        }

        if(readTime > nextTarget && nextTarget!=0){
            double randomDouble = Math.random();
            int randomNumber =0;
            int bestChoiceNumber=0;
            // The cumulative cut-offs give tier 100 a 1% chance, 90 3%, 80 5%, 60 7%, 50 19% and
            // 30 the remaining 65%, since Math.random returns values in [0, 1).
            if(randomDouble <= 0.01){
                bestChoiceNumber = 100;
                randomNumber =99;
            } else if(randomDouble <= 0.04){
                bestChoiceNumber = 90;
                randomNumber =97;
            } else if(randomDouble <= 0.09){
                bestChoiceNumber = 80;
                randomNumber =95;
            } else if(randomDouble <= 0.16){
                bestChoiceNumber = 60;
                randomNumber =93;
            } else if(randomDouble <= 0.35){
                bestChoiceNumber = 50;
                randomNumber =81;
            } else {
                bestChoiceNumber = 30;
                randomNumber =35;
            }

            int[] choices = new int[5];
            List<Integer> choicesList = new ArrayList<>();
            choicesList.add(100);
            choicesList.add(90);
            choicesList.add(80);
            choicesList.add(60);
            choicesList.add(50);
            choicesList.add(30);
            // The cast makes this remove the value rather than the element at that index; removing
            // the drawn tier leaves exactly five values for the five-slot array, e.g. tier 80
            // leaves a shuffled order of 100, 90, 60, 50 and 30.
            choicesList.remove((Integer)bestChoiceNumber);
            Collections.shuffle(choicesList);
            for(int i=0;i<choicesList.size();i++){
                choices[i]=choicesList.get(i);
            }
            FlopCardDialog dialog = FlopCardDialog.cereta(this);
            dialog.setup(userService.getToken(),nextTarget,bestChoiceNumber,randomNumber,choices);
            // Refetching on dismiss pulls the newly claimed milestone into already, which moves
            // nextTarget on and resets the flip-card button.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getReadTimeInfo();
                }
            });
            dialog.show();

        }
    }
    @OnClick(R.id.tv_select)
    void onRightClicked(){
        startActivity(new Intent(this,SigninRuleActivity.class));
    }

    @Override
    public void go_back() {
        onBackPressed();
    }

    /**
     * The isSign guard blocks repeat requests once the sign-in status has been loaded or set; on
     * success the day count is bumped locally instead of being fetched again.
     */
    @OnClick(R.id.signinButton)
    void onSigninClicked(){
        if(isSign){
            return;
        }
        KProgressHUD hud = HttpClient.progressDialog(this);
        hud.show();
        HttpClient.getInstance().sign(userService.getToken(), new HttpClient.HttpFullJsonRequestWrapper() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                signinResult = responseObj.optInt("data");
                setIsSign(true);
                countdata++;
                dayCountText.setText(String.valueOf(countdata));
                select_task();
            }

            @Override
            public void onComplete() {
                hud.dismiss();
            }
        });
    }

    @OnClick(R.id.flopcardButton)
    void onFlopcardClicked(){
        receiveReward();
    }

    @OnClick(R.id.bookList)
    void onBooklistClicked(){
        startActivity(new Intent(this,FeaturedBooksActivity.class));
    }

    @OnClick(R.id.myTask)
    void onMyTaskClicked(){
        startActivity(new Intent(this, MyTaskActivity.class));
    }
    /**
     * Posts completion of task id 2 and shows the sign-in result whether the post fails or
     * succeeds, before the reply is parsed. Only a reply with code 200 marks task 2 in the cached
     * day_task list as complete and stores the list back; a reply without a code throws
     * JSONException, which is only printed.
     */
    public void select_task() {
        KProgressHUD hud = HttpClient.progressDialog(this);
        hud.show();
        OkHttpUtils.post().addParams("token",userService.getToken()).addParams("task_id","2").url("https://api.readapp.example/v2/task/post").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hud.dismiss();
                showSigninResult();
            }
            @Override
            public void onResponse(String response, int id) {
                hud.dismiss();
                showSigninResult();
                try {
                    JSONObject json=new JSONObject(response);
                    if(json.getInt("code")==200){
                        List<Task> list= SettingManager.getInstance().getTask("day_task");
                        if (list != null) {
                            for (Task task:list){
                                if (task.getId()==2){
                                    task.setIs_complete(1);
                                    break;
                                }
                            }
                            SettingManager.getInstance().putTask("day_task",list);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads countdata after onSigninClicked has already incremented it, so the dialog shows the
     * updated day count.
     */
    private void showSigninResult() {
        //显示签到结果
        SigninResultDialog dialog = SigninResultDialog.cereta(NewSignInActivity.this);
        dialog.setup(countdata, signinResult);
        dialog.show();
    }
}
