/*
 * Collects required advice text and an optional phone number and email, then posts them as
 * feedback and toasts success or failure. The first failed check shows its toast and stops; phone
 * and email are checked only when not empty. The message is built on the UI thread and sent from
 * an AsyncTask.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brasario.mobile.R;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	/**
	 * Input fields for advice, phone and email; their trimmed text is read again when the message
	 * is built.
	 */
	EditText et_advice, et_phone, et_email;
	Button submit;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		et_advice = (EditText)findViewById(R.id.et_advice);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_email = (EditText)findViewById(R.id.et_email);
		submit = (Button)findViewById(R.id.feedback_submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == submit) {
			// Whitespace-only advice counts as empty, because the text is trimmed before its
			// length is checked.
			if(et_advice.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, getString(R.string.et_advice_null), Toast.LENGTH_SHORT).show();
			} else {
				String phone = et_phone.getText().toString().trim();
				// An empty phone skips validation and is sent as an empty string.
				if(phone.length() > 0) {
					if(!StringUtil.isPhoneNumberValid(phone)) {
						Toast.makeText(this, getString(R.string.et_tel_error), Toast.LENGTH_SHORT).show();
						return ;
					}
				}
				String email = et_email.getText().toString().trim();
				if(email.length() > 0) {
					if(!StringUtil.checkEmail(email)) {
						Toast.makeText(this, getString(R.string.et_mail_error), Toast.LENGTH_SHORT).show();
						return ;
					}
				}
				// final so the anonymous task below can capture it; the fields are read and
				// trimmed again here.
				final String msg = StringUtil.buildFeedBack(et_advice.getText().toString().trim(), et_phone.getText().toString().trim()
						, et_email.getText().toString().trim());
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						// The network post runs on the background thread; its Boolean result picks
						// the toast in onPostExecute.
						return JSONUtil.getLeaveMsgSuccess(StringUtil.buildFeedbackUrl(), msg);
					}
					
					@Override
					protected void onPostExecute(Boolean isSuccessful) {
						super.onPostExecute(isSuccessful);
						if(isSuccessful) {
							Toast.makeText(FeedbackActivity.this, getString(R.string.leave_msg_suc), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FeedbackActivity.this, getString(R.string.leave_msg_fail), Toast.LENGTH_SHORT).show();
						}
					}
					
					protected void onPreExecute() {
						super.onPreExecute();
					}
				}.execute();
			}
		}
	}

}
