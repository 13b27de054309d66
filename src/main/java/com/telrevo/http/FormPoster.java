/*
 * Sends form-encoded POST requests through OkHttpUtils and reports the JSON reply to a
 * ValueCallBack. postWithAccount first adds the stored account and password to the map. Both entry
 * points then pass the built request to enqueue, which picks onSuccess or onFail from the reply's
 * flag, data and info fields.
 */
package com.telrevo.http;

import android.text.TextUtils;
import android.util.Log;

import com.telrevo.util.SpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FormPoster {
	public static void postForm(String url, Map<String,String> params, final ValueCallBack<JSONObject> callBack){
		final PostFormBuilder builder= OkHttpUtils.post().url(url);
		for(Map.Entry<String,String> param:params.entrySet()){
			builder.addParams(param.getKey(),param.getValue());
		}


		enqueue(callBack, builder);
	}


	public static void postWithAccount(String url, Map<String,String> params, final ValueCallBack<JSONObject> callBack){
		final PostFormBuilder builder= OkHttpUtils.post().url(url);
		//1. 给所有接口都加上用户名
		String user= (String) SpUtil.get("account","");
		String password= (String) SpUtil.get("pass","");
		// These keys are written into the caller's map, so they stay in it afterwards and replace
		// any the caller set under those names. The map must therefore accept put.
		params.put("username",user);
		params.put("password",password);
		//2. 加所有参数
		for(Map.Entry<String,String> param:params.entrySet()){
			builder.addParams(param.getKey(), param.getValue());
		}

		enqueue(callBack, builder);
	}

	/**
	 * Every reply that reaches onResponse calls callBack directly, so callBack must be non-null
	 * there; only onError accepts a null callBack.
	 */
	private static void enqueue(final ValueCallBack<JSONObject> callBack, PostFormBuilder builder) {
		builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(callBack!=null){
                    callBack.onFail("网络异常");
                }
            }

            @Override
            public void onResponse(String response, int id) {

                //3. 解析响应
                try {
                    JSONObject res=new JSONObject(response);
                    // Example: {"flag":"success","data":{...}} passes the inner object, and
                    // {"flag":"success","info":"ok"} passes the whole reply. {"flag":"fail"} with
                    // no info fails with the network-error text.
                    if(TextUtils.equals(res.optString("flag"),"success")){
                        JSONObject data=res.optJSONObject("data");
                        if(data!=null){
                            //有data就回调data
                            callBack.onSuccess(data);
                        }else {
                            //没有data但是有info也回调
                            if (!res.optString("info").isEmpty()){
                                callBack.onSuccess(res);
                            }else {
                                callBack.onFail("网络异常");
                            }

                        }
                    }else {
                        //错误就回调错误
                        String info=res.optString("info");
                        if(!info.isEmpty()){
                            callBack.onFail(info);
                        }else {
                            callBack.onFail("网络异常");
                        }

                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object ends up here and is reported with the same
                    // text as a transport failure.
                    e.printStackTrace();
                    Log.e("MyhttpUtils-error",""+e.toString());
                    callBack.onFail("网络异常");
                }


            }
        });
	}
}
