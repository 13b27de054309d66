package com.telrevo.user;

import com.telrevo.api.LoginApi;
import com.telrevo.bean.LoginResultBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.UserInfoView;

public class LoginPresenter2 extends BasePresenter{

	private UserInfoView loginView;
	private LoginApi loginApi;
	
	public LoginPresenter2(UserInfoView loginView) {
		this.loginView = loginView;
		this.loginApi = new LoginApi();
	}
	
	@Override
	public void execute(String... msgs) {
		loginView.showLoading();
		loginApi.login(new ValueCallBack() {
			
			public void handleSuccess(LoginResultBean data) {
				loginView.hideLoading();
				loginView.showUserInfo(data);
				// The token is displayed before it is saved.
				loginView.showAlert(data.getToken());
				// 保存token
				loginApi.saveToken(data.getToken());
			}

			@Override
			public void onFail(String errorMsg) {
				loginView.hideLoading();
				loginView.showToast(errorMsg);
			}

			@Override
			public void onSuccess(Object result) {
				handleSuccess((LoginResultBean) result);
			}
		});
	}

}
