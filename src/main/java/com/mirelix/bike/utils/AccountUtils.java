/*
 * Keeps a process-wide static cache of the signed-in account's id, names, avatar and riding stats.
 * Each field is filled lazily from the persisted person record or from local storage, and
 * resetAccountCacheInfo clears them all. The async methods call the REST service through Retrofit
 * callbacks and report back through PersonalInfoListener, AsyncFetchFriendInfoListener or a
 * PersonalInfoUpdateEvent on the default EventBus. On failure they only log, except
 * asyncFetchFriendInfo, which calls failed(). The other helpers bind avatars and names to
 * ImageView and TextView pairs and write friends and group members into the FriendHelper contact
 * map, the UserDao table or the PersistUtils group-member store, keeping bitmaps in
 * GlobalContext.mMemoryCache.
 */
package com.mirelix.bike.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.R;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.event.PersonalInfoUpdateEvent;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.model.PersonalInfo;
import com.mirelix.bike.model.PersonalInfoListener;
import com.mirelix.bike.persistence.GroupChatDetailEvent;
import com.mirelix.bike.persistence.GroupChatDetailEventDao;
import com.mirelix.bike.persistence.GroupMember;
import com.mirelix.bike.persistence.Person;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.Account3;
import com.mirelix.bike.rest.model.GroupCreateResponseData;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.rest.model.request.GetAccountRequest;
import com.mirelix.bike.rest.model.request.GetRtResourceCountRequest;
import com.mirelix.bike.rest.model.response.GetAccountResponse;
import com.mirelix.bike.rest.model.response.MileageSummaryRankingResponse;
import com.mirelix.bike.rest.model.response.MileageSummaryResponse;
import com.mirelix.bike.rest.model.response.RtResourcesCountResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.task.MemberAvatarListLoadTask;
import com.mirelix.friend.FriendHelper;
import com.mirelix.friend.db.DBManager;
import com.mirelix.friend.db.UserDao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;

public class AccountUtils {
    /**
     * Each cached string stays null or empty until a setter assigns it or its getter loads it.
     * Once the fields are nulled, the next getter call reads storage again.
     */
    private static String mAccountId;
    private static String mUserName;
    private static String mNickName;
    private static String mAvatar;
    private static String mMobile;
    private static Person mPerson;
    private static Drawable mHeadImg = null;
    /**
     * Starts at 0 and is set to -1 by resetAccountCacheInfo. Only a successful getRankingInfoAsync
     * stores a real ranking.
     */
    private static long mRank;
    /**
     * These two stay null until getMileageInfoAsync succeeds, so getMileage and getTotalTime can
     * return null and callers must check for it.
     */
    private static Double mMileage = null; // mileage
    private static Long mTotalTime = null; // total time

    public static Double getMileage() {
        return mMileage;
    }
    public static Long getTotalTime() {
        return mTotalTime;
    }
    public static long getRank() {
        return mRank;
    }

