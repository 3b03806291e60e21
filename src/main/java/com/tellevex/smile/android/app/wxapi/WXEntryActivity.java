/*
 * Receives callbacks from the WeChat Open SDK and, after a successful login, turns the returned
 * authorization code into stored user info. onCreate and onNewIntent hand the incoming intent to
 * api.handleIntent, which calls back onReq or onResp on this activity. For an auth response,
 * requestAccessToken shows a blocking loading dialog and exchanges the code for an access token
 * and openid over HTTP. requestUserInfo then fetches the profile, saves the raw JSON in the
 * USER-PREF preferences under the key json, posts the USERINFO_GET event and finishes. The
 * network-failure, non-200 and parse-error paths also dismiss the dialog and finish on the UI
 * thread, while several other response types show their fields in a toast or simply finish.
 */
package com.tellevex.smile.android.app.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tellevex.smile.android.app.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String logTag = "MicroMsg.WXEntryActivity";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    /**
     * Created at most once by showLoading and then kept; dismissLoading only hides it and leaves
     * the reference set, so a later showLoading on the same activity does not show it again.
     */
    private Dialog loadingDialog;

    private ActivityHandler activityHandler;

    // Holds the activity weakly so pending messages do not leak it
    private static class ActivityHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;

        public ActivityHandler(WXEntryActivity activity) {
            super();
            activityRef = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle data = msg.getData();
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        activityHandler = new ActivityHandler(this);

        try {
            Intent intent = getIntent();
            // handleIntent reads the SDK payload from the intent and dispatches to onReq or
            // onResp; the catch keeps a malformed launch intent from crashing creation.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }

        // The activity is closed for every request type, including the ones it ignores.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;

        // These type checks are separate ifs rather than else-ifs, and finish() only marks the
        // activity to close without returning; because a response has one type, at most one block
        // runs.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) resp;
            // scene is formatted with %d, so it must be numeric; the other fields go through %s
            // and show "null" when absent.
            String text = String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s",
                    subscribeMsgResp.openId, subscribeMsgResp.templateID,
                    subscribeMsgResp.scene, subscribeMsgResp.action,
                    subscribeMsgResp.reserved);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            finish();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            finish();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            WXOpenBusinessView.Resp launchMiniResp = (WXOpenBusinessView.Resp) resp;
            String text = String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", launchMiniResp.openId, launchMiniResp.extMsg, launchMiniResp.errStr, launchMiniResp.businessType);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            finish();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            WXOpenBusinessWebview.Resp response = (WXOpenBusinessWebview.Resp) resp;
            String text = String.format("businessType=%d\nresultInfo=%s\nret=%d", response.businessType, response.resultInfo, response.errCode);
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
            finish();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // a cancelled or denied login carries no code to exchange
            if (errCode != BaseResp.ErrCode.ERR_OK) {
                finish();
                return;
            }
            // On ERR_OK the response is a SendAuth.Resp; the activity is not finished here because
            // the network callbacks finish it when the chain ends.
            SendAuth.Resp resp1 = (SendAuth.Resp) resp;
            String code = resp1.code;
            requestAccessToken(code);
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so each exit path can
     * call it unconditionally.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The isFinishing check avoids attaching a dialog to an activity that is closing;
     * setCancelable(false) keeps back presses from hiding it while the requests run.
     */
    private void showLoading() {
        if (loadingDialog == null && !isFinishing()) {
            View loadingLayout = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
            loadingDialog = new AlertDialog.Builder(this, R.style.LoadingDialog)
                    .setView(loadingLayout)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Called on the UI thread from onResp; enqueue runs the request on OkHttp's background thread,
     * which is why each UI step in the callbacks goes through runOnUiThread.
     */
    private void requestAccessToken(String code) {
        showLoading();
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().
                url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code").
                build();

        Call call = client.newCall(request);
        try {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    // A network error, such as no connection, ends the login with no toast and no
                    // event.
                    runOnUiThread(() -> dismissAndFinish());
                }

                private void dismissAndFinish() {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    // Only HTTP 200 counts as success. A 200 whose JSON lacks access_token or
                    // openid makes getString throw JSONException and takes the parse-error path.
                    if (response.code() == 200) {
                        String body = response.body().string();
                        try {
                            JSONObject objRef = new JSONObject(body);
                            String accessToken = objRef.getString("access_token");
                            String openId = objRef.getString("openid");

                            // Chains straight into the second request from the background thread;
                            // the loading dialog stays up until that request ends.
                            requestUserInfo(accessToken, openId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(() -> dismissAndFinishOnParseError());
                        }
                    } else {
                        // close releases the connection, because the body of a non-200 response is
                        // never read.
                        response.close();
                        runOnUiThread(() -> dismissAndFinish());
                    }
                }

                private void dismissAndFinishOnParseError() {
                    dismissLoading();
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step of the login: it does not open a dialog itself and relies on the one
     * requestAccessToken showed.
     */
    private void requestUserInfo(String accessToken, String openId) {
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId)
                .build();
        Call call = client.newCall(request);
        try {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    runOnUiThread(() -> dismissAndFinish());
                }

                private void dismissAndFinish() {
                    dismissLoading();
                    finish();
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    if (response.code() == 200) {
                        String body = response.body().string();
                        // The profile JSON is stored unparsed before the event is posted, so a
                        // subscriber reacting to USERINFO_GET can already read it from USER-PREF.
                        SPUtils.getInstance("USER-PREF").put("json", body);
                        runOnUiThread(() -> postUserInfoAndFinish());
                    } else {
                        response.close();
                        runOnUiThread(() -> dismissAndFinish());
                    }
                }

                private void postUserInfoAndFinish() {
                    dismissLoading();
                    // The event is a plain String, so only subscribers that accept String events
                    // receive it.
                    EventBus.getDefault().post("USERINFO_GET");
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes the media object is a WXAppExtendObject; any other media type throws
     * ClassCastException here, before onReq reaches finish().
     */
    private void handleShowMessage(ShowMessageFromWX.Req req) {
        WXMediaMessage mediaMsg = req.message;
        WXAppExtendObject obj = (WXAppExtendObject) mediaMsg.mediaObject;
        StringBuffer msg = new StringBuffer();
        msg.append("description: ");
        msg.append(mediaMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
    }
}
