/*
 * Vibrates through a single lazily created instance whose switch is read from the ABLE_VIBRATOR
 * preference only on the first getInstance call. setVibratorAble changes the in-memory switch
 * without saving it, so the stored setting applies again once a new instance is created.
 */
package com.zentalix.zb.manager;

import android.content.Context;
import android.os.Vibrator;

import com.zentalix.rock.gdtraffic.activity.RockApplication;

// 震动提示: 开关 (设置 ABLE_VIBRATOR) 打开时震动 100ms
public class VibratorManeger {
    private static VibratorManeger instance;

    private boolean vibratorAble;

    private VibratorManeger() {
        vibratorAble = RockApplication.rockApp.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE)
                .getBoolean("ABLE_VIBRATOR", false);
    }

    public static synchronized VibratorManeger getInstance() {
        if (instance == null) {
            instance = new VibratorManeger();
        }
        return instance;
    }

    public void setVibratorAble(boolean vibratorAble) {
        this.vibratorAble = vibratorAble;
    }

    /**
     * Each call vibrates for 100 ms only while the switch is on; the context must be able to
     * supply the vibrator service.
     */
    public void vibratorExecute(Context context) {
        if (vibratorAble) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
        }
    }
}
