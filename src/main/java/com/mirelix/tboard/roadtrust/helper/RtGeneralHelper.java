/*
 * Static helpers that open other screens. showPicture starts ImagePagerActivity with the URL list
 * and the index to show first. showUser starts FriendDetailActivity with the account id under the
 * "ACCOUNT_ID" extra.
 */
package com.mirelix.tboard.roadtrust.helper;

import android.content.Context;
import android.content.Intent;

import com.mirelix.friend.ui.activity.FriendDetailActivity;
import com.mirelix.tboard.ui.activity.ImagePagerActivity;

import java.util.ArrayList;

public class RtGeneralHelper {

    public static void showPicture(Context context, int index, ArrayList<String> mUrls) {
        Intent intentPic = new Intent(context, ImagePagerActivity.class);
        // The list is passed whole; index should be a position within it.
        intentPic.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, mUrls);
        intentPic.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index);
        context.startActivity(intentPic);
    }

    public static void showUser(Context context, String accountId) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("ACCOUNT_ID",accountId);
        context.startActivity(intent);
    }
}
