/*
 * Plays sound resources when a stored setting allows it. A single lazily created instance reads
 * the ABLE_MUSIC preference once, on the first getInstance call. After that, setMusicAble changes
 * only the in-memory switch and never writes the preference back. RockApplication.rockApp must
 * already exist before the first call.
 */
package com.zentalix.zb.manager;

import android.content.Context;
import android.media.MediaPlayer;

import com.zentalix.rock.gdtraffic.activity.RockApplication;

// 音效: 开关 (设置 ABLE_MUSIC) 打开时播放 raw 资源
public class MusicManeger {
    private static MusicManeger instance;

    private boolean musicAble;

    private MusicManeger() {
        musicAble = RockApplication.rockApp.getSharedPreferences("SETTING_Infos", Context.MODE_PRIVATE)
                .getBoolean("ABLE_MUSIC", false);
    }

    public static synchronized MusicManeger getInstance() {
        if (instance == null) {
            instance = new MusicManeger();
        }
        return instance;
    }

    public void setMusicAble(boolean musicAble) {
        this.musicAble = musicAble;
    }

    // loop: 播完后再重复的次数
    public void play(int resId, final int loop) {
        // Returns before any player is created, so a disabled switch allocates nothing.
        if (!musicAble) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(RockApplication.rockApp, resId);
            // create returns null when the resource cannot be prepared, and then nothing plays.
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Each call gets its own counter. With loop 2, the first two completions see left
                // at 2 and 1 and restart; the third sees 0 and releases, so the sound plays three
                // times. A loop of zero or less plays it once.
                int left = loop;

                public void onCompletion(MediaPlayer mp) {
                    if (left-- > 0) {
                        mp.start();
                    } else {
                        mp.release();
                    }
                }
            });
            player.start();
        } catch (Exception e) {
            // 不是可播放的 raw 资源
        }
    }
}
