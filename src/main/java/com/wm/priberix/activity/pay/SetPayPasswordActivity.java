/*
 * Drives a keypad screen through which a user sets, recovers or changes a payment password, with
 * the mode chosen by the security_type extra. Key clicks add digits to a PasswordDisplayView, and
 * processInput then moves through the step field. It captures a first entry and a matching
 * confirmation, or, for type 1102, first an old password that is sent for checking. The finish
 * button sends either a set request or an update request; each password is passed through
 * HashUtil.hash before it goes into a params object queued on the shared HttpClient. The activity
 * registers with EventBus in initListener, unregisters in onDestroy, and finishes whenever an
 * AccountEvent arrives.
 */
package com.wm.priberix.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.activity.my.ConfirmLoginPassdActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.preference.LoginPreference;
import com.wm.priberix.dto.BaseDto;
import com.wm.priberix.dto.LoginResultBean1;
import com.wm.priberix.event.AccountEvent;
import com.wm.priberix.util.AppLog;
import com.wm.priberix.business.util.ClickUtil;
import com.wm.priberix.business.util.HashUtil;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.builder.ApiRequestBuilder;
import com.wm.priberix.view.dialog.CommonDialog;
import com.priberix.setting.view.code.PasswordDisplayView;

import de.greenrobot.event.EventBus;

