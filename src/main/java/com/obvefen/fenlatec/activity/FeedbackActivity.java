/*
 * Collects feedback text and a contact number and sends them through
 * FeedbackAndUpdate.subFeedback. The submit button's look and clickability follow the content
 * field through feedbackTextWatcher. subFeedback receives both the handler and resultRunnable. The
 * handler reacts to three AppConstants message codes by showing a result line, and resultRunnable
 * hides that line again. On destroy the view fields are cleared and HttpUtils is asked to cancel
 * requests for the feedback URL.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.api.impl.FeedbackAndUpdate;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.utils.CommonUtils;

/**
 * @description: 反馈意见
 */

public class FeedbackActivity extends BaseActivity {

    private Button         btnSubmit;
    private EditText       etContent;
    private EditText       etContact;
    private TextView       tvResult;
    private RelativeLayout rlFeedback;
    private FeedbackAndUpdate feedbackApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        btnSubmit = (Button) this.findViewById(R.id.btn_submit);
        etContent = (EditText) this.findViewById(R.id.et_content);
        etContact = (EditText) this.findViewById(R.id.et_contact);
        tvResult = (TextView) this.findViewById(R.id.tv_result);
        rlFeedback = (RelativeLayout) findViewById(R.id.rl_feedback);
    }

    @Override
    protected void initData() {
        feedbackApi = new FeedbackAndUpdate();
        setBackClick();
        baseTitleBar.setTitleText(getString(R.string.system_menu_feedback));
        // ScrollingMovementMethod lets text longer than the field scroll inside it.
        etContact.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
        etContact.setMovementMethod(ScrollingMovementMethod.getInstance());
        etContent.addTextChangedListener(feedbackTextWatcher);
        btnSubmit.setOnClickListener(this);
        // Tapping the background layout hides the soft keyboard; widgetClick handles it by view
        // id.
        rlFeedback.setOnClickListener(this);
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback:
                CommonUtils.hideKeyboard(this);
                break;
            case R.id.btn_submit:
                    // Only the content is required; the contact text is sent as it is, even when
                    // empty.
                    final String content = etContent.getText().toString();
                    final String contact = etContact.getText().toString();
                    // Submitting with empty content sends nothing.
                    if (!TextUtils.isEmpty(content)) {
                        feedbackApi.subFeedback(content, contact, handler,
                             resultRunnable);
                    }
                break;
        }
    }

    /**
     * Handed to subFeedback along with the handler; when it runs, it hides the result text.
     */
    public Runnable resultRunnable = new Runnable() {

        @Override
        public void run() {
            hideOrShowView(View.GONE, tvResult);
        }
    };

    /**
     * Created with the no-argument constructor while the activity is built, so it uses the main
     * looper. handleMessage therefore runs on the UI thread and may touch the views. Codes other
     * than these three are ignored.
     */
    final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == AppConstants.MSG_TYPE_FEEDBACK_SUCCESS) {
                // 提交成功后，清空输入框
                etContact.setText(null);
                etContent.setText(null);
                hideOrShowView(View.VISIBLE, tvResult);
                tvResult.setText(getString(R.string.tips_feedback_result_success));
            } else if (msg.what == AppConstants.MSG_TYPE_FEEDBACK_FAIL) {
                hideOrShowView(View.VISIBLE, tvResult);
                tvResult.setText(getString(R.string.tips_feedback_result_fail));
                // On failure the button is enabled again so the same text can be resent.
                enableSubmitButton();
            } else if (msg.what == AppConstants.MSG_TYPE_NO_NETWORK) {
                hideOrShowView(View.VISIBLE, tvResult);
                tvResult.setText(getString(R.string.tips_error_nonetwork));
                enableSubmitButton();
            }
        }

    };

    /**
     * 反馈意见输入框监听器
     */
    private TextWatcher feedbackTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Forwards to the empty onTextChanged, so this callback has no effect.
            onTextChanged(s, start, count, after);
        }

        // Runs after every edit of the content field. Any non-empty text makes the button orange
        // and clickable; empty text makes it white and unclickable. Appending "" turns the
        // Editable into a String for the check.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(etContent.getText() + "")) {
                enableSubmitButton();
            } else {
                disableSubmitButton();
            }
        }
    };

    /**
     * @description: 禁用提交意见按钮
     */
    private void disableSubmitButton() {
        // Clickability and styling change together, so a grey-looking button is also one that does
        // not take taps.
        btnSubmit.setClickable(false);
        btnSubmit.setBackgroundResource(R.drawable.btn_feedback_white);
        btnSubmit.setTextColor(getResources().getColor(
                R.color.content_text_color));
    }

    /**
     * @description: 启用提交意见按钮
     */
    private void enableSubmitButton() {
        btnSubmit.setClickable(true);
        btnSubmit.setBackgroundResource(R.drawable.btn_feedback_orange);
        btnSubmit.setTextColor(getResources().getColor(R.color.other_white));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views and the API object are nulled after super.onDestroy, so nothing else in this class
        // may use them after this point.
        btnSubmit = null;
        etContent = null;
        etContact = null;
        tvResult = null;
        rlFeedback = null;
        feedbackApi = null;
        // Asks HttpUtils to cancel pending requests keyed by the feedback URL.
        HttpUtils.cancelAll(AppConstants.ADDFEEDBACK_URL);
    }
}
