/*
 * Sends role-creation and level-up reports for the game and routes each outcome to the matching
 * listener on the KxyxSDK singleton. Both public methods fill a field map and go through report,
 * which adds game_id, posts with the account and builds a ReportBean from the reply's info text.
 * Listeners are looked up when the reply arrives, not when the report is sent, so a listener
 * replaced in between is the one notified.
 */
package com.telrevo.api;

import com.telrevo.KxyxSDK;
import com.telrevo.bean.ReportBean;
import com.telrevo.http.FormPoster;
import com.telrevo.http.ValueCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports the game's roles to the platform; the result goes to KxyxSDK's listeners.
 */
public class ReportModel {

    /**
     * Parameters map in order to role_name, role_id, role_level, server_id and server_name.
     */
    public void reportCreateRole(String role, String roleId, String roleLevel, String serverId, String serverName) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("role_name", role);
        hashMap.put("role_id", roleId);
        hashMap.put("role_level", roleLevel);
        hashMap.put("server_id", serverId);
        hashMap.put("server_name", serverName);
        report("http://www.sdk.example/api.php?m=user&a=report_create_role", hashMap, new ValueCallBack<ReportBean>() {
            @Override
            public void onSuccess(ReportBean result) {
                // The game may not have registered a listener, and in that case the result is
                // dropped.
                if (KxyxSDK.getInstance().mOnCreateRoleListener != null) {
                    KxyxSDK.getInstance().mOnCreateRoleListener.onSuccess(result);
                }
            }

            @Override
            public void onFail(String reason) {
                if (KxyxSDK.getInstance().mOnCreateRoleListener != null) {
                    KxyxSDK.getInstance().mOnCreateRoleListener.onFail(reason);
                }
            }
        });
    }

    /**
     * befLv and aftLv are sent as given; nothing here compares them.
     */
    public void reportUpgrade(String role, String roleId, String befLv, String aftLv) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("role_name", role);
        hashMap.put("role_id", roleId);
        hashMap.put("before_level", befLv);
        hashMap.put("after_level", aftLv);
        report("http://www.sdk.example/api.php?m=user&a=report_upgrade", hashMap, new ValueCallBack<ReportBean>() {
            @Override
            public void onSuccess(ReportBean result) {
                if (KxyxSDK.getInstance().mOnUpgradeListener != null) {
                    KxyxSDK.getInstance().mOnUpgradeListener.onSuccess(result);
                }
            }

            @Override
            public void onFail(String reason) {
                if (KxyxSDK.getInstance().mOnUpgradeListener != null) {
                    KxyxSDK.getInstance().mOnUpgradeListener.onFail(reason);
                }
            }
        });
    }

    private void report(String url, Map<String, String> hashMap, final ValueCallBack<ReportBean> callBack) {
        // Adding game_id here gives both report kinds the game id, and it would overwrite a field
        // of the same name.
        hashMap.put("game_id", KxyxSDK.getInstance().getGameId());
        FormPoster.postWithAccount(url, hashMap, new ValueCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // On this path err is always 0, and the reply's top-level info text becomes the
                // message.
                callBack.onSuccess(new ReportBean(0, response.optString("info")));
            }

            @Override
            public void onFail(String reason) {
                callBack.onFail(reason);
            }
        });
    }
}
