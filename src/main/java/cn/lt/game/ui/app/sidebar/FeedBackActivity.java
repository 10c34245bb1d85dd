/*
 * Collects a feedback text and an optional email address, checks them, and posts them as "content"
 * and "email" to the "/feedback/info" path of the server host. FeedbackCallback handles the reply,
 * and a loading dialog is shown just before the request. validateInput fills the content and email
 * fields that onClick then sends, so it must run first. It shows a toast and returns false at the
 * first failed check. filterHtml turns tags and non-breaking space entities in the content into
 * spaces.
 */
package cn.lt.game.ui.app.sidebar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.lib.util.Validator;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity implements  View.OnClickListener{
    Button submitButton;
    private ImageButton backButton;
    private TextView titleView;
    private TextView contentTitleView;//内容标题
    private TextView contentView;//意见内容
    private TextView emailView;//邮件地址
    private String channelId;
    private String content;
    private String email;
    LoadingDialog progressDialog;
    Activity activity;
    private String deviceId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;
        // getDeviceId can return null; validateInput later replaces a null with an empty string.
        deviceId = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        channelId = ((MyApplication) getApplication()).getChannelId();
        bindViews();
        initView();
        bindListeners();
    }

    private void bindViews(){
        submitButton = (Button) findViewById(R.id.bar_btn_submit);
        submitButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.bar_title);
        backButton = (ImageButton) findViewById(R.id.bar_btn_back);
        contentView = (TextView) findViewById(R.id.feedback_content);
        emailView = (TextView) findViewById(R.id.feedback_email);
        contentTitleView = (TextView) findViewById(R.id.feedback_content_title);

    }


    public void clearSearch() {}

    private void initView(){
        contentTitleView.setText(Html.fromHtml("意见反馈 <font color='red'>*</font>"));
        titleView.setText("反馈");
        backButton.setOnClickListener(this);
        progressDialog = new LoadingDialog(this);
        // Stops a touch outside the dialog from dismissing it while the request runs.
        progressDialog.setCanceledOnTouchOutside(false);

    }

    private  void  bindListeners(){

        submitButton.setOnClickListener(this);
    }


    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bar_btn_back :
                this.finish();
                break;
            case R.id.bar_btn_submit:
              // Besides checking, validateInput stores the trimmed, filtered content and the email
              // that the parameters below read.
              if(validateInput()){
                   progressDialog.show();
                  try {
                      Map<String, String> params = new HashMap<String, String>();
                      // Encodes with the platform default charset and decodes as UTF-8; on Android
                      // the default is UTF-8, so the text comes through unchanged.
                      params.put("content", new   String(content.getBytes(), "utf-8"));
                      // May be an empty string, since validation accepts a blank address.
                      params.put("email", new String(email.getBytes(), "utf-8"));
                      HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/feedback/info", params, new FeedbackCallback(this));
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
                 }

                break;
            default:break;
        }
    }


    private boolean validateInput(){
        boolean  isValid=false;
        // Trimmed first, so input of only whitespace counts as empty.
        content = contentView.getText().toString().trim();
        email = emailView.getText().toString().trim();
        if(content==null || content.equals("")){
            Toast.makeText(activity, "请输入意见内容！", Toast.LENGTH_SHORT).show();
            return isValid;
        }else {
            // Filtering runs after the emptiness check, so content made only of tags, such as
            // "<b></b>", passes as two spaces.
            content = filterHtml(content);
        }

         if(content !=null && content.contains("<script>")&& content.contains("</script>")){
             Toast.makeText(activity, "请勿输入非法字符！", Toast.LENGTH_SHORT).show();
             return  isValid;
         }

        // A blank email is accepted; only a non-blank one has to pass Validator.isEmail.
        if(!TextUtils.isEmpty(email) && !Validator.isEmail(email)){
            Toast.makeText(activity, "请输入正确的邮箱地址！", Toast.LENGTH_SHORT).show();
            return isValid;
        }

        if(deviceId ==null){
            deviceId = "";
        }
        isValid=true;
        return isValid;
    }


    /**
     * Replaces every tag and every "&nbsp;" with one space, without trimming. For example,
     * "a<b>c</b>&nbsp;d" becomes "a c  d". Empty or null input returns a single space.
     */
    private static String filterHtml(String htmlStr){
        if(TextUtils.isEmpty(htmlStr)){
            return " ";
        }
            String str=" ";
            // Matches a "<" up to the next ">" with no angle bracket between, so in "a<<b>c" only
            // "<b>" is replaced, giving "a< c".
            Pattern pattern= Pattern.compile("<[^<>]*>");
            Matcher matcher=pattern.matcher(htmlStr);
            str=matcher.replaceAll(" ");
            Pattern pa=Pattern.compile("&nbsp;");
            matcher=pa.matcher(str);
            str=matcher.replaceAll(" ");
        return str;
    }
}
