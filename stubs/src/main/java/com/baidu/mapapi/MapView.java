// 地图 SDK 的简单替身（原 SDK 无法获得）：不下载地图，只画底色、覆盖物，按经纬度摆放子视图
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	/** initMapActivity 交来的管理器，定位覆盖物从它取定位 */
	static BMapManager manager;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 12;
	private boolean traffic;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public static void setMapManager(BMapManager mapManager) {
		manager = mapManager;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Stays 12, since nothing here changes it; the Baidu map's zoom follows the user.
	 */
	public int getZoomLevel() {
		return zoomLevel;
	}

	/** 替身不缩放 */
	public void setDrawOverlayWhenZooming(boolean draw) {
	}

	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	/** 每微度的像素数：256 像素一圈，每级放大一倍 */
	private double scale() {
		return 256.0 * (1 << zoomLevel) / 360E6;
	}

	/**
	 * Projects linearly around the centre; the Baidu map uses a Mercator projection, so off-centre
	 * points land elsewhere.
	 */
	public Point toPixels(GeoPoint point, Point out) {
		if (out == null)
			out = new Point();
		out.x = (int) Math.round(getWidth() / 2 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale());
		out.y = (int) Math.round(getHeight() / 2 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale());
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2) / scale()),
				(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2) / scale()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Point p = new Point();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = 0, y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.point != null) {
					toPixels(lp.point, p);
					x = p.x;
					y = p.y;
				}
				if (lp.alignment == LayoutParams.BOTTOM_CENTER) {
					x -= child.getMeasuredWidth() / 2;
					y -= child.getMeasuredHeight();
				}
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 显示实时路况时底色偏橙
		canvas.drawColor(traffic ? 0xFFF5DEB3 : 0xFFE8E8E0);
		for (Overlay overlay : overlays)
			overlay.draw(canvas, this, false);
	}

	/** 点击交给覆盖物，最上层的先处理 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a finger lift is handled, as a tap; dragging and pinching do not move the map,
		// unlike the Baidu map view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this))
					break;
			}
		}
		return true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int TOP_LEFT = 51;
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}
