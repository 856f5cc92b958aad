/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the launching intent to
 * IWXAPI.handleIntent, which calls onReq for requests and onResp for responses. onReq reads a
 * jumpUrl from a show-message request's JSON and opens it in the running app, or starts the splash
 * screen with it when MainActivity is not on the stack. onResp reports a payment result to the
 * callback held in PayCallbackHolder, then clears it.
 */
package com.galtelix.xmx.wxapi;

import com.galtelix.xmx.wxapi.WXPayEntryHelper;
import com.galtelix.xmx.common.util.ActivityStack;
import com.galtelix.xmx.util.web.WebLauncher;
import com.galtelix.xmx.wxapi.PayCallbackHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.galtelix.xmx.MainActivity;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	public IWXAPI wxApi;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
		try{
			Intent intent = getIntent();
			wxApi.handleIntent(intent, this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this one, not the one the
		// activity was created with.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Only show-message requests pass; the instanceof check guarantees the cast below.
		if (req.getType() == 4 && req instanceof ShowMessageFromWX.Req) {
			ShowMessageFromWX.Req showReq=(ShowMessageFromWX.Req) req;
			WXMediaMessage wxMediaMessage = showReq.message;
			if(WXPayEntryHelper.isValidJson(wxMediaMessage.messageExt)){
				JSONObject messageExtObj= JSON.parseObject(wxMediaMessage.messageExt);
				String jumpUrl=messageExtObj.getString("jumpUrl");
				if(jumpUrl != null && !jumpUrl.isEmpty()){
					// MainActivity still on the stack means the app is running, so the URL can
					// open directly.
					Activity activity=ActivityStack.Companion.getInstance().findActivity(MainActivity.class);
					if(activity!=null){
						//应用已开启
						WebLauncher.Companion.openUrl(WXPayEntryActivity.this,jumpUrl,"",null,false);
					}else{
						//应用未开启
						Bundle bundle = new Bundle();
						bundle.putString("url",jumpUrl);
						WXPayEntryHelper.startActivityByPath(WXPayEntryActivity.this, "/common/activity/splash", bundle);
					}
					finish();
				}
			}
		}
	}
	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 5){
			// Error code 0 goes to onSuccess with the stored payData, -2 to onCancel and -1 to
			// onFailure with the SDK's error text; other codes reach no callback.
			switch (resp.errCode){
				case 0:{
					if (PayCallbackHolder.callback != null) {
						PayCallbackHolder.callback.onSuccess(PayCallbackHolder.payData);
					}
					break;
				}
				case -2:{
					if (PayCallbackHolder.callback != null) {
						PayCallbackHolder.callback.onCancel();
					}
					break;
				}
				case -1:{
					if (PayCallbackHolder.callback != null) {
						PayCallbackHolder.callback.onFailure("支付失败：" + resp.errStr);
					}
					break;
				}
			}
			// Cleared after any result so a later response cannot fire the same callback and
			// payData again.
			PayCallbackHolder.callback = null;
			PayCallbackHolder.payData = null;
		}
		finish();
	}
}
