/*
 * Full-screen chooser for the reader's sex. Tapping either picture swaps the two check-mark images
 * and sets sex to 0 or 1. The done button stores that value under "sex", opens HomeActivty and
 * finishes this screen. SigninRuleActivity later reads the same key to pick which books to
 * recommend.
 */
package com.telrinor.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrinor.R;
import com.telrinor.until.SharedPreferencesUtil;

public class SexChoseActivity extends Activity {
    /**
     * Holds 0 for the boy picture and 1 for the girl picture. It starts at 0, so pressing done
     * without tapping stores 0.
     */
    int sex = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sexchose);
        ImageView male=(ImageView) findViewById(R.id.img_boy);
        ImageView female=(ImageView) findViewById(R.id.img_girl);
        final ImageView male2=(ImageView) findViewById(R.id.checkImage1);
        final ImageView female2=(ImageView) findViewById(R.id.checkImage2);
        male.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                male2.setImageResource(R.drawable.sexchoose);
                female2.setImageResource(R.drawable.sexchooseun);
                sex = 0;
            }

        });
        female.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                female2.setImageResource(R.drawable.sexchoose);
                male2.setImageResource(R.drawable.sexchooseun);
                sex = 1;
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferencesUtil.getInstance().putInt("sex", sex);
                Intent intent = new Intent(SexChoseActivity.this,HomeActivty.class);
                startActivity(intent);
                // finish drops the chooser from the back stack, so Back from the home screen does
                // not return here.
                finish();
            }
        });
    }
}