    /**
     * On errorCode "0", caches mileage and period (zero when the answer has no data, as in
     * getTrackInfoAsync) and posts them in a PersonalInfoUpdateEvent on the default EventBus. A
     * failure is only logged and leaves earlier values in place.
     */
    public static void getMileageInfoAsync() {
        // The id is taken from LocalStorage only when the cached id is null or empty; a cached id
        // is reused without looking at storage again.
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = LocalStorage.getAccountId();
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", mAccountId);
        RestClient.getRestNormalService().mileageSummaryForAccount(params, new retrofit.Callback<MileageSummaryResponse>() {
            @Override
            public void success(MileageSummaryResponse mileageSummaryResponse, retrofit.client.Response response) {
                if (mileageSummaryResponse.errorCode.equals("0") ) {
                    // For example, data {mileage 12.5, period 3600} caches 12.5 and 3600, while a
                    // response with null data caches 0.0 and 0.
                    mMileage = mileageSummaryResponse.data != null ? mileageSummaryResponse.data.mileage : Double.valueOf(0);
                    mTotalTime = mileageSummaryResponse.data != null ? mileageSummaryResponse.data.period : Long.valueOf(0);

                    PersonalInfoUpdateEvent pie = new PersonalInfoUpdateEvent();
                    pie.mMileage = mMileage;
                    pie.mTotalTime = mTotalTime;
                    EventBus.getDefault().post(pie);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("getMileageInfoAsync()", error);
            }
        });
    }

    /**
     * The ranking is cached, posted on the EventBus and passed to the listener. The listener is
     * called only for errorCode "0" with data.
     */
    public static void getRankingInfoAsync(final PersonalInfoListener listener) {
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = LocalStorage.getAccountId();
        }
        RestClient.getRestNormalService().mileageSummaryRanking(mAccountId, new retrofit.Callback<MileageSummaryRankingResponse>() {
            @Override
            public void success(MileageSummaryRankingResponse rankingResponse, retrofit.client.Response response) {
                if (rankingResponse.errorCode.equals("0") && rankingResponse.data != null) {
                    mRank = rankingResponse.data.ranking;
                    PersonalInfoUpdateEvent pie = new PersonalInfoUpdateEvent();
                    pie.mRank = mRank;
                    EventBus.getDefault().post(pie);

                    PersonalInfo pi = new PersonalInfo();
                    pi.setRank(mRank);
                    listener.Success(pi);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("getRankingInfoAsync()", error);
            }
        });
    }

    /**
     * Reports total mileage and period through the listener only; unlike getMileageInfoAsync, it
     * neither updates the cached stats nor posts an event. For errorCode "0", missing data or null
     * fields become zero. Any other code, or a network failure, leaves the listener uncalled.
     */
    public static void getTrackInfoAsync(final PersonalInfoListener listener) {
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = LocalStorage.getAccountId();
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", mAccountId);
        RestClient.getRestNormalService().mileageSummaryForAccount(params, new retrofit.Callback<MileageSummaryResponse>() {
            @Override
            public void success(MileageSummaryResponse mileageResponse, retrofit.client.Response response) {
                if (mileageResponse.errorCode.equals("0") && mileageResponse.data!=null) {
                    Double mileage = mileageResponse.data.mileage;
                    Long period = mileageResponse.data.period;

                    // For example, data {mileage null, period 120} reaches the listener as total
                    // 0.0 and time 120.
                    if (mileage == null) mileage = new Double(0);
                    if (period == null)  period = new Long(0);
                    PersonalInfo pi = new PersonalInfo();
                    pi.setTotal(mileage);
                    pi.setTime(period);
                    listener.Success(pi);
                }
                else if (mileageResponse.errorCode.equals("0")) {
                    PersonalInfo pi = new PersonalInfo();
                    pi.setTotal((double) 0);
                    pi.setTime((long) 0);
                    listener.Success(pi);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                com.mirelix.tboard.ui.tools.L.e("getTrackInfoAsync()", error);
            }
        });
    }

    /**
     * Calls the listener only for errorCode "0", passing a count of 0 when the response has no
     * data. Other codes and transport failures only log.
     */
    public static void getTrendCountAsync(final PersonalInfoListener listener) {
        if (TextUtils.isEmpty(mAccountId)) {
            mAccountId = LocalStorage.getAccountId();
        }
        GetRtResourceCountRequest cntReq = new GetRtResourceCountRequest();
        cntReq.accountId = mAccountId;
        RestClient.getRestNormalService().rtResourcesCount(cntReq, new retrofit.Callback<RtResourcesCountResponse>() {
            @Override
            public void success(RtResourcesCountResponse cntResponse, retrofit.client.Response response) {
                if (cntResponse.errorCode.equals("0")) {
                    long count = 0;
                    if (cntResponse.data !=  null) {
                        count = cntResponse.data.resourcesCount;
                    }
                    PersonalInfo pi = new PersonalInfo();
                    pi.setTrendCount(count);
                    listener.Success(pi);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                com.mirelix.tboard.ui.tools.L.e("getTrendCountAsync()", error);
            }
        });
    }

    /**
     * After this call, every getter reloads from persisted storage, and getRank reports -1 until
     * the ranking is fetched again.
     */
    public static void resetAccountCacheInfo() {
        mAccountId = null;
        mUserName = null;
        mNickName = null;
        mAvatar = null;
        mMobile = null;
        mPerson = null;
        mHeadImg = null;
        mRank = -1;
        mMileage = null;
        mTotalTime = null;
    }

    /**
     * Unlike the async methods, which fall back to LocalStorage, this fills an empty id from the
     * XMPP user in the persisted person bean's credential, converted with String.valueOf.
     */
    public static String getAccountID(){
        if(TextUtils.isEmpty(mAccountId)){
            mAccountId = String.valueOf(PersistUtils.findPersonBean().credential.getXmppUser());
        }
        return mAccountId;
    }

    /**
     * When photo bytes are stored, the drawable is rebuilt from them on every call. Without them,
     * the method returns whatever mHeadImg already holds: a drawable from setHeadImage or an
     * earlier call, or null.
     */
    public static Drawable getAccountHeader(Context context){
        PersonBean personBean = PersistUtils.findPersonBean();
        if(personBean.person.getPhoto()!=null){
            Bitmap bitmap = BitmapUtils.bytesToBitmap(personBean.person.getPhoto());
            mHeadImg = new BitmapDrawable(context.getResources(),bitmap);
        }

        return mHeadImg;
    }

    public static void setHeadImage(Drawable headimg) {
        mHeadImg = headimg;
    }

    public static Drawable getDefaultAccountHeader(Context context){
        return context.getResources().getDrawable(R.drawable.umeng_socialize_default_avatar);
    }

    public static void setUserName(String username){
        mUserName = username;
    }

    /**
     * Caches the first non-null of the person's name, then mobile. While the cache is empty, every
     * call reads the person bean again. If both are null, the still-empty cached value is
     * returned.
     */
    public static String getUserDisplayName(){
        if(TextUtils.isEmpty(mUserName)){
            PersonBean personBean = PersistUtils.findPersonBean();
            if(personBean.person.getName()!=null){
                mUserName = personBean.person.getName();
            }else if(personBean.person.getMobile()!=null){
                mUserName = personBean.person.getMobile();
            }
        }
        return mUserName;
    }

    /**
     * Reads the mobile from the persisted person on every call. mMobile is overwritten here but
     * never read back.
     */
    public static String getMobile() {
        PersonBean personBean = PersistUtils.findPersonBean();
        mMobile = personBean.person.getMobile();
        return mMobile;
    }

    public static void setNickName(String nickName){
        mNickName = nickName;
    }

    /**
     * Unlike getUserDisplayName, there is no fallback to the mobile number, so a person without a
     * name yields null or empty.
     */
    public static String getNickName(){
        if(TextUtils.isEmpty((mNickName))){
            PersonBean personBean = PersistUtils.findPersonBean();
            if(personBean.person.getName()!=null ){
                mNickName = personBean.person.getName();
            }
        }
        return mNickName;
    }

    public static void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    /**
     * A null avatar URL is not kept as a cached value, so the next call asks the person bean
     * again.
     */
    public static String getAvatar() {
        if (TextUtils.isEmpty((mAvatar))) {
            PersonBean personBean = PersistUtils.findPersonBean();
            mAvatar = personBean.person.getAvatarUrl();
        }
        return mAvatar;
    }

    /**
     * A null or empty id never matches. Otherwise the id is compared with getAccountID, which may
     * load the account id first.
     */
    public static boolean isSameUser(String accountid){
        if(TextUtils.isEmpty(accountid)){
            return false;
        }else{
            return accountid.equals(getAccountID());
        }
    }

    /**
     * With no header drawable, the default avatar shows at once and ImageLoader then replaces it
     * with the image at the avatar URL. A stored photo is shown directly, with no network load.
     * The text view is optional.
     */
    public static void SetHeaderName(ImageView head, TextView tv, Context context){
        Drawable drawable = AccountUtils.getAccountHeader(context);
        if(drawable==null){
            drawable = AccountUtils.getDefaultAccountHeader(context);
            head.setImageDrawable(drawable);
            ImageLoader.getInstance().displayImage(AccountUtils.getAvatar(), head);
        }else{
            head.setImageDrawable(drawable);
        }
        if(tv!=null){
            tv.setText(AccountUtils.getUserDisplayName());
        }
    }


    /**
     * The username is looked up in the FriendHelper contact map, which saveFriendList and
     * saveFriend key by display name. An unknown key leaves both views untouched.
     */
    public static void SetFriendHeaderName(String  username,ImageView head,TextView tv,Context context){
        EaseUser2 user2 = FriendHelper.getInstance().getContactList().get(username);
        if(user2!=null){
            Drawable drawable = AccountUtils.getDefaultAccountHeader(context);
            head.setImageDrawable(drawable);
            if(!TextUtils.isEmpty(user2.getAvatar())){
                head.setTag(user2.getAvatar());
                ImageManager.loadImage(head, user2.getAvatar());
            }
            if(tv!=null){
                tv.setText(AccountUtils.getSenderName(user2));
            }
        }
    }

    /**
     * Follows the same pattern with the stored group member for accountid. The text shows the
     * member's nickname with no fallback.
     */
    public static void SetMemberHeaderName(String  accountid,ImageView head,TextView tv,Context context) {
        GroupMember member = PersistUtils.getGroupMember(accountid);
        if (member != null) {
            Drawable drawable = AccountUtils.getDefaultAccountHeader(context);
            head.setImageDrawable(drawable);
            if(!TextUtils.isEmpty(member.getAvatarUrl())){
                head.setTag(member.getAvatarUrl());
                ImageManager.loadImage(head, member.getAvatarUrl());
            }
            if(tv!=null){
                tv.setText(member.getNickname());
            }
        }
    }

    /**
     * Picks the nick first, then the username, then the mobile, and returns null when all three
     * are null. For example, a null nick and username "sam" gives "sam". Only null is checked, so
     * an empty nick still wins.
     */
    public static String getSenderName(EaseUser2 user2){
        String username = null;
        if(user2.getNick()!=null ){
            username = user2.getNick();
        }else if(user2.getUsername()!=null){
            username = user2.getUsername();
        }else if(user2.getMobile()!=null){
            username = user2.getMobile();
        }

        return username;
    }

    /**
     * A null or empty nickname falls back to the mobile number, which can itself be null.
     */
    public static String getUserDisplayName(Account account){
        String username = null;
        if(TextUtils.isEmpty(account.mNickName) ){
            username = account.mMobile;
        }else{
            username = account.mNickName;
        }

        return username;
    }

    /**
     * The argument is used as-is as the contact-map key. Unlike SetFriendHeaderName, the avatar
     * goes through ImageLoader and the view gets no tag.
     */
    public static void SetFriendHeaderNick(String  accountid,ImageView head,TextView tv,Context context){
        EaseUser2 user2 = FriendHelper.getInstance().getContactList().get(accountid);
        if(user2!=null){
            Drawable drawable = AccountUtils.getDefaultAccountHeader(context);
            head.setImageDrawable(drawable);
            if(!TextUtils.isEmpty(user2.getAvatar())){
                ImageLoader.getInstance().displayImage(user2.getAvatar(), head);
            }
            if(tv!=null){
                tv.setText(getSenderName(user2));
            }
        }
    }

    /**
     * The name and avatar are set independently. An empty URL leaves whatever image the view
     * already shows.
     */
    public static void setUserHeaderName(String name, String avatarurl, ImageView head, TextView tv, Context context) {
        if(tv!=null){
            tv.setText(name);
        }
        if(!TextUtils.isEmpty(avatarurl)){
            head.setTag(avatarurl);
            ImageManager.loadImage(head, avatarurl);
        }
    }

    /**
     * The first bitmap stored for an id wins; later calls with the same id leave it in place.
     */
    public static void addUserAvatar(String userid, Bitmap avatar) {
        if(GlobalContext.mMemoryCache.get(userid)==null){
            GlobalContext.mMemoryCache.put(userid,avatar);
        }
    }

    public static Bitmap getUserAvatar(String userid) {
        // An account without an avatar has no key; the cache refuses a null one.
        return userid == null ? null : GlobalContext.mMemoryCache.get(userid);
    }

    /**
     * Shares GlobalContext.mMemoryCache with addUserAvatar, so a member id and a user id that are
     * the same string map to one bitmap.
     */
    public static void addMemberAvatar(String userid, Bitmap avatar) {
        if(GlobalContext.mMemoryCache.get(userid)==null){
            GlobalContext.mMemoryCache.put(userid,avatar);
        }
    }

    /**
     * Unlike getUserAvatar, userid is passed to the cache without a null check.
     */
    public static Bitmap getMemberAvatar(String userid) {
        return GlobalContext.mMemoryCache.get(userid);
    }
    /**
     * Replaces the contact map wholesale. A new map is built keyed by display name (nickname, else
     * mobile), and the shared map is cleared before putAll so contacts missing from userlist drop
     * out. The full list is then saved through UserDao. Two accounts with the same display name
     * collide, and the later one wins. An empty list leaves the map empty.
     */
    public static void saveFriendList(List<Account3> userlist) {
        Map<String,EaseUser2> localuserlist = new HashMap<String,EaseUser2>();
        for(Account3 account : userlist ){
            String username = null;
            if(TextUtils.isEmpty(account.mNickName)){
                username = account.mMobile;
            }else{
                username = account.mNickName;
            }
            EaseUser2 user = new EaseUser2(username);
            user.setAccountId(account.mAccountId);
            user.setMobile(account.mMobile);
            user.setGender(String.valueOf(account.mGender));
            user.setAvatar(account.mAvatar);
            user.setNick(account.mNickName);
            localuserlist.put(username, user);
        }
        FriendHelper.getInstance().getContactList().clear();
        FriendHelper.getInstance().getContactList().putAll(localuserlist);
        UserDao dao = new UserDao(GlobalContext.getGlobalContext());
        List<EaseUser2> users = new ArrayList<EaseUser2>(localuserlist.values());
        dao.saveContactList(users);
    }

    /**
     * Adds one contact under its display name, or overwrites the contact already under that name,
     * and saves it through UserDao. All other contacts are kept.
     */
    public static void saveFriend(Account account){
        String username = null;
        if(TextUtils.isEmpty(account.mNickName)){
            username = account.mMobile;
        }else{
            username = account.mNickName;
        }
        EaseUser2 user = new EaseUser2(username);
        user.setAccountId(account.mAccountId);
        user.setMobile(account.mMobile);
        user.setGender(String.valueOf(account.mGender));
        user.setAvatar(account.mAvatar);
        user.setNick(account.mNickName);
        FriendHelper.getInstance().getContactList().put(username,user);
        UserDao dao = new UserDao(GlobalContext.getGlobalContext());
        dao.saveContact(user);

    }

    /**
     * Stores the account in the same group-member store that SetMemberHeaderName reads.
     */
    public static void savePendingFriend(Account account){
        PersistUtils.saveGroupMember(account);
    }

    public interface AsyncFetchFriendInfoListener {
        void success(Account account);
        void failed();
    }

    /**
     * The listener is called once per request: success when an account comes back, failed for a
     * missing account or a transport failure.
     */
    public static void asyncFetchFriendInfo(String accountid, final AsyncFetchFriendInfoListener listener) {
        GetAccountRequest accountRequest = new GetAccountRequest();
        accountRequest.accountId = accountid;
        RestClient.getRestNormalService().accountGet(accountRequest, new Callback<GetAccountResponse>() {
            @Override
            public void success(GetAccountResponse getAccountResponse, retrofit.client.Response response) {
                Account account = getAccountResponse.account;
                // A server error comes back as an error code without an account.
                if (account != null) {
                    listener.success(account);
                } else {
                    listener.failed();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                listener.failed();
            }
        });
    }

    /**
     * On success, stores the group's members and records its ids. On failure, only logs.
     */
    public static void saveGroupMembers(String imgroupid, final boolean isImGroup) {
        RestClient.getRestNormalService().getGroupDetail(imgroupid,isImGroup, new Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, retrofit.client.Response response) {
                Log.d("Group Invitation","Ok");
                // Serializing mData to JSON and parsing it back with the client's Gson turns it
                // into GroupCreateResponseData fields.
                GroupCreateResponseData groupCreateResponseData =
                        RestClient.getGson().fromJson(RestClient.getGson().toJson(restResponse.mData), GroupCreateResponseData.class);
                String targetid = groupCreateResponseData.mGroupId;
                String groupid =  groupCreateResponseData.mImGroupId;
                Account owner = groupCreateResponseData.mOwner;
                String accountid = owner.mAccountId;
                // only a group owned by someone else needs its members stored locally
                if(!accountid.equals(AccountUtils.getAccountID())) {
                    List<Account> members = groupCreateResponseData.mMember;
                    List<String> avatarUrlList = new ArrayList<>();
                    for(Account member : members ) {
                        Map<String, EaseUser2> contactlist = DBManager.getInstance().getContactList();
                        // A member is stored only if neither its nickname nor its mobile is a key
                        // in the contact map and it is not the current account. For example, a
                        // member whose mobile is already a contact key is skipped, and its avatar
                        // is not queued.
                        if(!contactlist.containsKey(member.mNickName) && !contactlist.containsKey(member.mMobile) && !member.mAccountId.equals(AccountUtils.getAccountID())){
                            PersistUtils.saveGroupMember(member);
                            avatarUrlList.add(member.mAvatar);
                        }
                    }
                    // The avatar task starts only when at least one member was stored.
                    if(avatarUrlList.size()>0) {
                        new MemberAvatarListLoadTask(avatarUrlList).execute();
                    }
                }

                // The group and target ids are inserted as a new row on every success, whether or
                // not any members were stored, including for groups the current account owns.
                GroupChatDetailEvent groupChatDetailEvent = new GroupChatDetailEvent();
                groupChatDetailEvent.setGroupid(groupid);
                groupChatDetailEvent.setTargetid(targetid);
                GroupChatDetailEventDao groupChatDetailEventDao = GlobalContext.getDaoSession().getGroupChatDetailEventDao();
                groupChatDetailEventDao.insert(groupChatDetailEvent);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Group Invitation","error");
            }
        });
    }

}
