/*
 * A form with mobile, password and nickname fields and one button, with the activity as the click
 * handler. onClick builds RegisterRequestParams, validates it, adds the last known location, and
 * sends it as a JSON string through RestClient's register call. The Retrofit callback then shows a
 * toast and, on success, closes this screen.
 */
package com.mirelix.bike.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.RegisterRequestParams;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.RetrofitUtils;
import com.mirelix.bike.utils.ValidateUtils;
import com.amap.api.location.AMapLocation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Creates an account with mobile, password and nickname; back on the login screen it can then
 * log in.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mMobileEdit;
    private EditText mPasswordEdit;
    private EditText mNicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mMobileEdit = (EditText) findViewById(R.id.register_et_mobile);
        mPasswordEdit = (EditText) findViewById(R.id.register_et_pwd);
        mNicknameEdit = (EditText) findViewById(R.id.register_et_nickname);
        findViewById(R.id.register_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        RegisterRequestParams params = new RegisterRequestParams();
        params.mMobile = mMobileEdit.getText().toString();
        params.mPassword = mPasswordEdit.getText().toString();
        params.mNickname = mNicknameEdit.getText().toString();
        // Mobile is checked before password, and only the first field that fails shows an error
        // before the method returns. The nickname is never checked, so an empty one is sent as "".
        if (!ValidateUtils.checkMobile(params.mMobile)) {
            mMobileEdit.setError(getString(R.string.error_invalid_mobile));
            return;
        }
        if (!ValidateUtils.checkPassword(params.mPassword)) {
            mPasswordEdit.setError(getString(R.string.error_invalid_password));
            return;
        }
        // A Location is always sent. With no fix yet, its latitude and longitude stay unset
        // instead of the field being left out.
        params.mLocation = new Location();
        AMapLocation lastKnowLoc = LocationController.getLastKnownLocation();
        if (lastKnowLoc != null) {
            params.mLocation.latitude = String.valueOf(lastKnowLoc.getLatitude());
            params.mLocation.longitude = String.valueOf(lastKnowLoc.getLongitude());
        }

        // The body is built with RestClient's Gson and wrapped as a TypedString, so the server
        // receives exactly that JSON text.
        RestClient.getRestService().register(new TypedString(RestClient.getGson().toJson(params)),
                new Callback<RestResponse>() {
                    @Override
                    public void success(RestResponse restResponse, Response response) {
                        // Only an error code of "0" counts as success. Any other code, or a
                        // missing one (equals with null is false), shows the failure toast.
                        if ("0".equals(restResponse.mErrorCode)) {
                            Toast.makeText(RegisterActivity.this, R.string.register_ok, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, R.string.register_failed, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network and HTTP errors go to RetrofitUtils.displayError, and the form
                        // stays open so the user can try again.
                        RetrofitUtils.displayError(RegisterActivity.this, error);
                    }
                });
    }
}
