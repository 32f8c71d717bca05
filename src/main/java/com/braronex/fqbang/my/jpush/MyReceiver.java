/*
 * Handles JPush broadcasts by branching on the intent action string. A registration broadcast
 * hands the new id to QuJingUserUtil, and custom messages go to processCustomMessage. An arriving
 * notification is logged and, when it carries extra JSON, announced by posting "999" on the
 * default EventBus. An opened notification starts MainMainActivity with the push bundle copied in,
 * while connection, rich-push and unrecognised actions are only logged. printBundle turns the
 * extras into the text for the first debug log.
 */
package com.braronex.fqbang.my.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.braronex.fqbang.my.activity.MainMainActivity;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	/**
	 * Single tag shared by every Log call here, so all push traces can be filtered together.
	 */
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs on every broadcast before the action is examined, walking all extras
		// once just to build this log text.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Each comparison puts the constant first, so an intent with a null action falls through
		// to the final else instead of throwing.
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			QuJingUserUtil.saveUserJPushId(context,regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            String title=bundle .getString("cn.jpush.android.TITLE");
            String message=bundle .getString("cn.jpush.android.MESSAGE");
            String extra=bundle .getString("cn.jpush.android.EXTRA");
            String msgid=bundle .getString("cn.jpush.android.MSG_ID");
            String notificationtitle=bundle .getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String alert=bundle .getString("cn.jpush.android.ALERT");
            // Bundle.getInt returns 0 when the key is absent, so a missing id is logged as "0"
            // rather than null.
            String notifactionId=String.valueOf(bundle .getInt("cn.jpush.android.NOTIFICATION_ID"));
            String richpushhtmlpath=bundle .getString("cn.jpush.android.HTML_PATH");
            String richpushhtmlres=bundle .getString("cn.jpush.android.HTML_RES");
            String extar=bundle .getString("cn.jpush.android.EXTRA");

            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            // TextUtils.isEmpty treats null and "" alike, so the event is posted only when the
            // notification has a non-empty extra; subscribers to String events on the default bus
            // receive the literal "999".
            if(!TextUtils.isEmpty(extra)) {
				EventBus.getDefault().post("999");
			}

            System.out.println("推送通知 标题title："+title);
            System.out.println("推送通知 内容message："+message);
            System.out.println("推送通知 Json extra："+extra);
            System.out.println("推送通知 msgid："+msgid);
            System.out.println("推送通知 表示id notificationtitle："+notificationtitle);
            System.out.println("推送通知 通知内容alert："+alert);
            System.out.println("推送通知 notifactionId："+notifactionId);
            System.out.println("推送通知 富媒体 richpushhtmlpath："+richpushhtmlpath);
            System.out.println("推送通知 richpushhtmlres："+richpushhtmlres);
            System.out.println("推送通知 Json extar："+extar);


			Log.e(TAG, "收到了自定义消息消息是3");

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            Intent i = new Intent(context, MainMainActivity.class);
            // All push extras are copied, so the activity can read the same JPush keys that were
            // read here.
            i.putExtras(bundle);

            String title=bundle .getString("cn.jpush.android.TITLE");
            String message=bundle .getString("cn.jpush.android.MESSAGE");
            String extra=bundle .getString("cn.jpush.android.EXTRA");
            String msgid=bundle .getString("cn.jpush.android.MSG_ID");
            String notificationtitle=bundle .getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            String alert=bundle .getString("cn.jpush.android.ALERT");
            String notifactionId=String.valueOf(bundle .getInt("cn.jpush.android.NOTIFICATION_ID"));
            String richpushhtmlpath=bundle .getString("cn.jpush.android.HTML_PATH");
            String richpushhtmlres=bundle .getString("cn.jpush.android.HTML_RES");
            String extar=bundle .getString("cn.jpush.android.EXTRA");

            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            System.out.println("推送通知 标题title："+title);
            System.out.println("推送通知 内容message："+message);
            System.out.println("推送通知 Json extra："+extra);
            System.out.println("推送通知 msgid："+msgid);
            System.out.println("推送通知 表示id notificationtitle："+notificationtitle);
            System.out.println("推送通知 通知内容alert："+alert);
            System.out.println("推送通知 notifactionId："+notifactionId);
            System.out.println("推送通知 富媒体 richpushhtmlpath："+richpushhtmlpath);
            System.out.println("推送通知 richpushhtmlres："+richpushhtmlres);
            System.out.println("推送通知 Json extar："+extar);
            // The raw EXTRA JSON is added a second time under the key "extra"; it is null when the
            // push had none.
            i.putExtra("extra",extra);

            // NEW_TASK is needed because a receiver's Context is not an Activity; CLEAR_TOP brings
            // an existing MainMainActivity back to the top by finishing the activities above it
            // rather than stacking another copy.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			// Defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Builds one newline-prefixed "key:..., value:..." line per extra. NOTIFICATION_ID and
	 * CONNECTION_CHANGE are read with their int and boolean getters, and every other key except
	 * EXTRA is read as a string. EXTRA is parsed as JSON and expanded to one line per member, so
	 * EXTRA {"a":"1","b":"2"} yields "value: [a - 1]" and "value: [b - 2]".
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA only writes an info log and adds no line.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the JSON cannot be parsed the constructor throws before any member is
                    // appended, so EXTRA contributes no line and only this error is logged.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
