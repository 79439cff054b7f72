// 视频播放器 SDK 的简单替身（原 SDK 无法获得）：不解码视频，只显示交给它的 DataSource 的地址
package com.livepoly.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zentalix.zb.defaulted.vo.DataSource;

public class LivepolyPlayer extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DataSource dataSource;

	public LivepolyPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
		invalidate();
	}

	/** 宽度占满，高度按 4:3 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(width * 3 / 4, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		String text = dataSource == null ? "视频已停止" : "" + dataSource.getRtspUrl();
		canvas.drawText(text, 10, getHeight() / 2, paint);
	}
}
