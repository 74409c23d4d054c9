/*
 * Signs a user in, either with a mobile number and password or through QQ or WeChat authorization,
 * and then opens the friend main screen. Both paths send a REST request, copy the returned Account
 * into the shared personBean and hand it to loginSuccess. loginSuccess persists the data and, when
 * the account id differs from the stored one, wipes local data and resyncs friends. onCreate loads
 * personBean before initViews reads it. initData must register the social handlers before either
 * third-party button is used, and a progress dialog covers each network call.
 */
package com.mirelix.bike.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.easemob.chat.EMChatManager;
import com.mirelix.bike.R;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.LoginRequest;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.ThirdPartyRegisterRequestParams;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.bike.utils.PhoneUtils;
import com.mirelix.bike.utils.RetrofitUtils;
import com.mirelix.bike.utils.ValidateUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.friend.db.DBManager;
import com.mirelix.friend.ui.activity.MainActivity;
import com.mirelix.tboard.global.AccountManager;
import com.mirelix.tboard.hitchhike.bean.Driver;
import com.mirelix.tboard.hitchhike.helper.HitchhikeNetworkHelper;
import com.mirelix.tboard.hitchhike.listeners.OnGetDriverInfoListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Date;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = LoginActivity.class.getSimpleName();

    private EditText mMobileEdit;

    private EditText mPasswordEdit;

    private Button mLoginBtn;

    private UMSocialService mSocialService;

    /**
     * Loaded from persistence in onCreate. attemptLogin and the server replies write into it, and
     * loginSuccess saves it.
     */
    private PersonBean personBean;

    private TextView mRegtv;

    private Button btn_Qq;

    private Button btn_Weixin;

    private String screenName;

    private String headerImg;

    private String gender;

    /**
     * Set to true in attemptLogin when the stored person had no mobile before this attempt.
     */
    private boolean newPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // findPersonBean is called only while the field is unset, and initViews below reads the
        // loaded bean.
        if(personBean == null){
            personBean = PersistUtils.findPersonBean();
        }

        // initViews uses personBean to prefill the mobile field. initData registers the QQ and
        // WeChat handlers that qqLogin and weixinLogin need.
        initViews();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initViews() {
        mLoginBtn = (Button) findViewById(R.id.login_button);
        mLoginBtn.setOnClickListener(this);

        mRegtv = (TextView) findViewById(R.id.register_text);
        mRegtv.setOnClickListener(this);

        btn_Qq = (Button)findViewById(R.id.btn_qq);
        btn_Weixin = (Button) findViewById(R.id.btn_weixin);
        btn_Weixin.setOnClickListener(this);
        btn_Qq.setOnClickListener(this);

        mMobileEdit = (EditText) findViewById(R.id.login_et_mobile);
        mPasswordEdit = (EditText) findViewById(R.id.login_et_pwd);

        mMobileEdit.setError(null);
        mPasswordEdit.setError(null);

        mMobileEdit.requestFocus();
        // Prefills the last used mobile when a person record was persisted.
        if (personBean.person != null) {
            mMobileEdit.setText(personBean.person.getMobile());
        }

    }

    /**
     * Validates the form and copies the mobile, password and push device ids into personBean. It
     * then shows a spinner and calls doLogin, which reads those values back. Validation stops at
     * the first failing field, sets that field's error and focuses it.
     */
    private void attemptLogin() {

        String mobile = mMobileEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        // Input longer than 11 characters is cut to its first 11 and written back to the field
        // before checking, so a 13-digit paste keeps digits 1 to 11.
        if (mobile.length() > 11) {
            mobile = mobile.substring(0, 11);
            mMobileEdit.setText(mobile);
        }

        if (!ValidateUtils.checkMobile(mobile)) {
            mMobileEdit.setError(getString(R.string.error_invalid_mobile));
            mMobileEdit.requestFocus();
            return;
        }

        if (!ValidateUtils.checkPassword(password)) {
            mPasswordEdit.setError(getString(R.string.error_invalid_password));
            mPasswordEdit.requestFocus();
            return;
        }

        // Checked before the mobile is overwritten below, so a null here means no earlier mobile
        // was stored.
        if (personBean.person.getMobile() == null) {
            newPerson = true;
        }

        personBean.person.setMobile(mobile);
        // The mobile also serves as the display name until a successful reply replaces it with the
        // nickname.
        personBean.person.setName(mobile);
        personBean.pushDeviceId = PhoneUtils.getDeviceId();
        personBean.pushToken = PhoneUtils.getDeviceToken();
        personBean.password = password;

        // Show a progress spinner, and kick off a background task to
        // perform the user login attempt.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.user_login)
                .content(R.string.logining)
                .progress(true, 15000)
                .build();


        dialog.show();

        // doLogin now owns the dialog and dismisses it on a rejected reply or a network error.
        doLogin(dialog);
    }

    /**
     * Sets QQ, WeChat and Sina as the platforms of the social service. It adds their SSO handlers
     * so that doOauthVerify can use them later.
     */
    public void initData() {

        mSocialService = UMServiceFactory.getUMSocialService("com.umeng.login");

        mSocialService.getConfig().setPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA);

        // QQ登录
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 微信登录
        UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.addToSocialSDK();


        mSocialService.getConfig().setSsoHandler(new SinaSsoHandler());

    }

    /**
     * Sends the mobile and password that attemptLogin stored. On an accepted reply it fills
     * personBean from the returned Account and then calls loginSuccess.
     */
    private void doLogin(final MaterialDialog dialog) {

        LoginRequest req = new LoginRequest();
        req.mMobile = personBean.person.getMobile();
        req.mPassword = personBean.password;

        RestClient.getRestService().login(req, new retrofit.Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                // Only a 200 status is acted on here.
                if (response.getStatus() == 200) {
                    // Error code "0" together with a data payload is the only success case. Any
                    // other code, or missing data, goes to loginFailed.
                    if (restResponse.mErrorCode.equals("0") && restResponse.mData != null) {
                        // The payload is round-tripped through Gson, first to JSON and then back,
                        // to turn it into a typed Account.
                        String s = RestClient.getGson().toJson(restResponse.mData);
                        Account acc = RestClient.getGson().fromJson(s, Account.class);
                        if (acc != null) {
                            personBean.person.setAvatarUrl(acc.mAvatar);
                            personBean.person.setMobile(acc.mMobile);
                            personBean.person.setName(acc.mNickName);
                            personBean.credential.setXmppUser(acc.mImId);
                            personBean.credential.setXmppPass(acc.mImPwd);
                            personBean.credential.setLastLoginTime(new Date());
                            // A token is set only when none exists, so a token saved by an earlier
                            // third-party login is kept.
                            if (personBean.credential.getToken() == null) {
                                personBean.credential.setToken("token");
                            }
                            loginSuccess(acc, dialog);
                        } else {
                            loginFailed(dialog);
                        }
                    } else {
                        loginFailed(dialog);
                    }

                }
            }

            // Network and conversion errors close the dialog and let RetrofitUtils show the
            // message.
            @Override
            public void failure(RetrofitError e) {
                dialog.dismiss();
                RetrofitUtils.displayError(LoginActivity.this, e);
            }
        });
    }

    private void loginFailed(MaterialDialog dialog) {
        Toast.makeText(this, "登录失败, 请重试！", Toast.LENGTH_LONG).show();
        dialog.dismiss();
    }

    /**
     * Shared ending for both login paths. It records the account globally, clears local data when
     * the account changed and persists personBean and the account. It then starts MainActivity and
     * finishes this screen, so Back does not return here.
     */
    private void loginSuccess(Account acc, MaterialDialog dialog) {

        AccountManager.getInstance().setAccount(acc);
        boolean needSync = false;

        String storedAccountId = LocalStorage.getAccountId();
        // An empty stored id or a different id counts as a user switch. For example, stored id 42
        // and returned id 57 trigger the wipe and a later friend resync, while 57 and 57 skip
        // both.
        if (TextUtils.isEmpty(storedAccountId) || !storedAccountId.equals(acc.mAccountId)) {
            // 用户切换，需要清空数据库
            deleteStore();

            // 清空好友列表
            FriendHelper.getInstance().getContactList().clear();

            // 保存accountId
            LocalStorage.setAccountId(acc.mAccountId);

            // The new account id is saved after deleteStore clears local storage, so it survives
            // the wipe. needSync delays the friend resync until the credentials below are saved.
            needSync = true;
        }

        // Runs after any wipe above, so the credentials just received go into the emptied store.
        PersistUtils.savePersonCredential(personBean);
        PersistUtils.saveTrendMember(acc);



        HitchhikeNetworkHelper.INSTANCE.getDriver(new OnGetDriverInfoListener() {
            @Override
            public void onSuccess(final Driver driverInfo) {
            }

            @Override
            public void onFailure(Throwable error) {
            }
        });

        // Only on a user switch, because the friend list was cleared above and must be refilled
        // for the new account.
        if (needSync) {
            // 两次登录并不是同一个用户，需要重新同步好友列表
            FriendHelper.getInstance().syncFromServer();
        }

        // Keyed by account id in the "accounts" bucket, the same bucket that deleteStore deletes
        // on a switch.
        NoSQLEntity<Account> entity = new NoSQLEntity<>("accounts", acc.mAccountId, acc);
        NoSQL.with(GlobalContext.getGlobalContext()).using(Account.class).save(entity);

        // A null dialog is accepted, and doLogin3rd has already dismissed its dialog before it
        // calls here.
        if (dialog != null && !dialog.isCancelled()) {
            dialog.dismiss();
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {


        // Routes the four clickable views. Any other id is ignored.
        switch (view.getId()) {
            case R.id.login_button:
                attemptLogin();
                break;
            case R.id.register_text:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btn_qq:
                qqLogin();
                break;
            case R.id.btn_weixin:
                weixinLogin();
                break;
        }
    }

    /**
     * Runs QQ authorization and then fetches the profile. Only a 200 status with profile data
     * continues to registration; any other status shows a toast with the code.
     */
    public void qqLogin() {
        // qq授权登录
        mSocialService.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(TAG, "获取平台数据开始...");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Log.i("tagsddd", "" + e);
            }

            @Override
            public void onComplete(final Bundle value, final SHARE_MEDIA platform) {
                value.getString("uid");

                // The profile request is nested in the auth callback because it needs the finished
                // authorization. value and platform are final so the inner listener can pass them
                // on.
                mSocialService.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Both the status and the map are checked, so a 200 reply with no data
                        // still shows the error toast.
                        if(status == 200 && info != null){
                            thirdPartyQqRegisterAndLogin(value, platform, info);
                        }else{
                            Toast.makeText(LoginActivity.this, "发生错误: " + status, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same two-step flow as qqLogin but for WeChat. An auth error shows its message as a toast,
     * and a failed profile fetch is only logged.
     */
    public void weixinLogin() {
//        微信授权登录
        mSocialService.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(final Bundle value, final SHARE_MEDIA platform) {

                String uid = value.getString("uid");
                if (uid != null) {
                    Log.d(TAG, "授权完成");
                }
                //获取用户信息
                mSocialService.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (status == 200 && info != null) {
                            thirdPartyWeixinRegisterAndLogin(value, platform, info);
                        } else {
                            Log.d("TestData", "发生错误：" + status);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Registers or logs in with the third-party identity. On success it fills personBean from the
     * returned Account plus the provider's access token, then continues in loginSuccess. A non-200
     * status, a nonzero error code or missing data all go to loginFailed.
     */
    private void doLogin3rd(final ThirdPartyRegisterRequestParams params) {
        final MaterialDialog uploadDialog = new MaterialDialog.Builder(LoginActivity.this)
                .content(R.string.logining_wait)
                .progress(true, 10000)
                .build();
        uploadDialog.show();

        RestClient.getRestNormalService().thirdPartyLogin(params, new retrofit.Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                if (response.getStatus() == 200 && restResponse.mErrorCode.equals("0") && restResponse.mData != null) {
                    String s = RestClient.getGson().toJson(restResponse.mData);
                    Account acc = RestClient.getGson().fromJson(s, Account.class);

                    personBean.person.setAvatarUrl(acc.mAvatar);
                    personBean.person.setName(acc.mNickName);
                    personBean.person.setAddress(acc.mSignature);
                    personBean.person.setEmail(acc.mEmail);
                    personBean.person.setMobile(acc.mMobile);
                    // The token stored is the provider's access token from the auth bundle, not
                    // one returned by the server.
                    personBean.credential.setToken(params.mAccessToken);
                    personBean.credential.setXmppUser(acc.mImId);
                    personBean.credential.setXmppPass(acc.mImPwd);
                    personBean.credential.setLastLoginTime(new Date());
                    // Long.valueOf throws NumberFormatException if mAccountId is not a decimal
                    // number.
                    personBean.credential.setPersonId(Long.valueOf(acc.mAccountId));

                    personBean.password = "pwd";
                    personBean.pushDeviceId = "pushDeviceId";
                    personBean.pushToken = "pushToken";

                    // Dismissed here first, so loginSuccess finds the dialog already closed.
                    uploadDialog.dismiss();
                    loginSuccess(acc, uploadDialog);
                } else {
                    loginFailed(uploadDialog);
                }
            }

            @Override
            public void failure(RetrofitError e) {
                Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                uploadDialog.dismiss();
            }
        });

    }

    //    用户注册并登陆
    public void thirdPartyWeixinRegisterAndLogin(Bundle value, SHARE_MEDIA platform, Map<String, Object> info) {

        // Builds the request from the WeChat profile keys sex, nickname and headimgurl, plus uid
        // and access_token from the auth bundle. A missing profile key makes toString throw
        // NullPointerException.
        ThirdPartyRegisterRequestParams params = new ThirdPartyRegisterRequestParams();
        params.mProvider = "WECHAT";
        params.mGender = info.get("sex").toString();
        params.mNickname = info.get("nickname").toString();
        params.mExpire = 12345;
        params.mAvatar = info.get("headimgurl").toString();
        params.mAccount = value.getString("uid");
        params.mAccessToken = value.getString("access_token");

        // Without a known fix, the latitude and longitude are left unset. With a fix, they are
        // sent as decimal strings, so 31.23 becomes "31.23".
        Location loc = new Location();
        AMapLocation lastKnowLoc = LocationController.getLastKnownLocation();
        if (lastKnowLoc != null) {
            loc.latitude = String.valueOf(lastKnowLoc.getLatitude());
            loc.longitude = String.valueOf(lastKnowLoc.getLongitude());
        }

        params.mLocation = loc;

        doLogin3rd(params);
    }

    //    用户注册并登陆
    private void thirdPartyQqRegisterAndLogin(Bundle value, SHARE_MEDIA platform, Map<String, Object> info) {

        // QQ uses different profile keys than WeChat: gender, profile_image_url and screen_name.
        // The provider name comes from the platform enum's string form instead of a fixed literal.
        ThirdPartyRegisterRequestParams params = new ThirdPartyRegisterRequestParams();
        params.mProvider = platform.toString();
        params.mGender = info.get("gender").toString();
        params.mAccessToken = value.getString("access_token");
        params.mAccount = value.getString("uid");
        params.mAvatar = info.get("profile_image_url").toString();
        params.mExpire = 12345;
        params.mNickname = info.get("screen_name").toString();

        Location loc = new Location();
        AMapLocation lastKnowLoc = LocationController.getLastKnownLocation();
        if (lastKnowLoc != null) {
            loc.latitude = String.valueOf(lastKnowLoc.getLatitude());
            loc.longitude = String.valueOf(lastKnowLoc.getLongitude());
        }

        params.mLocation = loc;

        Log.i(TAG, params.toString());

        doLogin3rd(params);

    }

    /**
     * Wipes the local stores tied to the previous account: the app database, cached account info,
     * local storage, chat conversations, contacts, messages and three NoSQL buckets. loginSuccess
     * calls it only on an account switch, before storing the new account id.
     */
    private void deleteStore() {

        PersistUtils.clearDatabase();

        // 清空AccountUtils
        AccountUtils.resetAccountCacheInfo();

        // 清空本地存储
        LocalStorage.clearLocalStorage();

        // 清空会话列表
        EMChatManager.getInstance().deleteAllConversation();
        // 清空通讯录
        DBManager.getInstance().deleteAllContacts();
        DBManager.getInstance().deleteAllMessages();
        // The whole "accounts" bucket is deleted, so after a switch loginSuccess re-adds only the
        // current account.
        NoSQL.with(GlobalContext.getGlobalContext()).using(Account.class).bucketId("accounts").delete();
        NoSQL.with(GlobalContext.getGlobalContext()).using(RtResource.class).bucketId("roadtrust.resources").delete();
        NoSQL.with(GlobalContext.getGlobalContext()).using(Account.class).bucketId("roadtrust.blacklist").delete();
    }
}
