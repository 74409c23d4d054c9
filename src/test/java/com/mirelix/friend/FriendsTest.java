package com.mirelix.friend;

import android.content.Intent;

import com.mirelix.AppTest;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;
import com.easemob.chat.EMChatManager;

import org.junit.Before;

import java.util.concurrent.Callable;


/** Shared steps of the friend tests: a fix near Tiananmen, friendships made on the server, users switched. */
public abstract class FriendsTest extends AppTest {
    static final String AVATAR = "http://127.0.0.1:" + PORT + "/files/none";

    @Before
    public void freshFix() {
        LocationController.destroyLocationClient();
        LocationController.initLocationController();
        fix(39.91, 116.40, 0f);
        // the in-memory chat service outlives a test: drop the chats of the accounts tests reuse
        for (String id : new String[] {"1", "2", "3", "a"}) {
            EMChatManager.getInstance().login(id, "", null);
            EMChatManager.getInstance().deleteAllConversation();
        }
    }

    /** Makes the registered account the signed-in user as the login screen would, its contact "with" synced. */
    static void switchTo(String mobile, String password, final String with) {
        String answer = post("/usermgmt/v1/accounts/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}");
        Account acc = RestClient.getGson().fromJson(RestClient.getGson().toJsonTree(
                RestClient.getGson().fromJson(answer, RestResponse.class).mData), Account.class);
        PersonBean bean = new PersonBean();
        bean.person.setMobile(acc.mMobile);
        bean.person.setName(acc.mNickName);
        bean.person.setAvatarUrl(AVATAR);
        bean.credential.setXmppUser(acc.mImId);
        bean.credential.setXmppPass(acc.mImPwd);
        bean.credential.setToken("token");
        LocalStorage.setAccountId(acc.mAccountId);
        PersistUtils.savePersonCredential(bean);
        AccountUtils.resetAccountCacheInfo();
        EMChatManager.getInstance().login(acc.mImId, password, null);
        FriendHelper.getInstance().syncFromServer();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return FriendHelper.getInstance().getContactUser(with) != null;
            }
        });
        FriendHelper.getInstance().getContactUser(with).setAvatar(AVATAR);
    }

    static Intent chatIntent(String with) {
        return new Intent(GlobalContext.getGlobalContext(), com.mirelix.friend.ui.activity.ChatActivity.class)
                .putExtra("chatUserId", with).putExtra("chatType", 1);
    }
}
