/*
 * Settings screen with five rows; each tap leaves this screen for another one. The handler sends
 * one row to the system settings, one to the app-store page for this package and one to an email
 * draft, and it opens ShowPrivacyActivity for the other two rows, which differ only in the flag
 * they pass. Failures to launch are caught per row: two rows show a toast, and the other two only
 * print the stack trace.
 */
package com.example.zhou.livewallpaper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.zhou.livewallpaper.R;
import com.example.zhou.livewallpaper.ShowPrivacyActivity;
import com.kongzue.titlebar.TitleBar;

/**
 * 设置页面
 **/
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private TitleBar titleBar;
    /**
     * Each row is bound to this activity as its click listener in onCreate, and onClick tells the
     * rows apart by view id.
     */
    private RelativeLayout rl_restore,rl_evaluation,rl_share,rl_feedback,rl_privacy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleBar=findViewById(R.id.bar_main);
        rl_restore=findViewById(R.id.view_restore);
        rl_evaluation=findViewById(R.id.view_evaluation);
        rl_share=findViewById(R.id.view_share);
        rl_feedback=findViewById(R.id.view_feedback);
        rl_privacy=findViewById(R.id.view_privacy);
        rl_restore.setOnClickListener(this);
        rl_evaluation.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.view_restore:
                // Opens the main system Settings screen, not a page specific to this app.
                Intent phoneSettings=new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(phoneSettings);
                break;
            case R.id.view_evaluation:
                try {
                    // The market scheme with this app's package name opens its store listing. When
                    // no app handles that scheme, startActivity throws, and the catch shows a
                    // toast instead.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "暂时无法评价，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.view_share:
                try {
                    // Despite the row name, this opens an email draft to the feedback address.
                    // ACTION_SENDTO with mailto: matches only email apps. If none is installed,
                    // a toast says so.
                    Intent _email = new Intent(Intent.ACTION_SENDTO);
                    _email.setData(Uri.parse("mailto:" + "feedback@wallpaper.example"));
                    _email.putExtra(Intent.EXTRA_SUBJECT, "邮件标题");
                    _email.putExtra(Intent.EXTRA_TEXT, "邮件内容");
                    startActivity(_email);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "未找到邮件应用", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.view_feedback:
                try {
                    // Feedback and privacy both open ShowPrivacyActivity; only the "flag" extra
                    // differs, "u" for this row and "p" for the privacy row.
                    Intent intent= new Intent(this,ShowPrivacyActivity.class);
                    intent.putExtra("flag","u");
                    startActivity(intent);
                } catch (Exception e) {
                    // A launch failure is only printed, so the tap has no visible effect.
                    e.printStackTrace();
                }
                break;
            case R.id.view_privacy:
                try {
                    Intent intent= new Intent(this,ShowPrivacyActivity.class);
                    intent.putExtra("flag","p");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * onResume and onPause only call the superclass and add no behaviour.
     */
    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