public class SetPayPasswordActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Digit arrays read from the display for the confirmation and the first entry; processInput
   * compares them element by element at step 2.
   */
  private String[] confirmPassword;
  private String[] firstPassword;
  private View inputParent;
  private LoginResultBean1 loginResult;
  private String loginPassword;
  PasswordDisplayView passwordDisplay;
  private String phoneCode;
  private int securityType;
  private TextView titleView;
  TextView tipView;
  private TextView finishButton;
  /**
   * Old password captured at step 3 and paired with the new entry when finish is clicked in mode
   * 1102.
   */
  private String originalPassword;
  /**
   * Package-visible like passwordDisplay and tipView; it starts at 0 unless initData sets 3.
   */
  int step;

  public static void start(Context context, Bundle bundle)
  {
    // Every extra from bundle is copied; initData later reads security_type, smsCode and login_pwd
    // from it.
    Intent intent = new Intent(context, SetPayPasswordActivity.class);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutResource()
  {
    return R.layout.activity_set_pay_password;
  }

  @Override
  protected void setToolbar(Toolbar toolbar)
  {
    // Any securityType other than these three leaves the toolbar title as it was.
    if (this.securityType == 1101)
      toolbar.setTitle("支付密码设置");
    else if (this.securityType == 1103)
      toolbar.setTitle("找回支付密码");
    else if (this.securityType == 1102)
      toolbar.setTitle("修改支付密码");
    toolbar.setBackgroundResource(R.drawable.common_white_noround_bg);
    toolbar.setTitleTextColor(getResources().getColor(R.color.text_black_normal));
  }

  protected void handleErrorCode(int errorCode)
  {
  }

  @Override
  protected void initData()
  {
    // User info supplies loginId and phone for every request this screen sends.
    this.loginResult = LoginPreference.getInstance(this).getUserInfo();
    Bundle bundle = getIntent().getExtras();
    // A missing security_type reads as 0, which matches no branch below, so step keeps its field
    // default of 0.
    this.securityType = bundle.getInt("security_type", 0);
    this.phoneCode = bundle.getString("smsCode");
    this.loginPassword = bundle.getString("login_pwd");
    if ((this.securityType == 1101) || (this.securityType == 1103))
    {
      this.step = 0;
      return;
    }
    if (this.securityType == 1102)
    {
      this.step = 3;
      return;
    }
  }

  @Override
  protected void initListener()
  {
    findViewById(R.id.toggleView).setOnClickListener(this);
    findViewById(R.id.input0).setOnClickListener(this);
    findViewById(R.id.input1).setOnClickListener(this);
    findViewById(R.id.input2).setOnClickListener(this);
    findViewById(R.id.input3).setOnClickListener(this);
    findViewById(R.id.input4).setOnClickListener(this);
    findViewById(R.id.input5).setOnClickListener(this);
    findViewById(R.id.input6).setOnClickListener(this);
    findViewById(R.id.input7).setOnClickListener(this);
    findViewById(R.id.input8).setOnClickListener(this);
    findViewById(R.id.input9).setOnClickListener(this);
    findViewById(R.id.delete).setOnClickListener(this);
    // finishButton must already be assigned by initView here, or this line throws
    // NullPointerException.
    this.finishButton.setOnClickListener(this);
    // Paired with the unregister in onDestroy; between the two, onEventMainThread closes the
    // screen on any AccountEvent.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initView()
  {
    this.titleView = ((TextView)findViewById(R.id.title));
    this.passwordDisplay = ((PasswordDisplayView)findViewById(R.id.password));
    this.passwordDisplay.setOnTouchListener(new PasswordTouchListener(this));
    this.inputParent = findViewById(R.id.inputParent);
    this.tipView = ((TextView)findViewById(R.id.tip));
    // step is read here, so initData must already have set it. At step 3 the tip is hidden.
    if (this.step == 3)
      this.tipView.setVisibility(View.GONE);
    this.finishButton = ((TextView)findViewById(R.id.finish));
    // Sets the heading for the starting step, which is 0 or 3.
    updateTitleByStep(this.step);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_find_pay_password, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu)
  {
    // The item is made visible only in mode 1102; otherwise it keeps the visibility given in the
    // menu resource.
    if (this.securityType == 1102)
      menu.findItem(R.id.find_pay_password).setVisible(true);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == R.id.find_pay_password)
    {
      Bundle bundle = new Bundle();
      // Opens the recovery flow as mode 1103 through the login-password confirmation screen; this
      // activity stays open.
      bundle.putInt("security_type", 1103);
      ConfirmLoginPassdActivity.start(this, bundle);
    }
    else
    {
      // Any other item posts AccountEvent, which closes this activity through onEventMainThread
      // and also reaches every other subscriber.
      EventBus.getDefault().post(new AccountEvent());
    }
    return super.onOptionsItemSelected(item);
  }

  private void updateTitleByStep(int currentStep)
  {
    // Only steps 0, 1 and 3 change the heading; step 2 keeps the step-1 heading, and a
    // securityType outside 1101–1103 leaves steps 0 and 1 unchanged.
    switch (currentStep)
    {
    case 0:
      if ((this.securityType == 1101) || (this.securityType == 1103))
        this.titleView.setText(R.string.setup_password_title_first);
      else if (this.securityType == 1102)
        this.titleView.setText(R.string.reset_password_title_first);
      break;
    case 1:
      if ((this.securityType == 1101) || (this.securityType == 1103))
        this.titleView.setText(R.string.setup_password_title_second);
      else if (this.securityType == 1102)
        this.titleView.setText(R.string.reset_password_title_second);
      break;
    case 3:
      this.titleView.setText(R.string.input_old_pay_password);
      break;
    default:
      break;
    }
  }

  // Steps: 0 = first entry, 1 = confirmation entry, 2 = both entered, 3 = old password entry
  final void processInput()
  {
    switch (this.step)
    {
    case 0:
      // Nothing in this case advances step, so it stays 0 until switchToConfirmStep is called.
      if (this.passwordDisplay.hasFullPassword())
      {
        this.firstPassword = this.passwordDisplay.getPassword();
        // A simple entry shows the dialog unless ClickUtil.isFastClick(800L) returns true; in both
        // cases verifyLoginPassword is skipped.
        if (isSimplePassword())
        {
          if (!ClickUtil.isFastClick(800L))
            showConfirmDialog("输入密码过于简单，是否继续?", "  重新输入  ", "  继续  ");
          break;
        }
        verifyLoginPassword(this.passwordDisplay.getPasswordResult());
      }
      break;
    case 1:
      // Without a first entry there is nothing to confirm against, so the display is cleared and
      // the flow returns to step 0.
      if ((this.firstPassword != null) && (this.firstPassword.length > 0))
      {
        if (this.passwordDisplay.hasFullPassword())
        {
          this.confirmPassword = this.passwordDisplay.getPassword();
          // Setting step 2 and recursing checks the pair at once rather than waiting for another
          // click.
          this.step = 2;
          processInput();
        }
        break;
      }
      this.passwordDisplay.resetPassword();
      resetToFirstStep();
      break;
    case 2:
      // Guards isPasswordMatch: both arrays must be non-empty and of equal length, so lengths 6
      // and 6 pass while 6 and 5 restart at step 0.
      if ((this.firstPassword == null) || (this.firstPassword.length <= 0) || (this.confirmPassword == null) || (this.confirmPassword.length <= 0) || (this.confirmPassword.length != this.firstPassword.length))
      {
        this.passwordDisplay.resetPassword();
        resetToFirstStep();
        break;
      }
      if (!isPasswordMatch())
      {
        ToastUtil.showToast(this, "两次密码输入不一致", Toast.LENGTH_LONG);
        this.passwordDisplay.resetPassword();
        resetToFirstStep();
        break;
      }
      // A match enables finish; step stays 2, and deleteDigit relies on that state to drop back to
      // step 1.
      this.finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_btn_bg_selector));
      this.finishButton.setTextColor(Color.parseColor("#ffffff"));
      this.finishButton.setClickable(true);
      break;
    case 3:
      if (this.passwordDisplay.hasFullPassword())
      {
        // Kept for updatePassword, because the display is cleared two lines below and later holds
        // the new password.
        this.originalPassword = this.passwordDisplay.getPasswordResult();
        verifyPayPassword(this.passwordDisplay.getPasswordResult());
        this.passwordDisplay.resetPassword();
      }
      break;
    default:
      break;
    }
  }

  private boolean isSimplePassword()
  {
    // Joins the digit strings, so {"1","2","3","4","5","6"} becomes "123456"; the method returns
    // true if any of the three checks does, which run in order and stop at the first true.
    StringBuilder builder = new StringBuilder(this.firstPassword.length);
    int length = this.firstPassword.length;
    for (int index = 0; index <= length - 1; index++)
      builder.append(this.firstPassword[index]);
    if ((SimplePasswordChecker.isRepeatedDigits(builder.toString())) || (SimplePasswordChecker.isAscendingDigits(builder.toString())) || (SimplePasswordChecker.isDescendingDigits(builder.toString())))
      return true;
    return false;
  }

  private boolean isPasswordMatch()
  {
    // Relies on step 2's guard for equal lengths; it returns false at the first differing element
    // and true once index passes length - 1.
    int length = this.firstPassword.length;
    for (int index = 0; ; index++)
    {
      if (index > length - 1)
        return true;
      if (!this.firstPassword[index].equals(this.confirmPassword[index]))
        return false;
    }
  }

  private void appendDigit(String digit)
  {
    this.passwordDisplay.addPassword(digit);
  }

  private void deleteDigit()
  {
    // With a matched pair at step 2, a delete first returns to step 1, greying and disabling
    // finish so the confirmation must be completed again.
    if ((this.passwordDisplay.hasFullPassword()) && (this.finishButton.getVisibility() == View.VISIBLE) && (this.step == 2))
      switchToConfirmStep();
    this.passwordDisplay.deletePassword();
  }

  final void showInputParent()
  {
    this.inputParent.setVisibility(View.VISIBLE);
  }

  /**
   * Switches the keypad between VISIBLE and GONE.
   */
  private void toggleInputParent()
  {
    if (this.inputParent.getVisibility() == View.VISIBLE)
    {
      this.inputParent.setVisibility(View.GONE);
      return;
    }
    this.inputParent.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view)
  {
    // Finish is handled alone and never reaches processInput; mode 1102 sends an update with the
    // step-3 password, and every other mode sends a set request.
    if (view.getId() == R.id.finish)
    {
      if (this.securityType == 1102)
        updatePassword(this.passwordDisplay.getPasswordResult(), this.originalPassword);
      else
        submitSetPassword();
    }
    else
    {
      switch (view.getId())
      {
      case R.id.input0:
        appendDigit("0");
        break;
      case R.id.input1:
        appendDigit("1");
        break;
      case R.id.input2:
        appendDigit("2");
        break;
      case R.id.input3:
        appendDigit("3");
        break;
      case R.id.input4:
        appendDigit("4");
        break;
      case R.id.input5:
        appendDigit("5");
        break;
      case R.id.input6:
        appendDigit("6");
        break;
      case R.id.input7:
        appendDigit("7");
        break;
      case R.id.input8:
        appendDigit("8");
        break;
      case R.id.input9:
        appendDigit("9");
        break;
      case R.id.toggleView:
        toggleInputParent();
        break;
      case R.id.delete:
        deleteDigit();
        break;
      default:
        break;
      }
      // Runs after every other click, toggle and delete included. A full display defers by 100 ms
      // through a Handler on the calling thread's looper; otherwise processInput runs at once.
      if (this.passwordDisplay.hasFullPassword())
      {
        Handler handler = new Handler();
        Runnable runnable = new ProcessInputRunnable(this);
        long delay = 100L;
        handler.postDelayed(runnable, delay);
      }
      else
      {
        processInput();
      }
    }
  }

  private void showConfirmDialog(String message, String leftText, String rightText)
  {
    CommonDialog dialog = new CommonDialog(this);
    dialog.setMessage(message);
    dialog.setLeftButtonColor(getResources().getColor(R.color.color_red_ff5000));
    dialog.setRightButtonColor(getResources().getColor(R.color.color_red_ff5000));
    // Both listeners receive the dialog along with this activity.
    dialog.setLeftButton(0, leftText, new ReinputClickListener(this, dialog));
    dialog.setRightButton(0, rightText, new ContinueClickListener(this, dialog));
    dialog.show();
  }

  public void onEventMainThread(AccountEvent event)
  {
    // Any AccountEvent closes this screen, including the ones this activity posts itself.
    finish();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    // Posted after super while this activity is still registered, so it also reaches
    // onEventMainThread here.
    EventBus.getDefault().post(new AccountEvent());
  }

  @Override
  public void onDestroy()
  {
    // Unregistering before super stops the bus from keeping a reference to the destroyed activity.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  private void submitSetPassword()
  {
    // The display holds the confirmed new password here, since finish is made clickable only by
    // the step-2 match in processInput.
    String passwordResult = this.passwordDisplay.getPasswordResult();
    AppLog.info("SetPayPasswordActivity", "userId is " + this.loginResult.loginId);
    SetPayPasswordParams params = new SetPayPasswordParams();
    params.setUserId(this.loginResult.loginId);
    params.setPassword(HashUtil.hash(passwordResult));
    // The same hash fills both password and secPassword.
    params.setSecPassword(HashUtil.hash(passwordResult));
    params.setLoginPassword(HashUtil.hash(this.loginPassword));
    params.setPhone(this.loginResult.phone);
    params.setPhoneCode(this.phoneCode);
    // Flag is "1" only for 1101; 1103 and any other type send "2".
    if (this.securityType == 1101)
      params.setFlag(String.valueOf(1));
    else
      params.setFlag(String.valueOf(2));
    // The progress dialog opens before the request is queued; SetPasswordListener receives the
    // reply.
    showDialog("正在设置安全密码， 请稍后");
    HttpClient httpClient = HttpClient.getInstance(this);
    ApiRequest request = new ApiRequest(this, "https://pay.store.example/client", BaseDto.class, ApiRequestBuilder.buildParams(this, "wellet/aAddPwd", params), new SetPasswordListener(this));
    httpClient.addRequest(request);
  }

  public void updatePassword(String newPassword, String oldPassword)
  {
    String encryptedNew = HashUtil.hash(newPassword);
    String encryptedOld = HashUtil.hash(oldPassword);
    String loginId = this.loginResult.loginId;
    // The new hash is passed twice, followed by the old hash.
    ChangePayPasswordParams params = new ChangePayPasswordParams(loginId, encryptedNew, encryptedNew, encryptedOld);
    showDialog("正在修改安全密码， 请稍后");
    HttpClient httpClient = HttpClient.getInstance(this);
    ApiRequest request = new ApiRequest(this, "https://pay.store.example/client", BaseDto.class, ApiRequestBuilder.buildParams(this, "wellet/aUpdatePwd", params), new UpdatePasswordListener(this));
    httpClient.addRequest(request);
  }

  public void verifyPayPassword(String password)
  {
    String encrypted = HashUtil.hash(password);
    String loginId = this.loginResult.loginId;
    // Unlike the set and update calls, this check shows no progress dialog.
    CheckPayPasswordParams params = new CheckPayPasswordParams(loginId, encrypted);
    HttpClient httpClient = HttpClient.getInstance(this);
    ApiRequest request = new ApiRequest(this, "https://pay.store.example/client", BaseDto.class, ApiRequestBuilder.buildParams(this, "wellet/aVerifyPwd", params), new VerifyPayPasswordListener(this));
    httpClient.addRequest(request);
  }

  public void verifyLoginPassword(String password)
  {
    // The type argument is always the fixed string "-1".
    VerifyLoginPasswordParams params = new VerifyLoginPasswordParams(this.loginResult.loginId, HashUtil.hash(password), "-1");
    HttpClient httpClient = HttpClient.getInstance(this);
    ApiRequest request = new ApiRequest(this, "https://pay.store.example/client", BaseDto.class, ApiRequestBuilder.buildParams(this, "wellet/aVerifyLoginPwd", params), new VerifyLoginPasswordListener(this));
    httpClient.addRequest(request);
  }

  /**
   * Restores the step-0 layout (tip shown, finish hidden, first heading) but leaves firstPassword
   * and the display as they are, so callers clear the display first.
   */
  public void resetToFirstStep()
  {
    this.step = 0;
    this.tipView.setVisibility(View.VISIBLE);
    this.finishButton.setVisibility(View.GONE);
    updateTitleByStep(this.step);
  }

  /**
   * Step-1 layout: finish is shown but grey and not clickable until processInput's step-2 match
   * enables it.
   */
  public void switchToConfirmStep()
  {
    this.step = 1;
    this.tipView.setVisibility(View.GONE);
    this.finishButton.setVisibility(View.VISIBLE);
    this.finishButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.pay_password_finish_btn_bg));
    this.finishButton.setTextColor(Color.parseColor("#666666"));
    this.finishButton.setClickable(false);
    updateTitleByStep(this.step);
  }
}
