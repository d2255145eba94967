/*
 * Runs a question-by-question quiz for one theme. The first question is fetched in the background
 * from the theme id passed in the intent, and each answer then fetches the next question from the
 * chosen option's question and option ids. Background results are posted as Messages to mHandler,
 * whose what code picks the screen: 1 or 2 for a first single- or multiple-choice question, 5 for
 * a following question, 6 for feedback and 7 for the final score text. Option scores collect in
 * scoreMap, and their sum is sent off for a score result when a fetched question reports isLast,
 * which in single-choice mode happens only after a multiple-choice tap has set scoreEx. Static
 * fields carry the current question, form type and progress between the tap, click and handler
 * callbacks.
 */
package com.brasario.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasario.mobile.R;
import com.brasario.mobile.model.Option;
import com.brasario.mobile.model.Question;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查
 */
public class QuestionActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the share list dialog.
	 */
	private static final int DIALOG_WEIBO_LIST = 2;
	/**
	 * Progress view shown in each request's onPreExecute and hidden again by the handler once
	 * content is shown.
	 */
	LinearLayout loading;
	Activity ctx;
	/**
	 * The quiz state below is static, so it outlives this instance. onDestroy resets isLast,
	 * scoreEx, preCount and opt, but not quest or formType.
	 */
	private static Question quest;
	/**
	 * 1 means a tap on an option answers at once, and 2 means taps only toggle selections until
	 * the button submits them; every fetched question overwrites it with its own form type.
	 */
	private static int formType = 1;
	/**
	 * Set only when the score result is shown (what 7); after that a button click under form type
	 * 2 opens the share dialog instead of submitting.
	 */
	private static boolean isLast = false;
	/**
	 * scoreMap size at the last multiple-choice submit or single-choice tap. An unchanged size
	 * blocks the next submit.
	 */
	private static int preCount = 0;
	TextView option_Title;
	Button btn_Result;
	TextView title;
	String themeId;
	String themeName;
	/**
	 * Most recently tapped option in multiple-choice mode, whether that tap added or removed it;
	 * its qid and oid are what a submit sends.
	 */
	private static Option opt = null;
	/**
	 * Set by any multiple-choice tap; when a single-choice answer reaches the last question, it
	 * decides between the score result (true) and the feedback screen (false).
	 */
	private static boolean scoreEx = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.question);
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			themeId = bundle.getString("theme_id");
			themeName = bundle.getString("theme_name");
		}
		loading = (LinearLayout) findViewById(R.id.loading_pro);
		ctx = this;
		option_Title = (TextView) findViewById(R.id.option_title);
		btn_Result = (Button) findViewById(R.id.view_result);
		btn_Result.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		ListView lstView = getListView();
		lstView.setOnItemClickListener(this);
		// 创建一个数组适配器
		ArrayAdapter<Option> adapter = new ArrayAdapter<Option>(this,
				R.layout.item) {

			// Reuses the recycled row when there is one and shows only the option's text in the
			// row's txt_city view.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				if (convertView == null) {
					view = getLayoutInflater().inflate(R.layout.item, parent,
							false);
				} else {
					view = convertView;
				}
				Option itm = getItem(position);
				TextView city = (TextView) view.findViewById(R.id.txt_city);

				city.setText(itm.getOption());
				return view;
			}
		};
		getListView().setAdapter(adapter);
		// 创建一个AsyncTask
		new AsyncTask<Void, Void, Question>() {
			@Override
			protected Question doInBackground(Void... voids) {
				String url = StringUtil.buildWealthidUrl(themeId);
				return JSONUtil.getWealthQuestion(url);
			}

			protected void onPostExecute(Question question) {
				super.onPostExecute(question);
				QuestionActivity.quest = question;
				Message msg = new Message();
				msg.obj = question;
				msg.what = question.getFormtype();
				// Stored before the message is handled so the taps and clicks that follow use this
				// question's mode.
				QuestionActivity.formType = question.getFormtype();
				mHandler.sendMessage(msg);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	/**
	 * Created on the main thread in field initialization, so handleMessage runs there even for
	 * messages sent from the plain score-result threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Here obj is whatever getWealthScoreResult returned, shown through toString; the list
			// is hidden and the button becomes a share button.
			if (what == 7) {
				QuestionActivity.isLast = true;
				getListView().setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				option_Title.setText(msg.obj.toString());
				btn_Result.setText("分享");
				btn_Result.setVisibility(View.VISIBLE);
			} else {
				Question question = (Question) msg.obj;
				title.setText(themeName);
				@SuppressWarnings("unchecked")
				ArrayAdapter<Option> adapter = (ArrayAdapter<Option>) getListView()
						.getAdapter();
				switch (what) {
				case 1:
					getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					option_Title.setText(question.getQuestion());
					List<Option> oplist = question.getOptionList();
					// Notification is turned off during the loop so the list redraws once, at
					// notifyDataSetChanged, instead of once per added option.
					adapter.setNotifyOnChange(false);
					adapter.clear();
					int size = oplist.size();
					for (int i = 0; i < size; i++) {
						adapter.add(oplist.get(i));
					}
					adapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					break;
				case 2:
					getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
					option_Title.setText(question.getQuestion());
					List<Option> list = question.getOptionList();
					adapter.setNotifyOnChange(false);
					adapter.clear();
					int sizes = list.size();
					for (int i = 0; i < sizes; i++) {
						adapter.add(list.get(i));
					}
					adapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					btn_Result.setText("我选择好了!");
					btn_Result.setVisibility(View.VISIBLE);
					break;
				// Code 5 carries a following question; choice mode and button come from formType,
				// which the sender has already set from this question.
				case 5:
					if (formType == 1) {
						getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
						btn_Result.setVisibility(View.GONE);
					} else {
						getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						btn_Result.setText("我选择好了!");
						btn_Result.setVisibility(View.VISIBLE);
					}
					option_Title.setText(question.getQuestion());
					// Clears checked rows left over from the previous question before the new
					// options fill the same list.
					getListView().clearChoices();
					List<Option> optionList = question.getOptionList();
					adapter.setNotifyOnChange(false);
					adapter.clear();
					int sizel = optionList.size();
					for (int i = 0; i < sizel; i++) {
						adapter.add(optionList.get(i));
					}
					adapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					break;
				// Feedback screen: the button is shown again with whatever text it last had, and a
				// click on it goes by formType.
				case 6:
					getListView().setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					option_Title.setText(question.getFeedback());
					btn_Result.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	};

	/**
	 * Looks the list up by the platform list id on every call instead of caching it.
	 */
	private ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_WEIBO_LIST:
			dialog = new AlertDialog.Builder(QuestionActivity.this).setTitle(
					"分享").setItems(R.array.weibo,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Bind flags for each share target are read from the private
							// "sinaweibo" preferences; an unbound target sends the user to
							// SettingActivity instead of sharing.
							SharedPreferences weiboShared = getSharedPreferences(
									"sinaweibo", Activity.MODE_PRIVATE);
							switch (which) {
							case 0:// 新浪微薄
								boolean sinaBind = weiboShared.getBoolean(
										"sinabind", false);
								if (!sinaBind) {
									Toast.makeText(QuestionActivity.this,
											R.string.unbindWeibo,
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.setClass(QuestionActivity.this,
											SettingActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.setClass(QuestionActivity.this,
											WeiboShareActivity.class);
									// quest is the last fetched question, so its theme id is what
									// gets shared.
									intent.putExtra("id", quest.getThemeid());
									intent.putExtra("sina", true);
									intent.putExtra("is_project", false);
									startActivity(intent);
								}
								break;
							case 1:// 腾讯微薄
								boolean qqBind = weiboShared.getBoolean(
										"qqbind", false);
								if (!qqBind) {
									Toast.makeText(QuestionActivity.this,
											R.string.unbindqq,
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.setClass(QuestionActivity.this,
											SettingActivity.class);
									startActivity(intent);
								} else {
									Intent intent = new Intent();
									intent.setClass(QuestionActivity.this,
											WeiboShareActivity.class);
									intent.putExtra("id", quest.getThemeid());
									intent.putExtra("sina", false);
									intent.putExtra("is_project", false);
									startActivity(intent);
								}
								break;
							// Third entry uses the system share sheet, passing the current
							// question text as the body line.
							case 2:
								systemShare("我在示例商城上发现个好项目!",
										quest.getQuestion());
								break;
							}
						}
					}).create();
			break;
		}
		return dialog;
	}

	public void systemShare(String title, String url) {
		if (title == null || title.equals("")) {
			title = "@示例商城 ";
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, "@示例商城 " + title + "\n" + url);
		startActivity(Intent.createChooser(intent, "分享"));
	}

	/**
	 * Maps option id to that option's score across every question answered, since nothing but
	 * onDestroy clears it.
	 */
	private Map<String, Integer> scoreMap = new HashMap<String, Integer>();

	@Override
	public void onClick(View v) {
		if (v == btn_Result) {
			if (formType == 2) {
				if (isLast) {
					showDialog(DIALOG_WEIBO_LIST);
				} else {
					// An empty map and an unchanged size both block the submit; e.g. after
					// submitting with 2 entries, unticking one option and ticking another leaves
					// the size at 2 and shows the toast.
					if (scoreMap.size() == 0) {
						Toast.makeText(this, "你没有选中任何选项!", Toast.LENGTH_SHORT).show();
					} else if (preCount == scoreMap.size()) {
						Toast.makeText(this, "你没有选中任何选项!", Toast.LENGTH_SHORT).show();
					} else {
						// Only the last tapped option is sent, so a multiple-choice submit
						// advances by that single option's ids.
						if (opt != null) {
							new AsyncTask<Void, Void, Question>() {
								@Override
								protected Question doInBackground(
										Void... voids) {
									String url = StringUtil
											.buildWealthResultUrl(
													QuestionActivity.opt
															.getQid(),
													QuestionActivity.opt
															.getOid());
									return JSONUtil.getWealthLastAnswer(url);
								}

								protected void onPostExecute(Question question) {
									super.onPostExecute(question);
									// On the last question the scores are summed; e.g. entries
									// scored 3 and 5 put 8 into the score-result URL.
									if (question.isLast()) {
										Collection<Integer> scoreCol = scoreMap
												.values();
										int score = 0;
										for (int i : scoreCol) {
											score += i;
										}
										final String url = StringUtil
												.buildWealthScoreResultUrl(
														quest.getThemeid(),
														score);
										final Message msg = new Message();
										msg.what = 7;
										QuestionActivity.formType = question
												.getFormtype();
										// The score result is fetched off the UI thread too.
										new Thread() {
											public void run() {
												msg.obj = JSONUtil
														.getWealthScoreResult(url);
												mHandler.sendMessage(msg);
											}
										}.start();
									} else {
										// Not last: the next question replaces quest and is
										// rendered through handler code 5.
										QuestionActivity.quest = question;
										Message msg = new Message();
										msg.obj = question;
										msg.what = 5;
										QuestionActivity.formType = question
												.getFormtype();
										mHandler.sendMessage(msg);
									}
								}

								@Override
								protected void onPreExecute() {
									super.onPreExecute();
									loading.setVisibility(View.VISIBLE);
								}
							}.execute();
						}
						// Recorded even when opt is null, so the same selection count cannot be
						// submitted twice.
						QuestionActivity.preCount = scoreMap.size();
					}
				}
			} else {
				showDialog(DIALOG_WEIBO_LIST);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		QuestionActivity.isLast = false;
		QuestionActivity.scoreEx = false;
		QuestionActivity.preCount = 0;
		scoreMap.clear();
		QuestionActivity.opt = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (quest != null) {
			if (formType == 1) {
				final Option option = (Option) parent
						.getItemAtPosition(position);
				String key = option.getOid();
				// A second tap on the same option removes its score, so each option id counts at
				// most once.
				if (scoreMap.containsKey(key)) {
					scoreMap.remove(key);
				} else {
					scoreMap.put(key, option.getScore());
				}
				// This answer is no multiple-choice selection, so a later submit still needs one.
				QuestionActivity.preCount = scoreMap.size();
				// A single-choice tap submits at once, using the tapped option's ids even if this
				// tap removed it from scoreMap.
				new AsyncTask<Void, Void, Question>() {
					@Override
					protected Question doInBackground(Void... voids) {
						String url = StringUtil.buildWealthResultUrl(
								option.getQid(), option.getOid());
						return JSONUtil.getWealthLastAnswer(url);
					}

					protected void onPostExecute(Question question) {
						super.onPostExecute(question);
						if (question.isLast()) {
							// After at least one multiple-choice tap the summed score is fetched;
							// otherwise the last question's feedback is shown through code 6.
							if (QuestionActivity.scoreEx) {
								Collection<Integer> scoreCol = scoreMap
										.values();
								int score = 0;
								for (int i : scoreCol) {
									score += i;
								}
								final String url = StringUtil
										.buildWealthScoreResultUrl(
												quest.getThemeid(), score);
								final Message msg = new Message();
								msg.what = 7;
								QuestionActivity.formType = question
										.getFormtype();
								// The score result is fetched off the UI thread too.
								new Thread() {
									public void run() {
										msg.obj = JSONUtil.getWealthScoreResult(url);
										mHandler.sendMessage(msg);
									}
								}.start();
							} else {
								QuestionActivity.quest = question;
								Message msg = new Message();
								msg.obj = question;
								msg.what = 6;
								QuestionActivity.formType = question
										.getFormtype();
								mHandler.sendMessage(msg);
							}
						} else {
							QuestionActivity.quest = question;
							Message msg = new Message();
							msg.obj = question;
							// Not last: the next question goes through code 5, which sets the
							// choice mode from formType.
							msg.what = 5;
							QuestionActivity.formType = question.getFormtype();
							mHandler.sendMessage(msg);
						}
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						loading.setVisibility(View.VISIBLE);
					}
				}.execute();
			} else if (formType == 2) {
				// Multiple-choice taps only toggle scores and remember the option; nothing is
				// fetched until the button is clicked.
				final Option option = (Option) parent
						.getItemAtPosition(position);
				opt = option;
				String key = option.getOid();
				if (scoreMap.containsKey(key)) {
					scoreMap.remove(key);
				} else {
					scoreMap.put(key, option.getScore());
				}
				scoreEx = true;
			}
		}
	}
}
