/*
 * Builds a five-tab screen in which each tab hosts its own activity, and five radio buttons from
 * the layout choose the visible tab. onCreate makes one intent per tab, registers this activity as
 * the listener for every button, then adds the tabs to the TabHost. Later, onCheckedChanged uses
 * the same tag strings that setupIntent registered to switch tabs. It also swaps the buttons' top
 * icons so the chosen button shows its pressed image and the other four show their default images.
 */
package com.brasario.mobile;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.brasario.mobile.activity.CaseActivity;
import com.brasario.mobile.activity.HomeActivity;
import com.brasario.mobile.activity.MoreActivity;
import com.brasario.mobile.activity.ProjectActivity;
import com.brasario.mobile.activity.TestActivity;

/**
 * Implements the check listener itself, so a single callback serves all five buttons.
 */
public class MainActivity extends TabActivity implements OnCheckedChangeListener {

	private TabHost mHost;

	private Intent mHomeIntent;
	private Intent mProjectIntent;
	private Intent mCaseIntent;
	private Intent mTestIntent;
	private Intent mMoreIntent;

	/**
	 * The five buttons, each tied to one tab tag through its case in onCheckedChanged.
	 */
	RadioButton fir_btn;
	RadioButton sec_btn;
	RadioButton thi_btn;
	RadioButton fourth_btn;
	RadioButton fif_btn;
	
	/**
	 * These tags are the only link between addTab in setupIntent and setCurrentTabByTag, so a
	 * value changed in one place must match in the other.
	 */
	private static final String mHomeTag = "home";
	private static final String mProjectTag = "project";
	private static final String mCaseTag = "case";
	private static final String mTestTag = "test";
	private static final String mMoreTag = "about";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		// The intents must exist before setupIntent, because buildTabSpec hands them to the
		// TabHost as tab content.
		mHomeIntent = new Intent(MainActivity.this, HomeActivity.class);
		mProjectIntent = new Intent(MainActivity.this, ProjectActivity.class);
		mCaseIntent = new Intent(MainActivity.this, CaseActivity.class);
		mTestIntent = new Intent(MainActivity.this, TestActivity.class);
		mMoreIntent = new Intent(MainActivity.this, MoreActivity.class);

		// setupIntent assigns mHost, which onCheckedChanged dereferences, so no checked change may
		// reach the listener before it runs.
		initRadios();
		setupIntent();
	}

	private void initRadios() {
		fir_btn = (RadioButton) findViewById(R.id.fir_btn);
		// Arguments are left, top, right and bottom drawables, and 0 means none. Home starts with
		// its pressed icon because the first tab added is the one shown at startup.
		fir_btn.setCompoundDrawablesWithIntrinsicBounds(
				0,
				R.drawable.icon_home_press,
				0, 0);
		fir_btn.setOnCheckedChangeListener(this);

		sec_btn = (RadioButton) findViewById(R.id.sec_btn);
		sec_btn.setOnCheckedChangeListener(this);

		thi_btn = (RadioButton) findViewById(R.id.thi_btn);
		thi_btn.setOnCheckedChangeListener(this);

		fourth_btn = (RadioButton) findViewById(R.id.fourth_btn);
		fourth_btn.setOnCheckedChangeListener(this);

		fif_btn = (RadioButton) findViewById(R.id.fif_btn);
		fif_btn.setOnCheckedChangeListener(this);
	}

	private void setupIntent() {
		// TabActivity's getTabHost needs a TabHost with the android:id/tabhost id in the main
		// layout.
		this.mHost = getTabHost();

		// Add order gives indices 0 to 4, and the home tab becomes current as the first tab added.
		// Every tab reuses app_name as its label.
		this.mHost.addTab(buildTabSpec(mHomeTag, R.string.app_name,
				R.drawable.icon_home_default, this.mHomeIntent));
		this.mHost.addTab(buildTabSpec(mProjectTag, R.string.app_name,
				R.drawable.icon_project_default, this.mProjectIntent));
		this.mHost.addTab(buildTabSpec(mCaseTag, R.string.app_name,
				R.drawable.icon_case_default, this.mCaseIntent));
		this.mHost.addTab(buildTabSpec(mTestTag, R.string.app_name,
				R.drawable.icon_test_default, this.mTestIntent));
		this.mHost.addTab(buildTabSpec(mMoreTag, R.string.app_name,
				R.drawable.icon_more_default, this.mMoreIntent));
	}

	/**
	 * Resolves the label string and the icon drawable, and sets the intent as content, so the
	 * TabHost starts that activity when the tab is first shown. It assumes mHost is already set.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A button losing its check also calls back with false, and ignoring that call handles
		// each selection once.
		if (isChecked)
			switch (buttonView.getId()) {
			// Each case shows its tab, then resets all five icons: pressed for the chosen button,
			// default for the rest. An id with no case changes nothing.
			case R.id.fir_btn:
				this.mHost.setCurrentTabByTag(mHomeTag);
				fir_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home_press, 0, 0);
				sec_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_project_default, 0, 0);
				thi_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_case_default, 0, 0);
				fourth_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_test_default, 0, 0);
				fif_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_more_default, 0, 0);
				break;
				
			case R.id.sec_btn:
				this.mHost.setCurrentTabByTag(mProjectTag);
				sec_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_project_press, 0, 0);
				fir_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home_default, 0, 0);
				thi_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_case_default, 0, 0);
				fourth_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_test_default, 0, 0);
				fif_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_more_default, 0, 0);
				break;
				
			case R.id.thi_btn:
				this.mHost.setCurrentTabByTag(mCaseTag);
				thi_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_case_press, 0, 0);
				fir_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home_default, 0, 0);
				sec_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_project_default, 0, 0);
				fourth_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_test_default, 0, 0);
				fif_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_more_default, 0, 0);
				break;
				
			case R.id.fourth_btn:
				this.mHost.setCurrentTabByTag(mTestTag);
				fourth_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_test_press, 0, 0);
				fir_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home_default, 0, 0);
				sec_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_project_default, 0, 0);
				thi_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_case_default, 0, 0);
				fif_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_more_default, 0, 0);
				break;
				
			case R.id.fif_btn:
				this.mHost.setCurrentTabByTag(mMoreTag);
				fif_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_more_press, 0, 0);
				fir_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_home_default, 0, 0);
				sec_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_project_default, 0, 0);
				thi_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_case_default, 0, 0);
				fourth_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_test_default, 0, 0);
				break;
			}
	}
}
