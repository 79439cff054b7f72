/*
 * Fetches platform notices newer than the stored last id, saves each one to the local notice
 * table, posts one system notification per notice, then stops. queryNotice reads the stored id and
 * queues a querynotice task on HttpServices. The MessageHandler attached to that task does the
 * saving, updates the stored id and calls stopSelf. The service stops whether or not the request
 * succeeded.
 */
package com.zentalix.rock.gdtraffic.activity.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.zentalix.rock.gdtraffic.activity.RockApplication;
import com.zentalix.rock.gdtraffic.activity.business.TrafficInfoList;
import com.zentalix.rock.gdtraffic.activity.wxgd.R;
import com.zentalix.rock.gdtraffic.sqllite.DB;
import com.zentalix.rock.gdtraffic.sqllite.DBUtil;
import com.zentalix.zb.defaulted.constant.HttpCmd;
import com.zentalix.zb.defaulted.http.HttpClient;
import com.zentalix.zb.defaulted.msghandler.MessageHandler;
import com.zentalix.zb.http.services.HttpServices;
import com.zentalix.zb.http.services.Task;
import com.zentalix.zb.http.vo.QuerynoticeReq;
import com.zentalix.zb.http.vo.QuerynoticeResp;
import com.zentalix.zb.http.vo.Resp;

import java.util.Map;

/**
 * 平台通知服务：获取比 NOTIFY_ID 中记录的更新的通知，保存到 PLATFORM_NOTIFY，
 * 每条发一个通知(打开路况信息)，然后停止。请求在 HttpServices 的工作线程中执行。
 */
public class NotifyService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		queryNotice();
		// START_NOT_STICKY: if the process is killed, the system does not restart the service for
		// this command.
		return START_NOT_STICKY;
	}

	private void queryNotice() {
		final DBUtil db = DBUtil.bopDB(this);
		// The id table is treated as a single row: it is read with queryOne and later updated with
		// no where clause. lastRow.isEmpty() picks insert or update, so an empty map stands for
		// "nothing stored yet".
		final Map<String, Object> lastRow = db.queryOne("SELECT * FROM " + DB.T_BOP_NOTIFY_ID, null);
		// With no stored id, the request starts from "0".
		final String lastid = lastRow.get("lastid") == null ? "0" : lastRow.get("lastid").toString();
		MessageHandler messageHandler = new MessageHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only an HTTP 200 and XML 200 reply with at least one notice saves anything.
				// Every other outcome falls through to stopSelf.
				if (getHttpRespStatus() == 200 && getXmlRespStatus() == 200 && !getDatas().isEmpty()) {
					// Tracks the largest notifyid seen. For example, a stored 40 and notices 41
					// and 45 leave 45, which the next run sends as lastid.
					long newid = Long.parseLong(lastid);
					for (Resp resp : getDatas()) {
						QuerynoticeResp vo = (QuerynoticeResp) resp;
						ContentValues cv = new ContentValues();
						cv.put("notifyid", vo.getNotifyid());
						cv.put("appid", vo.getAppid());
						cv.put("title", vo.getTitle());
						cv.put("publisher", vo.getPublisher());
						cv.put("publishdate", vo.getPublishdate());
						cv.put("level", vo.getLevel());
						cv.put("type", vo.getType());
						cv.put("content", vo.getContent());
						db.insert(DB.T_BOP_PLATFORM_NOTIFY, cv);
						newid = Math.max(newid, Long.parseLong(vo.getNotifyid()));
						showNotification(vo);
					}
					// Written once after the loop, so the table keeps the maximum rather than
					// being rewritten per notice.
					ContentValues cv = new ContentValues();
					cv.put("lastid", String.valueOf(newid));
					if (lastRow.isEmpty()) {
						db.insert(DB.T_BOP_NOTIFY_ID, cv);
					} else {
						db.update(DB.T_BOP_NOTIFY_ID, cv, null, null);
					}
				}
				stopSelf();
			}
		};
		RockApplication app = (RockApplication) getApplication();
		Task task = new Task();
		task.setCmd(HttpCmd.querynotice.getValue());
		QuerynoticeReq vo = new QuerynoticeReq();
		vo.setUsername(app.getLoginUser().getUsername());
		vo.setPassword(app.getLoginUser().getPassword());
		vo.setAccessUrl(app.getBaseinfo().getMobileUrl());
		vo.setLastid(lastid);
		// Unlike TrafficInfoList, the type is left empty here, and the last id is the stored one
		// rather than "0".
		vo.setType("");
		task.setReqVo(vo);
		task.setHttpClient(HttpClient.getInstance());
		task.setHandler(messageHandler);
		// The task is only queued here; the handler above receives the result later.
		HttpServices.getInstance().tasksQueues.put(task);
	}

	/**
	 * 一条通知，点击打开路况信息
	 */
	private void showNotification(QuerynoticeResp vo) {
		Intent intent = new Intent(this, TrafficInfoList.class);
		intent.putExtra("from", NotifyService.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
		// PendingIntent whose extras are refreshed on each call, and every one opens the same
		// list.
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_hn).setContentTitle(vo.getTitle())
				.setContentText(vo.getContent()).setContentIntent(pi).setAutoCancel(true).build();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Using the notifyid as the notification id gives each notice its own entry, and a
		// repeated notice replaces its earlier entry.
		nm.notify(Integer.parseInt(vo.getNotifyid()), notification);
	}
}
