/*
 * Shows an about screen whose text is fetched from the about URL in the background, falling back
 * to the bundled about_text string when the fetch returns null; the title's left button closes the
 * screen.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brasario.mobile.R;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

public class AboutActivity extends Activity {
	TextView textAbout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		Button title_left_btn = (Button) findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	AboutActivity.this.finish();
            }
        });
        textAbout = (TextView)findViewById(R.id.text_about);
        
        // The fetch runs in doInBackground off the UI thread, and onPostExecute runs on the UI
        // thread, which is why the text view is set there.
        new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				
				return JSONUtil.getAbout(StringUtil.buildAboutUrl());
			}

			@Override
			protected void onPostExecute(String about) {
				super.onPostExecute(about);
				if(about!=null)
					textAbout.setText(about);
				else textAbout.setText(R.string.about_text);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
        }.execute();
	}
	
	
}
