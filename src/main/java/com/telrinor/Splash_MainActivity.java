/*
 * Launch screen that waits one second, then opens either the home screen or the first-run guide.
 * When the delayed runnable fires, UserService's getIsFirst value picks the target: 1 opens
 * HomeActivty, anything else SplashActivity. Intent extras "type" and "value" are passed on to
 * HomeActivty only when type is below 2.
 */
package com.telrinor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telrinor.home.HomeActivty;
import com.telrinor.until.UserService;

public class Splash_MainActivity extends Activity {
	ImageView img_splash;;
	UserService userService;
	 int versioncode;
	boolean is_show = false;
	Handler handler;
	int type;
	String value;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splashmain);
		img_splash = (ImageView) findViewById(R.id.img_splash);
		userService = UserService.getInstance(getApplicationContext());
		handler = new Handler();
		// runnable is a field initializer, so it exists here; it runs on the main thread after
		// 1000 ms, by which time intent below is set.
		handler.postDelayed(runnable, 1000);
		intent = new Intent();
	}

	
	
	
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
				if (userService.getIsFirst() == 1) {
					// Defaults to 2 when the extra is absent, meaning nothing is forwarded; 0 or 1
					// also forwards value.
					type = getIntent().getIntExtra("type", 2);
					Log.d("type", type+"");
					if (type < 2) {
						value = getIntent().getStringExtra("value");
					}
					if (type < 2) {
						intent.putExtra("type", type);
						intent.putExtra("value", value);
						intent.setClass(Splash_MainActivity.this, HomeActivty.class);

					} else {
						intent.setClass(Splash_MainActivity.this, HomeActivty.class);
					}
				} else {
					intent.setClass(Splash_MainActivity.this,
							SplashActivity.class);

				}
				startActivity(intent);
				finish();
			
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
