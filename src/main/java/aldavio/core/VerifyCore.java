/*
 * Queues VerifyMessage objects onto a handler. On the handler's thread, each message is stamped
 * with the current time and passed to a new ConfigFetcher's send.
 */
package aldavio.core;

import android.os.Handler;
import android.os.Message;

import app.login.core.message.VerifyMessage;

import com.out.proxy.yjyz.HandlerProxy;

public class VerifyCore {
	private static VerifyCore instance;
	private ConfigFetcher result;
	private Handler handler;

	/**
	 * The instance is created lazily on the first call, without locking.
	 */
	public static VerifyCore getInstance() {
		if (instance == null) {
			instance = new VerifyCore();
		}
		return instance;
	}

	private VerifyCore() {
		handler = HandlerProxy.newHandler("VerifyCore", new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				int what = msg.what;
				// A new ConfigFetcher replaces result for every message, including messages whose
				// what is not 3.
				result = new ConfigFetcher();

				if (what == 3) {
					VerifyMessage data = (VerifyMessage) msg.obj;
					if (data == null) {
						return false;
					}

					data.setTimestamp(System.currentTimeMillis());
					result.send(data);
				}

				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
	}

	/**
	 * Tags each message with what 3, the only code the handler acts on.
	 */
	public synchronized void dispatch(VerifyMessage data) {
		Message msg = new Message();
		msg.obj = data;
		msg.what = 3;
		handler.sendMessage(msg);
	}
}
