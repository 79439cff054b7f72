// 视频播放器 SDK 的简单替身（原 SDK 无法获得）：把 DataSource 交给播放视图，停止时收回
package com.livepoly.player;

import com.zentalix.rock.utils.CallBack;
import com.zentalix.zb.defaulted.vo.DataSource;

public class PlayerCtrl {

	private final LivepolyPlayer player;

	public PlayerCtrl(LivepolyPlayer player, CallBack callBack) {
		this.player = player;
	}

	/** 替身不显示加载进度 */
	public void initsVedioLoadProgress(boolean show) {
	}

	public void startPlay(DataSource dataSource) {
		player.setDataSource(dataSource);
	}

	public void stopVideo() {
		player.setDataSource(null);
	}
}
