/*
 * Compose screen that posts the entered text for the current user session through
 * UpdateWeiboRequest. performSend returns true on return code "0" after putting a success message
 * in the intent, setting RESULT_OK and finishing. Otherwise it stores the server or exception
 * message in errorMessage and returns false.
 */
package com.fenvidor.reader.activity;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.GYProtocol.GYResponse;
import com.fenvidor.reader.GYProtocol.UpdateWeiboRequest;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.UserSession;

/**
 * UpdateWeiboActivity 更新微博界面
 */
public class UpdateWeiboActivity extends WeiboActivity {

	@Override
	protected final String getTitleText() {
		return getString(R.string.update_weibo);
	}

	@Override
	protected final void initContent() {
	}

	/**
	 * 用来更新微博
	 */
	@Override
	protected final Boolean performSend() {
		return postWeibo();
	}

	private boolean postWeibo() {
		boolean ret = false;
		try {
			UserSession user = ApplicationContext.instance.getUserSession();
			String text = contentEditText.getText().toString();
			UpdateWeiboRequest request = new UpdateWeiboRequest(user, text);
			GYResponse response = request.execute();
			if (response.getStatus().getReturnCode().equals("0")) {
				ret = true;
				getIntent().putExtra("result", getString(R.string.update_weibo) + "成功！");
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				// Throwing here sends a non-zero return code into the same catch that records
				// errorMessage.
				throw new GYException(response.getStatus().getMessage());
			}
		} catch (GYException e) {
			errorMessage = e.getMessage();
		}
		return ret;
	}
}
