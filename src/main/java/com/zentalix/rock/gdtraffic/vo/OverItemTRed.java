/*
 * Adds nothing to OverItemT; it shows the same devices with the same tap handling and differs only
 * by the marker passed in.
 */
package com.zentalix.rock.gdtraffic.vo;

import android.app.Activity;
import android.graphics.drawable.Drawable;

/**
 * 红色标注的设备图层
 */
public class OverItemTRed extends OverItemT {

    public OverItemTRed(Drawable marker, Activity context, int level, Boolean isTestUser) {
        super(marker, context, level, isTestUser);
    }
}
