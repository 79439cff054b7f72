/*
 * Shows a centred popup with a device name and an image loaded from a URL. showPopWindows builds
 * the layout and shows it at once with an empty ImageView. A background thread then downloads the
 * bytes with AdImageUtil and hands the decoded bitmap to the UI thread. Tapping the popup content
 * closes it.
 */
package com.zentalix.rock.gdtraffic.subview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentalix.rock.gdtraffic.util.AdImageUtil;

/**
 * 设备位置弹出框：设备名称和设备的地图图片，点击关闭
 */
public class PopShowMapWindown {

    private Activity activity;
    private String name;
    private String imgUrl;
    /**
     * Resource id of a view in the activity, used only as the anchor for showAtLocation.
     */
    private int parentId;

    public PopShowMapWindown(Activity activity, String name, String imgUrl, int parentId) {
        this.activity = activity;
        this.name = name;
        this.imgUrl = imgUrl;
        this.parentId = parentId;
    }

    public void showPopWindows() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView nameText = new TextView(activity);
        nameText.setText(name);
        nameText.setTextColor(Color.WHITE);
        final ImageView image = new ImageView(activity);
        layout.addView(nameText);
        layout.addView(image);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        popupWindow.setOutsideTouchable(true);
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The anchor is looked up at show time, so the id must belong to the activity's current
        // layout.
        View parent = activity.findViewById(parentId);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // 后台加载设备图片
        new Thread() {
            public void run() {
                try {
                    byte[] data = AdImageUtil.getImage(imgUrl);
                    // decodeByteArray returns null for bytes that aren't an image, and setting a
                    // null bitmap leaves the image empty.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // Views may only be changed on the UI thread, so the bitmap is posted there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
