/*
 * Lets a user type a suggestion and submit it with the title-bar confirm icon. A tap trims the
 * text, refuses it when empty, disables the icon and starts CommitTask, which sends the text with
 * the userId from the intent off the main thread. Back on the main thread, the reply string
 * decides between closing the screen after a success toast and re-enabling the icon after a
 * failure toast.
 */
package com.veldanix.imanager.activity.parent;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldanix.imanager.R;
import com.veldanix.imanager.base.BaseActivity;
import com.veldanix.imanager.webservice.WebServiceClient;

public class MySuggesstionActivity extends BaseActivity {
    private String userId;
    /**
     * Holds this activity for use as the toast context inside the click listener.
     */
    private MySuggesstionActivity mySuggesstionActivity;
    private TextView tvTitle;
    private ImageView ivRight;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_teacher_suggestion);
        mySuggesstionActivity = this;
        initView();
    }

    private void initView() {
        // The "userId" extra is read once here and sent with every commit.
        userId = getIntent().getStringExtra("userId");
        tvTitle = ((TextView) findViewById(R.id.title_tv));
        ivRight = (ImageView) findViewById(R.id.right_iv);
        etContent = (EditText) findViewById(R.id.teacher_suggestion_et);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.sure_selector);
        tvTitle.setText("我要建议");
        findViewById(R.id.back_iv).setOnClickListener(onClickListener);
        ivRight.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_iv:
                    finish();
                    break;
                case R.id.right_iv:
                    String content = etContent.getText().toString().trim();
                    if (content.equals("")) {
                        Toast.makeText(mySuggesstionActivity, "建议内容不能为空！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The button stays off while a commit is under way, so it is sent once.
                    ivRight.setEnabled(false);
                    new CommitTask(content).execute();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Started by a tap on the confirm button, which is off until a failed commit turns it on again.
     */
    private class CommitTask extends AsyncTask<Void, Void, String> {
        /**
         * Captured when the task is made, so edits to the box after the tap do not change what is
         * sent.
         */
        private String content;

        public CommitTask(String content) {
            this.content = content;
        }

        @Override
        protected String doInBackground(Void... params) {
            return WebServiceClient.suggesstToSystem(userId, content);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact reply "add_success" counts as success; any other string leaves the
            // screen open and turns the icon back on for another try.
            if (result.equals("add_success")) {
                Toast.makeText(MySuggesstionActivity.this, "提交成功！", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(MySuggesstionActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
                ivRight.setEnabled(true);
            }
        }
    }

}
