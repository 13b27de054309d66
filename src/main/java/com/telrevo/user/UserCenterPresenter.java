/*
 * Fetches the user-center data through the login API, shows it in the view, and stores the unread
 * flag it carries. Loading is shown before the request and hidden on both success and failure.
 */
package com.telrevo.user;

import com.telrevo.api.LoginApi;
import com.telrevo.bean.LoginResultBean;
import com.telrevo.http.ValueCallBack;
import com.telrevo.view.UserInfoView;

public class UserCenterPresenter extends BasePresenter{

	private UserInfoView userInfoView;
	private LoginApi loginApi;
	
	public UserCenterPresenter(UserInfoView userInfoView) {
		this.userInfoView = userInfoView;
		this.loginApi = new LoginApi();
	}
	
	@Override
	public void execute(String... msgs) {
		userInfoView.showLoading();
		loginApi.fetchUserCenter(new ValueCallBack() {
			
			public void handleSuccess(LoginResultBean data) {
				// Loading is hidden before the data is shown.
				userInfoView.hideLoading();
				userInfoView.showUserInfo(data);
				// The unread flag is shown before it is saved.
				userInfoView.showUnread(data.getIsUnread());
				// 保存未读标记
				loginApi.saveUnreadState(data.getIsUnread());
			}

			@Override
			public void onFail(String errorMsg) {
				userInfoView.hideLoading();
				userInfoView.showToast(errorMsg);
			}

			@Override
			public void onSuccess(Object result) {
				// The untyped result is cast to LoginResultBean; any other type throws
				// ClassCastException.
				handleSuccess((LoginResultBean) result);
			}
		});
	}

}
