/*
 * Compose screen for sharing a project or an opinion to Sina or QQ weibo. onCreate copies the id,
 * sina and is_project extras into static fields, then fetches suggested text in the background and
 * prefills the editor with the content followed by the link. On submit, the trimmed text is
 * checked against 140 characters and sent synchronously through WeiboUtil to the chosen service,
 * and a toast reports the boolean result.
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
import com.brasario.mobile.model.WeiboShareItem;
import com.brasario.mobile.util.JSONUtil;
import com.brasario.mobile.util.StringUtil;
import com.brasario.mobile.util.WeiboUtil;

public class WeiboShareActivity extends Activity implements View.OnClickListener {
    /**
     * These fields are static, so they are shared by every instance and a later launch overwrites
     * them; sina and is_project default to true when the extras are missing.
     */
    private static String id;
    private static boolean sina = true;
    private static boolean is_project = true; // 分享某个项目或看法

    Button title_right_btn;
    Button share_submit;
    EditText content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weiboshare);
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            sina = getIntent().getBooleanExtra("sina", true);
            is_project = getIntent().getBooleanExtra("is_project", true);
        }
        title_right_btn = (Button) findViewById(R.id.title_right_btn);
        title_right_btn.setOnClickListener(this);
        share_submit = (Button) findViewById(R.id.share_submit);
        share_submit.setOnClickListener(this);

        content = (EditText) this.findViewById(R.id.et_sharecontent);
        // 取得建议的分享内容
        new AsyncTask<Void, Void, WeiboShareItem>() {
            @Override
            protected WeiboShareItem doInBackground(Void... params) {
                // The is_project flag picks which kind of share URL StringUtil builds for this id.
                String url = StringUtil.buildShareUrl(id, is_project);
                return JSONUtil.getWeiboShare(url);
            }

            @Override
            protected void onPostExecute(WeiboShareItem itm) {
                super.onPostExecute(itm);
                // A null item leaves the editor empty so the user can type the text by hand.
                if (itm != null) {
                    String txt = itm.getContent() + itm.getUrl();
                    content.setText(txt);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
        }.execute();

    }

    public void onClick(View v) {
        if (v == title_right_btn) {
            finish();
        } else if (v == share_submit) {
            String text = content.getText().toString().trim();
            // The limit applies after trimming, so 140 characters are sent while 141 only show the
            // too_more message and send nothing.
            if (text.length() > 140) {
                Toast.makeText(this, R.string.too_more, Toast.LENGTH_SHORT).show();
            } else if (sina) {
                // The send runs on the UI thread inside the click handler, and its boolean return
                // picks the success or failure toast.
                boolean back = WeiboUtil.sendSinaWeibo(this, text);
                if (back) {
                    Toast.makeText(this, "微博分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "微博分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                boolean back = WeiboUtil.sendQQWeibo(this, text);
                if (back) {
                    Toast.makeText(this, "微博分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "微博分享失败", Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

}
