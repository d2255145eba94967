/*
 * Shows one project's detail screen. On create it fetches the detail for the static projectid on a
 * background AsyncTask, then fills an image gallery, logo and text views, and writes the project
 * into the local "project" table. ROLL messages on the handler rotate the gallery through the
 * shared TIMES counter from Constants. The next and previous buttons move the shared where index
 * through projectlist or caseList, chosen by the static flag, and reload a new detail into the
 * same views. Other buttons post a lead form, save a local favourite, open the callback,
 * quick-message and share dialogs, or dial or text the callback mobile. Several of these actions
 * wait for projectItm, which only a successful fetch sets.
 */
package com.brasario.mobile.activity;

import static com.brasario.mobile.util.Constants.FUNDS;
import static com.brasario.mobile.util.Constants.ROLL;
import static com.brasario.mobile.util.Constants.ROLL_DELAY;
import static com.brasario.mobile.util.Constants.TIMES;
import static com.brasario.mobile.util.Constants.caseList;
import static com.brasario.mobile.util.Constants.projectlist;
import static com.brasario.mobile.util.Constants.where;
import static com.brasario.mobile.util.StringUtil.buildFreeCall;
import static com.brasario.mobile.util.StringUtil.buildLeaveMsg;
import static com.brasario.mobile.util.StringUtil.buildLeaveMsgUrl;
import static com.brasario.mobile.util.StringUtil.buildProjectDetailUrl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dolls.indicator.CirclePageIndicator;
import com.dolls.view.MyGallery;
import com.brasario.mobile.R;
import com.brasario.mobile.UncaughtExceptionApplication;
import com.brasario.mobile.database.DatabaseHelper;
import com.brasario.mobile.lazyloading.HttpImageManager;
import com.brasario.mobile.lazyloading.HttpImageManager.LoadRequest;
import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.ProjectDetailItem;
import com.brasario.mobile.model.ProjectItem;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProjectDetailActivity extends Activity implements OnClickListener {

	private TextView title;
	/**
	 * Static, so it outlives this activity instance. It is set from the intent extra and replaced
	 * by next and previous before their fetch starts. The lead form and favourite read it, so they
	 * act on the last selected project even while its detail is still loading.
	 */
	public static String projectid;
	/**
	 * Null until a fetch succeeds and replaced only by a later successful fetch. The tel, direct,
	 * sms and share branches of onClick check it before use.
	 */
	private ProjectDetailItem projectItm;
	Button add_note, fav, quick_note,twitter, tel, direct, sms, next, pre, join_more,
			project_more;
	private boolean pMore = false; // 控制查看更多的两个bool值
	/**
	 * Does for joinflow and join_more what pMore does for intro and project_more. Each flag flips
	 * only when its text has more than five lines.
	 */
	private boolean iMore = false;
	ScrollView scroll;
	LinearLayout loading;
	EditText et_name, et_tel, et_mail, et_address, et_content;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_INPUT_NUMBER = 0;
	private static final int DIALOG_LIST = 1;
	private static final int DIALOG_WEIBO_LIST = 2;
	/**
	 * Picks the list that next and previous step through. True means projectlist, keyed by
	 * ProjectItem.getId(); false means caseList, keyed by CaseItem.getProjectid(). Static, so
	 * without intent extras it keeps the last value set.
	 */
	public static boolean flag;
	/**
	 * Set in onDestroy and never cleared. It lets a fetch that finishes late skip queuing the
	 * rotation.
	 */
	private boolean destroyed;
	ImageView logo;
	TextView projectname;
	TextView intro;
	TextView joinflow;

	private MyGallery mGallery;

	/**
	 * The image loader is held by the application object, so every screen that casts
	 * getApplication() the same way shares it.
	 */
	public HttpImageManager getHttpImageManager() {
		return ((UncaughtExceptionApplication) getApplication())
				.getImageManager();
	}

	public DatabaseHelper getDBHelper() {
		return ((UncaughtExceptionApplication) getApplication()).getDBHelper();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage and the gallery updates run on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ROLL:
				// 轮播图每4秒自动切换到下一张
				if (TIMES >= mGallery.getCount()) {
					TIMES = 0;
				}
				mGallery.setSelection(TIMES);
				TIMES++;

				// Re-posting here is what continues the rotation; initGallery and onDestroy remove
				// message ROLL to stop it.
				handler.sendEmptyMessageDelayed(ROLL, ROLL_DELAY);
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.project_detail);
		title = (TextView) findViewById(R.id.title);

		// Without extras, projectid and flag keep their static values from an earlier launch.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			projectid = bundle.getString("projectid");
			flag = bundle.getBoolean("flag");
		}
		fav = (Button) findViewById(R.id.title_right_btn);
		fav.setOnClickListener(this);

		quick_note = (Button) findViewById(R.id.quick_note);
		quick_note.setOnClickListener(this);
		logo = (ImageView) findViewById(R.id.logo);
		projectname = (TextView) findViewById(R.id.projectname);
		intro = (TextView) findViewById(R.id.intro);
		joinflow = (TextView) findViewById(R.id.joinflow);
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_mail = (EditText) findViewById(R.id.et_mail);
		et_address = (EditText) findViewById(R.id.et_address);
		et_content = (EditText) findViewById(R.id.et_content);

		add_note = (Button) findViewById(R.id.add_note);
		add_note.setOnClickListener(this);

		next = (Button) findViewById(R.id.btn_next);
		next.setOnClickListener(this);

		pre = (Button) findViewById(R.id.btn_pre);
		pre.setOnClickListener(this);

		tel = (Button) findViewById(R.id.tel);
		direct = (Button) findViewById(R.id.direct);
		sms = (Button) findViewById(R.id.sms);
		twitter = (Button)findViewById(R.id.twitter);

		tel.setOnClickListener(this);
		direct.setOnClickListener(this);
		sms.setOnClickListener(this);
		twitter.setOnClickListener(this);

		loading = (LinearLayout)findViewById(R.id.loading_pro);
		scroll = (ScrollView) findViewById(R.id.scrollview);
		project_more = (Button) findViewById(R.id.project_more);
		project_more.setOnClickListener(this);
		join_more = (Button) findViewById(R.id.join_more);
		join_more.setOnClickListener(this);

		// Must run before the fetch below, because onPostExecute casts the gallery's adapter to
		// ArrayAdapter<String>.
		initGallery();

		new AsyncTask<Void, Void, ProjectDetailItem>() {

			@Override
			protected ProjectDetailItem doInBackground(Void... params) {
				return JSONUtil
						.getProjectDetail(buildProjectDetailUrl(projectid));
			}

			@Override
			protected void onPostExecute(ProjectDetailItem itm) {
				super.onPostExecute(itm);
				if (itm != null) {
					projectItm = itm;
					ArrayAdapter<String> mAdapter = (ArrayAdapter<String>) mGallery
							.getAdapter();
					// Turning off auto-notify stops clear() and each add() from firing a refresh.
					// The single notifyDataSetChanged after the loop redraws once.
					mAdapter.setNotifyOnChange(false);
					mAdapter.clear();
					List<String> list = itm.getSlide_images();
					int size = list.size();
					for (int i = 0; i < size; i++) {
						mAdapter.add(list.get(i));
					}
					mAdapter.notifyDataSetChanged();
					// The rotation starts only after the first successful load, and not once the
					// screen is gone. Next and previous loads do not post it again.
					if (!destroyed) {
						handler.sendEmptyMessageDelayed(ROLL, ROLL_DELAY);
					}
					// The placeholder is shown first. If loadImage returns a bitmap at once, it
					// replaces the placeholder; otherwise the request keeps logo as its target
					// view.
					logo.setImageResource(R.drawable.testicon);
					if (itm.getLogo() != null) {
						Bitmap bitmap = getHttpImageManager().loadImage(
								new LoadRequest(Uri.parse(itm.getLogo()), logo));
						if (bitmap != null) {
							logo.setImageBitmap(bitmap);
						}
					}
					title.setText(itm.getProjectname());
					projectname.setText(itm.getProjectname());
					intro.setText(itm.getIntro());
					joinflow.setText(itm.getJoinflow());

					// Only this first load writes a row; next and previous do not. The row is
					// stored with is_fav "0" and is_skim "1", and funds takes the FUNDS constant.
					List<NameValuePair> valuesList = new ArrayList<NameValuePair>();
					valuesList.add(new BasicNameValuePair("projectid", itm
							.getProjectid()));
					valuesList.add(new BasicNameValuePair("projectname", itm
							.getProjectname()));
					valuesList.add(new BasicNameValuePair("projectdir", itm
							.getProjectdir()));
					valuesList.add(new BasicNameValuePair("intro", itm
							.getIntro()));
					valuesList.add(new BasicNameValuePair("joinflow", itm
							.getJoinflow()));
					valuesList.add(new BasicNameValuePair("callbackmobile", itm
							.getCallbackmobile()));
					valuesList.add(new BasicNameValuePair("is_fav", "0"));
					valuesList.add(new BasicNameValuePair("funds", FUNDS));
					// Each slide URL is followed by "|". For example, ["a.jpg", "b.jpg"] becomes
					// "a.jpg|b.jpg|", with a trailing separator.
					StringBuffer sb = new StringBuffer();
					for (String img : list) {
						buildString(sb, img);
					}
					valuesList.add(new BasicNameValuePair("slide_images", sb
							.toString()));
					valuesList.add(new BasicNameValuePair("is_skim", "1"));

					getDBHelper().insert("project", valuesList);
				}
				// Hidden whether or not the fetch returned an item. On failure the views stay
				// empty and projectItm stays null.
				loading.setVisibility(View.GONE);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loading.setVisibility(View.VISIBLE);
			}

		}.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Dropping the queued ROLL stops the handler from selecting items in a gallery whose
		// screen is gone.
		handler.removeMessages(ROLL);
	}

	/**
	 * Appends the text and then one "|" separator, so every entry ends with the separator.
	 */
	private void buildString(StringBuffer sb, String text) {
		sb.append(text).append("|");
	}

	/**
	 * Clears any queued ROLL first, so no rotation runs before a new adapter is set. The adapter
	 * starts empty and is filled only when a fetch succeeds.
	 */
	private void initGallery() {
		handler.removeMessages(ROLL);
		mGallery = (MyGallery) findViewById(R.id.gallery);
		ArrayAdapter<String> madapter = new ArrayAdapter<String>(this,
				R.layout.ad_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image;
				// Reuses the recycled view when the gallery offers one. Otherwise it inflates
				// ad_item, which this cast requires to be an ImageView at its root.
				if (convertView == null) {
					image = (ImageView) getLayoutInflater().inflate(
							R.layout.ad_item, parent, false);
				} else {
					image = (ImageView) convertView;
				}
				String url = getItem(position);
				// Resetting to the placeholder on every bind keeps a recycled view from showing
				// the previous item's image while the new one loads.
				image.setImageResource(R.drawable.hicon);
				if (url != null) {
					Bitmap bitmap = getHttpImageManager().loadImage(
							new LoadRequest(Uri.parse(url), image));
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					}
				}
				// Dithering is applied to whichever drawable is set now, the placeholder or the
				// loaded bitmap.
				Drawable thumbDrawable = image.getDrawable();
				if (thumbDrawable != null) {
					thumbDrawable.setDither(true);
				}
				return image;
			}
		};
		mGallery.setCallbackDuringFling(false);
		mGallery.setAdapter(madapter);

		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The indicator reads its pages from the gallery, so it follows the adapter contents set
		// after each fetch.
		indicator.setGallery(mGallery);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_INPUT_NUMBER:
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.alert_dialog_text_entry, null);
			final EditText username_edit = (EditText) textEntryView
					.findViewById(R.id.username_edit);
			dialog = new AlertDialog.Builder(ProjectDetailActivity.this)
					.setIcon(R.drawable.alert)
					.setTitle("提示!")
					.setView(textEntryView)
					.setPositiveButton(R.string.queren,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Checks for an empty entry first, then the phone format. Each
									// failure shows a toast, and the positive button still closes
									// the dialog.
									final String tele = username_edit
											.getText().toString();
									if (tele.length() == 0) {
										Toast.makeText(
												ProjectDetailActivity.this,
												"请输入手机号码!",
												Toast.LENGTH_LONG).show();
									} else if (!StringUtil
											.isPhoneNumberValid(tele)) {
										Toast.makeText(
												ProjectDetailActivity.this,
												"请正确输入手机号码!",
												Toast.LENGTH_LONG).show();
									} else {

										new AsyncTask<Void, Void, String>() {

											@Override
											protected String doInBackground(
													Void... params) {
												// Uses the loaded item's id rather than the static
												// projectid. The tel branch opens this dialog only
												// when projectItm is non-null.
												String url = buildFreeCall(
														projectItm
																.getProjectid(),
														tele);
												return JSONUtil.getFreeCall(url);
											}

											@Override
											protected void onPostExecute(
													String msg) {
												super.onPostExecute(msg);
												// Shows whatever text getFreeCall returned as the
												// server's reply.
												Toast.makeText(
														ProjectDetailActivity.this,
														msg,
														Toast.LENGTH_SHORT)
														.show();
											}

											@Override
											protected void onPreExecute() {
												super.onPreExecute();
											}

										}.execute();
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();
			break;

		case DIALOG_LIST:
			dialog = new AlertDialog.Builder(ProjectDetailActivity.this)
					.setTitle("请选择留言!")
					.setItems(R.array.quick_note,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Reads the same array resource the list was built from, so
									// which indexes it directly. The choice replaces the content
									// field's text rather than appending to it.
									String[] items = getResources()
											.getStringArray(R.array.quick_note);
									et_content.setText(items[which]);
								}
							}).create();
			break;
		case DIALOG_WEIBO_LIST:
			dialog = new AlertDialog.Builder(ProjectDetailActivity.this)
					.setTitle("分享").setItems(R.array.weibo,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									
								  // One preferences file holds both binding flags: sinabind for
								  // item 0 and qqbind for item 1.
								  SharedPreferences weiboShared = getSharedPreferences("sinaweibo", Context.MODE_PRIVATE);
									switch (which) {
									case 0://新浪微博
										boolean sinaBind = weiboShared
										.getBoolean("sinabind", false);
								    if (!sinaBind) // 首先看是否绑过
								    {
								    	Toast.makeText(ProjectDetailActivity.this, R.string.unbindWeibo, Toast.LENGTH_SHORT).show();
									  // Not bound: after the toast the user is sent to
									  // SettingActivity, and no sharing happens in this pass.
									  Intent intent = new Intent();
									  intent.setClass(ProjectDetailActivity.this, SettingActivity.class);
									  startActivity(intent);	
									}else {
									  Intent intent = new Intent();
									  intent.setClass(ProjectDetailActivity.this, WeiboShareActivity.class);
									  intent.putExtra("id", projectItm.getProjectid());
									  // The sina extra tells WeiboShareActivity which service to
									  // use: true here, false in the qq branch. is_project marks
									  // the id as a project id.
									  intent.putExtra("sina", true);
									  intent.putExtra("is_project", true); 
									  startActivity(intent);
								          }
										break;
									case 1://qq微博
											boolean qqBind = weiboShared
											.getBoolean("qqbind", false);
									if (!qqBind) // 首先看是否绑过
									{
										Toast.makeText(ProjectDetailActivity.this, R.string.unbindqq, Toast.LENGTH_SHORT).show();
										  Intent intent = new Intent();
										  intent.setClass(ProjectDetailActivity.this, SettingActivity.class);
										  startActivity(intent);	
									}else {
										 Intent intent = new Intent();
										  intent.setClass(ProjectDetailActivity.this, WeiboShareActivity.class);
										  intent.putExtra("id", projectItm.getProjectid());
										  intent.putExtra("sina", false);
										  intent.putExtra("is_project", true);
										  startActivity(intent);
									  }
										
										break;
									case 2:// 系统分享
										// The project name is passed as the url argument, so it
										// becomes the second line of the shared text.
										systemShare("我在示例平台上发现个好项目!", projectItm.getProjectname());
										break;
									}
								}
							}).create();

		}
		return dialog;
	}

	public void systemShare(String title,String url) {
		// A null or empty title falls back to the default tag. The body is the tag, the title, a
		// newline and then the url argument.
		if (title == null || title.equals("")) {
			title = "@示例平台 ";
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, "@示例平台 " + title + "\n" + url);
		startActivity(Intent.createChooser(intent, "分享"));
	}

	@Override
	public void onClick(View v) {
		// Compares views by identity, so each branch matches only the button fields set in
		// onCreate.
		if (v == add_note) {
			// Checks run in order: name, phone present, phone format, email format (only when
			// email is filled) and content. The first failure shows its toast and stops.
			if (et_name.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, getString(R.string.et_name_null),
						Toast.LENGTH_SHORT).show();
			} else if (et_tel.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, getString(R.string.et_tel_null),
						Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.isPhoneNumberValid(et_tel.getText()
					.toString())) {
				Toast.makeText(this, getString(R.string.et_tel_error),
						Toast.LENGTH_SHORT).show();
			} else {
				String email = et_mail.getText().toString().trim();
				if (email.length() > 0 && !StringUtil.checkEmail(email)) {
					Toast.makeText(this, getString(R.string.et_mail_error),
							Toast.LENGTH_SHORT).show();
				} else if (et_content.getText().toString().trim().length() <= 0) {
					Toast.makeText(this, getString(R.string.et_content_null),
							Toast.LENGTH_SHORT).show();
				} else {

					// Sends the static projectid, so the message goes to the project last chosen,
					// even if its detail has not loaded yet.
					final String msg = buildLeaveMsg(
							projectid,
							et_name.getText().toString().trim(),
							et_tel.getText().toString().trim(),
							et_mail.getText().toString().trim(),
							et_address.getText().toString().trim(),
							et_content.getText().toString().trim());
					// Disabled while the post runs so repeated taps can't send duplicates. It is
					// enabled again in onPostExecute for both outcomes.
					add_note.setEnabled(false);
					new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							return JSONUtil.getLeaveMsgSuccess(
									buildLeaveMsgUrl(), msg);
						}

						@Override
						protected void onPostExecute(Boolean isSuccessful) {
							super.onPostExecute(isSuccessful);
							if (isSuccessful) {
								Toast.makeText(ProjectDetailActivity.this,
										getString(R.string.leave_msg_suc),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										ProjectDetailActivity.this,
										getString(R.string.leave_msg_fail),
										Toast.LENGTH_SHORT).show();
							}
							add_note.setEnabled(true);
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
						}

					}.execute();
				}
			}
		} else if (v == fav) {
			// Marks the row for the static projectid as favourite in the local database and does
			// not wait for projectItm. The toast shows success or failure from setFav's result.
			boolean suc = getDBHelper().setFav(projectid, 1);
			if (suc) {
				Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "收藏失败", Toast.LENGTH_LONG).show();
			}
		} else if (v == quick_note) {
			showDialog(DIALOG_LIST);
		} else if (v == tel && projectItm != null) {
			// The call back, dial and SMS, like sharing, need a loaded project detail.
			showDialog(DIALOG_INPUT_NUMBER);
		} else if (v == project_more) {
			// Five lines or fewer means nothing is hidden, so only a toast is shown. Example: an
			// eight-line intro expands on the first tap, its button switches to the close label,
			// and it collapses back to five lines on the next tap.
			if (intro.getLineCount() <= 5) {
				Toast.makeText(this, "没有更多信息了", Toast.LENGTH_LONG).show();
			} else if (!pMore) {
				intro.setMaxLines(Integer.MAX_VALUE);
				project_more.setText("关闭");
				pMore = !pMore;
			} else {
				intro.setMaxLines(5);
				project_more.setText("更多");
				pMore = !pMore;
			}
		} else if (v == join_more) {
			if (joinflow.getLineCount() <= 5) {
				Toast.makeText(this, "没有更多信息了", Toast.LENGTH_LONG).show();
			} else if (!iMore) {
				joinflow.setMaxLines(Integer.MAX_VALUE);
				join_more.setText("关闭");
				iMore = !iMore;
			} else {
				joinflow.setMaxLines(5);
				join_more.setText("更多");
				iMore = !iMore;
			}
		} else if (v == direct && projectItm != null) {
			Intent mIntent = new Intent();
			try {
				String telephone = "tel:" + projectItm.getCallbackmobile();
				// ACTION_DIAL opens the dialer with the callback number filled in; the user must
				// still place the call.
				mIntent.setAction(Intent.ACTION_DIAL);
				mIntent.setData(Uri.parse(telephone));
			} catch (Exception e) {
				e.printStackTrace();
			}

			startActivity(mIntent);

		} else if (v == sms && projectItm != null) {
			Intent mIntent = new Intent();
			try {
				mIntent.setAction(Intent.ACTION_SENDTO);// 系统短信是SENDTO
				mIntent.setData(Uri.parse("smsto:"
						+ projectItm.getCallbackmobile()));
				// Opens the SMS app addressed to the callback mobile with an empty message body.
				mIntent.putExtra("sms_body", "");

			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(mIntent);
		} else if (v == twitter) {
			// Sharing needs projectItm because every share option reads the project's id or name.
			if (projectItm != null) {
				showDialog(DIALOG_WEIBO_LIST);
			}
		} else if (v == next) {
			if (flag) {
				// The list is checked before where changes, so an empty list leaves the index
				// alone. Example with size 3 and where 2: where becomes 3, the end-of-list toast
				// shows, and where goes back to 2.
				int size = projectlist.size();
				if (size == 0)
					return;
				where++;
				if (where >= size) {
					Toast.makeText(this, "没有下一条项目了!", Toast.LENGTH_LONG).show();
					where = size - 1;
				} else {
					ProjectItem itm = projectlist.get(where);
					projectid = itm.getId();
					// Unlike the first load, this reload writes no database row and queues no
					// ROLL. It hides the scroll view while loading and scrolls back to the top
					// afterward.
					new AsyncTask<Void, Void, ProjectDetailItem>() {

						@Override
						protected ProjectDetailItem doInBackground(
								Void... params) {
							return JSONUtil
									.getProjectDetail(buildProjectDetailUrl(projectid));
						}

						@Override
						protected void onPostExecute(ProjectDetailItem itm) {
							super.onPostExecute(itm);
							if (itm != null) {
								projectItm = itm;
								ArrayAdapter<String> mAdapter = (ArrayAdapter<String>) mGallery
										.getAdapter();
								mAdapter.setNotifyOnChange(false);
								mAdapter.clear();
								List<String> list = itm.getSlide_images();
								int size = list.size();
								for (int i = 0; i < size; i++) {
									mAdapter.add(list.get(i));
								}
								mAdapter.notifyDataSetChanged();

								logo.setImageResource(R.drawable.testicon);
								if (itm.getLogo() != null) {
									Bitmap bitmap = getHttpImageManager()
											.loadImage(
													new LoadRequest(Uri
															.parse(itm
																	.getLogo()),
															logo));
									if (bitmap != null) {
										logo.setImageBitmap(bitmap);
									}
								}
								title.setText(itm.getProjectname());
								projectname.setText(itm.getProjectname());
								intro.setText(itm.getIntro());
								joinflow.setText(itm.getJoinflow());
							}
							// Runs on failure too. The old project's content then shows again,
							// while projectid already names the new entry.
							loading.setVisibility(View.GONE);
							scroll.setVisibility(View.VISIBLE);
							scroll.scrollTo(0, 0);
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							scroll.setVisibility(View.GONE);
							loading.setVisibility(View.VISIBLE);
						}

					}.execute();
				}
			} else {
				// Same stepping as the projectlist branch, but over caseList, using
				// CaseItem.getProjectid() as the id.
				int size = caseList.size();
				if (size == 0)
					return;
				where++;
				if (where >= size) {
					Toast.makeText(this, "没有下一条项目了!", Toast.LENGTH_LONG).show();
					where = size - 1;
				} else {
					CaseItem itm = caseList.get(where);
					projectid = itm.getProjectid();
					new AsyncTask<Void, Void, ProjectDetailItem>() {

						@Override
						protected ProjectDetailItem doInBackground(
								Void... params) {
							return JSONUtil
									.getProjectDetail(buildProjectDetailUrl(projectid));
						}

						@Override
						protected void onPostExecute(ProjectDetailItem itm) {
							super.onPostExecute(itm);
							if (itm != null) {
								projectItm = itm;
								ArrayAdapter<String> mAdapter = (ArrayAdapter<String>) mGallery
										.getAdapter();
								mAdapter.setNotifyOnChange(false);
								mAdapter.clear();
								List<String> list = itm.getSlide_images();
								int size = list.size();
								for (int i = 0; i < size; i++) {
									mAdapter.add(list.get(i));
								}
								mAdapter.notifyDataSetChanged();

								logo.setImageResource(R.drawable.testicon);
								if (itm.getLogo() != null) {
									Bitmap bitmap = getHttpImageManager()
											.loadImage(
													new LoadRequest(Uri
															.parse(itm
																	.getLogo()),
															logo));
									if (bitmap != null) {
										logo.setImageBitmap(bitmap);
									}
								}
								title.setText(itm.getProjectname());
								projectname.setText(itm.getProjectname());
								intro.setText(itm.getIntro());
								joinflow.setText(itm.getJoinflow());
							}
							loading.setVisibility(View.GONE);
							scroll.setVisibility(View.VISIBLE);
							scroll.scrollTo(0, 0);
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							scroll.setVisibility(View.GONE);
							loading.setVisibility(View.VISIBLE);
						}

					}.execute();
				}
			}
		} else if (v == pre) {
			if (flag) {
				// Example with where 0: it becomes -1, the start-of-list toast shows, and where is
				// set back to 0, so no fetch starts.
				int size = projectlist.size();
				if (size == 0)
					return;
				where--;
				if (where < 0) {
					Toast.makeText(this, "没有上一个项目了!", Toast.LENGTH_LONG).show();
					where = 0;
				} else {
					ProjectItem itm = projectlist.get(where);
					projectid = itm.getId();

					new AsyncTask<Void, Void, ProjectDetailItem>() {

						@Override
						protected ProjectDetailItem doInBackground(
								Void... params) {
							return JSONUtil
									.getProjectDetail(buildProjectDetailUrl(projectid));
						}

						@Override
						protected void onPostExecute(ProjectDetailItem itm) {
							super.onPostExecute(itm);
							if (itm != null) {
								projectItm = itm;
								ArrayAdapter<String> mAdapter = (ArrayAdapter<String>) mGallery
										.getAdapter();
								mAdapter.setNotifyOnChange(false);
								mAdapter.clear();
								List<String> list = itm.getSlide_images();
								int size = list.size();
								for (int i = 0; i < size; i++) {
									mAdapter.add(list.get(i));
								}
								mAdapter.notifyDataSetChanged();

								logo.setImageResource(R.drawable.testicon);
								if (itm.getLogo() != null) {
									Bitmap bitmap = getHttpImageManager()
											.loadImage(
													new LoadRequest(Uri
															.parse(itm
																	.getLogo()),
															logo));
									if (bitmap != null) {
										logo.setImageBitmap(bitmap);
									}
								}
								title.setText(itm.getProjectname());
								projectname.setText(itm.getProjectname());
								intro.setText(itm.getIntro());
								joinflow.setText(itm.getJoinflow());
							}
							loading.setVisibility(View.GONE);
							scroll.setVisibility(View.VISIBLE);
							scroll.scrollTo(0, 0);
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							scroll.setVisibility(View.GONE);
							loading.setVisibility(View.VISIBLE);
						}

					}.execute();
				}
			} else {
				int size = caseList.size();
				if (size == 0)
					return;
				where--;
				if (where < 0) {
					Toast.makeText(this, "没有上一个项目了!", Toast.LENGTH_LONG).show();
					where = 0;
				} else {
					CaseItem itm = caseList.get(where);
					// The case entry's project id replaces the static projectid before the fetch,
					// the same way as in the next branch.
					projectid = itm.getProjectid();

					new AsyncTask<Void, Void, ProjectDetailItem>() {

						@Override
						protected ProjectDetailItem doInBackground(
								Void... params) {
							return JSONUtil
									.getProjectDetail(buildProjectDetailUrl(projectid));
						}

						@Override
						protected void onPostExecute(ProjectDetailItem itm) {
							super.onPostExecute(itm);
							if (itm != null) {
								projectItm = itm;
								ArrayAdapter<String> mAdapter = (ArrayAdapter<String>) mGallery
										.getAdapter();
								mAdapter.setNotifyOnChange(false);
								mAdapter.clear();
								List<String> list = itm.getSlide_images();
								int size = list.size();
								for (int i = 0; i < size; i++) {
									mAdapter.add(list.get(i));
								}
								mAdapter.notifyDataSetChanged();

								logo.setImageResource(R.drawable.testicon);
								if (itm.getLogo() != null) {
									Bitmap bitmap = getHttpImageManager()
											.loadImage(
													new LoadRequest(Uri
															.parse(itm
																	.getLogo()),
															logo));
									if (bitmap != null) {
										logo.setImageBitmap(bitmap);
									}
								}
								title.setText(itm.getProjectname());
								projectname.setText(itm.getProjectname());
								intro.setText(itm.getIntro());
								joinflow.setText(itm.getJoinflow());
							}
							// As in the other reloads, the loading view is hidden and the content
							// is shown again whether or not the fetch succeeded.
							loading.setVisibility(View.GONE);
							scroll.setVisibility(View.VISIBLE);
							scroll.scrollTo(0, 0);
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							scroll.setVisibility(View.GONE);
							loading.setVisibility(View.VISIBLE);
						}

					}.execute();
				}
			}
		}
	}

}
