/*
 * Validates a username and password from the login view, then asks the user API to register them
 * and drives the view through the result. Empty checks run before format checks. Each failure
 * shows one toast and stops. Loading is shown only once the request is about to be sent. On
 * success the view closes registration and starts its follow-up services; on failure the error
 * text is toasted.
 */
package com.telrevo.user;

import com.telrevo.api.UserApi;
import com.telrevo.bean.UserInfoBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.util.InputValidator;
import com.telrevo.view.LoginView;

/**
 * 注册 presenter
 * 
 */
public class RegisterPresenter extends BasePresenter {

	private LoginView view;
	private final UserApi userApi;

	public RegisterPresenter(LoginView view) {
		this.view = view;
		this.userApi = new UserApi();
	}

	/**
	 * msgs[0] is the username and msgs[1] the password. Fewer than two arguments throws
	 * ArrayIndexOutOfBoundsException, and a null entry fails on isEmpty.
	 */
	@Override
	public void execute(String... msgs) {
        if(msgs[0].isEmpty()){
            view.showToast("请输入用户名");
            return;
        }
        if(msgs[1].isEmpty()){
            view.showToast("请输入密码");
            return;
        }
        if (!InputValidator.isValidUsername(msgs[0])) {
            view.showToast("请输入正确的用户名");
            return;
        }
        if (!InputValidator.isValidPassword(msgs[1]) ) {
            view.showToast("请输入正确的密码");
            return;
        }
        // The request is only sent when view.isAgreementChecked() returns true; otherwise the agreement
        // prompt is shown.
        if(view.isAgreementChecked() == false){
            view.showToast("请先阅读并同意《用户注册服务协议》");
            return;
        }
		view.showLoading();
		userApi.register(msgs[0],msgs[1],new ValueCallBack(){
			
			public void handleSuccess(UserInfoBean data) {
				view.hideLoading();
				// The order on success is: hide loading, close the registration screen, toast,
				// then start the float service, the bind-phone check and unread polling.
				view.closeRegister();
				view.showToast("注册成功");//注册成功
				view.startFloatService();
				view.checkBindPhoneNotice();
				view.startUnreadPolling();
			}
			
			@Override
			public void onFail(String errorMsg) {
				view.showToast(errorMsg);
				view.hideLoading();
			}

			@Override
			public void onSuccess(Object result) {
				// The untyped result is cast to UserInfoBean; any other type throws
				// ClassCastException.
				handleSuccess((UserInfoBean) result);
			}
		});
	}

}
