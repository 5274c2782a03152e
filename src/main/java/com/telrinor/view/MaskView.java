package com.telrinor.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.telrinor.manager.SettingManager;
import com.telrinor.until.SharedPreferencesUtil;

/**
 * Covers its area with two stacked child views over a transparent background: layer1 takes the
 * night-mode color and layer2 the reading-mode color. ref() reapplies both from stored settings.
 */
public class MaskView extends FrameLayout {

    private View layer1;
    private View layer2;

    public MaskView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Both constructors create the two layers here.
     */
    public MaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.TRANSPARENT);

        layer1 = new View(context);
        layer2 = new View(context);

        // Adding order sets stacking: layer2, added last, draws over layer1.
        addView(layer1);
        addView(layer2);
    }

    /**
     * Each setter changes only its own layer, so both colors can show at once.
     */
    public void setReadMode(boolean isReadMode) {
        if (isReadMode) {
            layer2.setBackgroundColor(0x33EB6100);
        } else {
            layer2.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setNightMode(boolean isNightMode) {
        if (isNightMode) {
            layer1.setBackgroundColor(0x66000000);
        } else {
            layer1.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void ref() {
        // Night state comes from the isNight preference (default false), reading mode from the
        // eye-protection setting.
        setNightMode(SharedPreferencesUtil.getInstance().getBoolean("isNight", false));
        setReadMode(SettingManager.getInstance().isEyeProtection());
    }
}
