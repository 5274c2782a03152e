/*
 * Shows the reader settings screen. initDatas loads each checkbox from SettingManager and each
 * radio group from SharedPreferencesUtil, then attaches listeners that write every change back.
 * For page-flip style and screen time, the listeners also post the shared Mode or Screen object on
 * the default EventBus. Each widget gets its stored state before its listener is attached, so the
 * initial selection neither saves nor posts anything. recovery, bound to the reset button,
 * rewrites several stored values, refreshes the widgets from them and posts the screen setting.
 */
package com.telrinor.home;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.bean.Mode;
import com.telrinor.bean.Screen;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseTitleActivity {
    @Bind(R.id.check_voice)CheckBox check_voice;
    @Bind(R.id.check_left)CheckBox check_left;
    @Bind(R.id.check_sys)CheckBox check_sys;
    @Bind(R.id.check_buy)CheckBox check_buy;
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public String title() {
        return "设置";
    }
    @Bind(R.id.rg_filp)RadioGroup rg_filp;
    @Bind(R.id.rg_screen)RadioGroup rg_screen;
    /**
     * One Mode and one Screen are created in initDatas and mutated before each post rather than
     * replaced, so every post sends the same object with a new type.
     */
    Mode mode;
    Screen screen;
    @Override
    public void initDatas() {
        mode=new Mode();
        screen=new Screen();
        // The stored state is applied before the listener is attached; otherwise this setChecked
        // would fire the listener and save the value it just read.
        check_voice.setChecked(SettingManager.getInstance().isVolumeFlipEnable());
        check_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().saveVolumeFlipEnable(isChecked);
            }
        });
        check_left.setChecked(SettingManager.getInstance().isLeftgo());
        check_left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().saveLeftGo(isChecked);
            }
        });
        check_sys.setChecked(SettingManager.getInstance().isSysTitle());
        check_sys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().saveSysTitle(isChecked);
                // Only the system-title toggle shows a toast; its text says the change applies
                // when the reading page is entered again.
                Toast.makeText(SettingActivity.this,"设置成功,重新进入阅读页生效!",Toast.LENGTH_SHORT).show();
            }
        });
        check_buy.setChecked(SettingManager.getInstance().isAutoBuy());
        check_buy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingManager.getInstance().saveAutoBuy(isChecked);
            }
        });
        // With no stored value, getInt returns 1 and btn1 is checked; a stored value outside 1–4
        // matches no case and leaves the group with nothing checked.
        switch (SharedPreferencesUtil.getInstance().getInt("flipStyle",1)){
            case 1:
                rg_filp.check(R.id.btn1);
                break;
            case 2:
                rg_filp.check(R.id.btn2);
                break;
            case 3:
                rg_filp.check(R.id.btn3);
                break;
            case 4:
                rg_filp.check(R.id. btn4);
                break;
        }
        rg_filp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case stores its style under "flipStyle" and posts mode with the same
                // number, e.g. btn2 stores 2 and posts type 2. An id with no case here is neither
                // stored nor posted.
                switch (checkedId){
                    case R.id.btn1:
                        SharedPreferencesUtil.getInstance().putInt("flipStyle",1);
                        mode.setType(1);
                        EventBus.getDefault().post(mode);
                        break;
                    case R.id.btn2:
                        SharedPreferencesUtil.getInstance().putInt("flipStyle",2);
                        mode.setType(2);
                        EventBus.getDefault().post(mode);
                        break;
                    case R.id.btn4:
                        SharedPreferencesUtil.getInstance().putInt("flipStyle",4);
                        mode.setType(4);
                        EventBus.getDefault().post(mode);
                        break;
                }
            }
        });

        // With no stored value, getInt returns 4, so screen_4 is checked.
        switch (SharedPreferencesUtil.getInstance().getInt("screenTime",4)){
            case 1:
                rg_screen.check(R.id.screen_1);
                break;
            case 2:
                rg_screen.check(R.id. screen_2);
                break;
            case 3:
                rg_screen.check(R.id. screen_3);
                break;
            case 4:
                rg_screen.check(R.id. screen_4);
                break;
        }
        rg_screen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Follows the same pattern as the flip group: each case stores 1–4 under
                // "screenTime", then posts screen with that number.
                switch (checkedId){
                    case R.id.screen_1:
                        SharedPreferencesUtil.getInstance().putInt("screenTime",1);
                        screen.setType(1);
                        EventBus.getDefault().post(screen);
                        break;
                    case R.id. screen_2:
                        SharedPreferencesUtil.getInstance().putInt("screenTime",2);
                        screen.setType(2);
                        EventBus.getDefault().post(screen);
                        break;
                    case R.id. screen_3:
                        SharedPreferencesUtil.getInstance().putInt("screenTime",3);
                        screen.setType(3);
                        EventBus.getDefault().post(screen);
                        break;
                    case R.id. screen_4:
                        SharedPreferencesUtil.getInstance().putInt("screenTime",4);
                        screen.setType(4);
                        EventBus.getDefault().post(screen);
                        break;
                }
            }
        });
    }

    @Override
    public void go_back() {
        finish();
    }

    /**
     * Resets screen time to 2, auto-buy to true and system title to false. The volume-flip,
     * left-go and flip-style values are not changed.
     */
    @OnClick(R.id.bt_recovery)void recovery(){
        SharedPreferencesUtil.getInstance().putInt("screenTime",2);
        // If another button was checked, this fires the rg_screen listener from initDatas, which
        // also stores 2 and posts screen; the explicit post at the end then sends it again.
        rg_screen.check(R.id.screen_2);
        SettingManager.getInstance().saveAutoBuy(true);
        SettingManager.getInstance().saveSysTitle(false);
        // The checkboxes are re-read from SettingManager after the saves. Any that actually change
        // state fire their initDatas listeners, which save the same value again, and the
        // system-title one also shows its toast.
        check_left.setChecked(SettingManager.getInstance().isLeftgo());
        check_sys.setChecked(SettingManager.getInstance().isSysTitle());
        check_buy.setChecked(SettingManager.getInstance().isAutoBuy());
        screen.setType(2);
        EventBus.getDefault().post(screen);
    }
}
