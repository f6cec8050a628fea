/*
 * Lets a user send feedback text with a contact that may be left empty, open past feedback from
 * the title bar action, and phone the hotline shown on screen. Submission goes through the
 * attached presenter, and its callbacks drive the progress dialog and close the screen on success.
 * Calling has two paths: a tapped phone link dials that link's own number once the permission
 * helper calls back, while the result handler for request code 2725 dials a number cut from the
 * hotline text. initData relies on the views that initView looks up.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.presenter.FeedBackPresenter;
import com.raldaro.telematic.utils.PermissionUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.FeedBackView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView;

/**
 * Feedback form screen. The presenter submits the text and the contact; the view callbacks show
 * or hide the progress dialog, and a successful submit closes the screen.
 */
public class FeedbackActivity extends BaseActivity<FeedBackView, FeedBackPresenter>
        implements FeedBackView, View.OnClickListener {

    private TitleView topbar;
    private TextView mTvFeedbackTitle;
    private EditText mEtFeedbackContent;
    private QMUIButton mBtnFeedbackCommit;
    /**
     * Hotline text with tappable links; the permission result handler also reads this text to get
     * the number it dials.
     */
    private QMUILinkTextView mTvFeedbackPhone;
    private TextView tvFeedbackContact;
    private EditText etFeedbackContact;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        // The right-hand action is drawn in translucent black (#66000000) and opens the history
        // list.
        topbar.addRightView(FeedbackActivity.this, "历史反馈", Color.parseColor("#66000000"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(HistoryFeedBackActivity.class, false);
                    }
                });
        topbar.setTitle("意见与反馈");
        mTvFeedbackTitle = findViewById(R.id.tv_feedback_title);
        mEtFeedbackContent = findViewById(R.id.et_feedback_content);

        mBtnFeedbackCommit = findViewById(R.id.btn_feedback_commit);
        mBtnFeedbackCommit.setOnClickListener(this);

        mTvFeedbackPhone = findViewById(R.id.tv_feedback_phone);
        tvFeedbackContact = findViewById(R.id.tv_feedback_contact);
        etFeedbackContact = findViewById(R.id.et_feedback_contact);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Greys the title label from character 6 onward and the contact label from character 4, so
        // the offsets fit the label text set in the layout; a label shorter than its offset makes
        // setSpan throw.
        mTvFeedbackTitle.setText(getFormatItemValue(
                mTvFeedbackTitle.getText().toString().trim(), 6));
        tvFeedbackContact.setText(getFormatItemValue(
                tvFeedbackContact.getText().toString().trim(), 4));

        mTvFeedbackPhone.setOnLinkClickListener(new QMUILinkTextView.OnLinkClickListener() {
            @Override
            public void onTelLinkClick(String phoneNumber) {
                // Dialing happens only from the helper's callback, and it uses the number the
                // tapped link carries, not the cut-down hotline text.
                PermissionUtil.getInstance().checkCallPhonePermission(FeedbackActivity.this,
                        new PermissionUtil.CheckPermissionCallBack() {
                            @Override
                            public void permissionCallBack() {
                                callPhone(phoneNumber);
                            }
                        });
            }

            // Mail and web links in the hotline text do nothing when tapped.
            @Override
            public void onMailLinkClick(String mailAddress) {
            }

            @Override
            public void onWebUrlLinkClick(String url) {
            }
        });
    }

    @Override
    protected FeedBackPresenter createPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_feedback_commit) {
            // The body runs only if a presenter is attached. Empty or whitespace-only content
            // shows a toast and submits nothing, while an empty contact is still submitted.
            ifPresenterAttached(new ExecutePresenter<FeedBackPresenter>() {
                @Override
                public void run(FeedBackPresenter feedBackPresenter) {
                    String content = mEtFeedbackContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showMsg("请先填写内容");
                        return;
                    }
                    String contact = etFeedbackContact.getText().toString().trim();
                    // The trimmed content and contact are submitted.
                    feedBackPresenter.submit(content, contact);
                }
            });
        }
    }

    /**
     * Colours characters from index start up to the end with #c1c1c1. For example, a 10-character
     * text with start 6 greys characters 6 to 9. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
     * edge out of the span.
     */
    private SpannableString getFormatItemValue(CharSequence text, int start) {
        SpannableString spannableString = new SpannableString(text);

        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(Color.parseColor("#c1c1c1"));
        spannableString.setSpan(colorSpan, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // call phone permission request
            case 2725:
                // Calls only once the permission is granted. substring(5) drops the first five
                // characters of the shown text. The number must follow a five-character prefix,
                // and shorter text throws.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(mTvFeedbackPhone.getText().toString().substring(5));
                }
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, so the call-phone
     * permission must already be granted or startActivity throws a SecurityException. The number
     * is appended to tel: without encoding.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void showPrb() {
        // Both progress callbacks hand off to the base activity's dialog.
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void submitSuccess() {
        // Success closes the form, returning to the screen below it.
        finish();
    }

    @Override
    public void submitFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
