/*
 * Acts as the host game. On create it initialises the SDK with itself and registers one listener
 * each for login, payment, logout, role creation and upgrade reports. Then it asks the SDK to log
 * in. Every listener only prints its result with a "[game]" prefix, so the run's output shows
 * exactly what reached the game.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.telrevo.KxyxSDK;
import com.telrevo.bean.PayStateBean;
import com.telrevo.bean.ReportBean;
import com.telrevo.bean.UserInfoBean;

/**
 * The game's part: it starts the SDK, listens to it and asks for a login.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance init returns is the one every listener below is registered on and the one
        // login is called on.
        KxyxSDK sdk = KxyxSDK.getInstance().init(this);
        // Login results arrive here after the login, registration or auto-login screens finish;
        // the bean is printed through its toString.
        sdk.setOnLoginListener(new KxyxSDK.onLoginListener() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                System.out.println("[game] logged in: " + userInfoBean);
            }

            @Override
            public void onFail(String msg) {
                System.out.println("[game] login failed: " + msg);
            }
        });
        sdk.setOnPayListener(new KxyxSDK.onPayListener() {
            @Override
            public void onResponse(PayStateBean payStateBean) {
                System.out.println("[game] pay result: " + payStateBean);
            }
        });
        sdk.setOnLogoutListener(new KxyxSDK.onLogoutListener() {
            @Override
            public void onResponse() {
                System.out.println("[game] logged out");
            }
        });
        sdk.setOnCreateRoleListener(new KxyxSDK.onCreateRoleListener() {
            @Override
            public void onSuccess(ReportBean createRoleBean) {
                System.out.println("[game] role created: " + createRoleBean);
            }

            @Override
            public void onFail(String msg) {
                System.out.println("[game] role report failed: " + msg);
            }
        });
        sdk.setOnUpgradeListener(new KxyxSDK.onUpgradeListener() {
            @Override
            public void onSuccess(ReportBean upgradeBean) {
                System.out.println("[game] upgrade reported: " + upgradeBean);
            }

            @Override
            public void onFail(String msg) {
                System.out.println("[game] upgrade report failed: " + msg);
            }
        });
        // Login is called last, so every listener above is already in place when a result comes
        // back.
        sdk.login(this);
    }
}
