/*
 * Lets the signed-in user edit nickname and avatar. An image picked from another app is turned
 * into a 200x200 JPEG held in memory. Saving sends the trimmed nickname as JSON in one update
 * request, plus the avatar as a file part when one was picked. On a success reply it updates the
 * local person record and AccountUtils, posts an UpdateProfileEvent for other screens and closes.
 * A failure only shows a message and leaves the screen open for another try.
 */
package com.mirelix.tboard.ui.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mirelix.bike.R;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.event.UpdateProfileEvent;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.bike.utils.RetrofitUtils;
import com.mirelix.tboard.ActivityBase;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Shows the signed-in user's nickname and avatar and sends changes to the server. A saved change
 * is stored locally and posted as an UpdateProfileEvent.
 */
public class MyProfileActivity extends ActivityBase implements View.OnClickListener {
    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int REQUEST_PICK_AVATAR = 1;
    /**
     * Width and height in pixels passed to BitmapUtils.zoomBitmap for a new avatar.
     */
    private static final int AVATAR_SIZE = 200;

    private ImageView mAvatarView;
    private EditText mNicknameEdit;
    /** JPEG of a newly picked avatar; null while the avatar is unchanged. */
    private byte[] mAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAvatarView = (ImageView) findViewById(R.id.profile_avatar);
        mNicknameEdit = (EditText) findViewById(R.id.profile_nickname);
        mNicknameEdit.setText(AccountUtils.getNickName());
        // Shows the default head image until the stored avatar URL has loaded.
        Picasso.with(this).load(AccountUtils.getAvatar()).placeholder(R.drawable.default_head).fit().centerInside()
                .into(mAvatarView);
        mAvatarView.setOnClickListener(this);
        findViewById(R.id.profile_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the avatar and the save button get this listener, so any other click is the save
        // button.
        if (view.getId() == R.id.profile_avatar) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } else {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a content URI, so the
        // avatar stays as it was.
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream gives null for data that is not an image, and then the method returns
            // below without a message.
            Bitmap picked = BitmapFactory.decodeStream(in);
            in.close();
            if (picked == null) {
                return;
            }
            Bitmap avatar = BitmapUtils.zoomBitmap(picked, AVATAR_SIZE, AVATAR_SIZE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 90. These bytes are what save uploads and what is later stored as
            // the local photo.
            avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
            mAvatar = out.toByteArray();
            mAvatarView.setImageBitmap(avatar);
        } catch (IOException e) {
            // Also catches openInputStream failing, for example on a URI that no longer resolves;
            // any earlier pick is kept.
            Toast.makeText(this, R.string.profile_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void save() {
        final String nickname = mNicknameEdit.getText().toString().trim();
        // An empty or spaces-only nickname stops the save and marks the field with an error.
        if (TextUtils.isEmpty(nickname)) {
            mNicknameEdit.setError(getString(R.string.hint_nickname));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", AccountUtils.getAccountID());
        params.put("nickname", nickname);
        // Copied into a final local so the callback works with the avatar of this request, even if
        // another one is picked meanwhile.
        final byte[] avatar = mAvatar;
        TypedFile avatarFile = null;
        if (avatar != null) {
            // The file name is fixed, so each save overwrites the file from the previous upload.
            File file = new File(getCacheDir(), "avatar.jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                out.write(avatar);
                out.close();
            } catch (IOException e) {
                Toast.makeText(this, R.string.profile_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            avatarFile = new TypedFile("image/jpg", file);
        }
        // A null avatar part is left out of the request, so only the nickname changes.
        RestClient.getRestService().update(avatarFile, new TypedString(RestClient.getGson().toJson(params)),
                new Callback<RestResponse>() {
                    @Override
                    public void success(RestResponse restResponse, Response response) {
                        // The server reports success with error code "0". Any other code counts as
                        // failure even when the HTTP call succeeded, and nothing local is changed.
                        if (!"0".equals(restResponse.mErrorCode)) {
                            Toast.makeText(MyProfileActivity.this, R.string.profile_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Gson gson = RestClient.getGson();
                        // mData arrives as a generic parsed object; turning it into a JSON tree
                        // and back gives a typed Account that holds the new avatar URL.
                        Account account = gson.fromJson(gson.toJsonTree(restResponse.mData), Account.class);
                        PersonBean bean = PersistUtils.findPersonBean();
                        bean.person.setName(nickname);
                        AccountUtils.setNickName(nickname);
                        // Avatar fields change only when an image was sent, so a nickname-only
                        // save keeps the old avatar URL and photo.
                        if (avatar != null) {
                            bean.person.setAvatarUrl(account.mAvatar);
                            bean.person.setPhoto(avatar);
                            AccountUtils.setAvatar(account.mAvatar);
                        }
                        PersistUtils.savePersonCredential(bean);
                        // Posted after the record is saved, so a receiver that reads the stored
                        // record sees the new values; avatar is null when it did not change.
                        EventBus.getDefault().post(new UpdateProfileEvent(avatar, nickname));
                        Toast.makeText(MyProfileActivity.this, R.string.profile_saved, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network and HTTP errors are shown by RetrofitUtils, and the screen stays
                        // open.
                        RetrofitUtils.displayError(MyProfileActivity.this, error);
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
