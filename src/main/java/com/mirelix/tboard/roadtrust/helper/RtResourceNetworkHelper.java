/*
 * Fetches pages of shared resources from the REST service, either all visible resources or those
 * of one author. It stores each one locally and posts RtResourceRefreshEvent. The author filter is
 * a static field that every getInstance call overwrites, so the last caller's value decides which
 * request getResourceList sends. Each request ends in handleResponseData, on success or on
 * failure. That method writes the items to the greenDAO table and a NoSQL bucket, fetches unknown
 * authors, and for page 0 saves the refresh time.
 */
package com.mirelix.tboard.roadtrust.helper;

import android.text.TextUtils;

import com.colintmiller.simplenosql.NoSQL;
import com.colintmiller.simplenosql.NoSQLEntity;
import com.mirelix.bike.model.Orgpicname;
import com.mirelix.bike.persistence.RtResourceEntity;
import com.mirelix.bike.persistence.RtResourceEntityDao;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.Audio;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.Picture;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.RtResourceListRequest;
import com.mirelix.bike.rest.model.request.ResourceListByAccountRequest;
import com.mirelix.bike.rest.model.response.RtResourcesList4AccountResponse;
import com.mirelix.bike.rest.model.response.RtResourcesListResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.LocalStorage;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.tboard.roadtrust.event.RtResourceRefreshEvent;
import com.mirelix.tboard.ui.tools.L;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtResourceNetworkHelper {
    /**
     * Shared by all callers. Empty means all resources, and the no-argument getInstance resets it
     * to "".
     */
    private static String authorId = "";

    private static class RtResourceNetworkHelperHolder {
        private static RtResourceNetworkHelper INSTANCE = new RtResourceNetworkHelper();
    }

    private RtResourceNetworkHelper() {
    }

    public static RtResourceNetworkHelper getInstance() {
        return getInstance("");
    }

    public static RtResourceNetworkHelper getInstance(String authorId) {
        RtResourceNetworkHelper.authorId = authorId;
        return RtResourceNetworkHelperHolder.INSTANCE;
    }

    /**
     * Sends the same request as the list fragment's page 0: 15 items from the last saved refresh
     * time to now, using whatever author id was last set.
     */
    public void refreshResourceList() {
        long startTime = LocalStorage.getRtRefreshTime();
        long endTime = System.currentTimeMillis();
        getResourceList(15, 0, startTime, endTime);
    }

    /**
     * Start and end dates are set only when given, so a load-more request leaves the start date
     * unset.
     */
    private void getAllResourceList(Integer pageSize, final Integer page, final Long startDate, final Long endDate) {
        RtResourceListRequest request = getResourceListRequest();
        request.mPageSize = String.valueOf(pageSize);
        request.mPageNumber = String.valueOf(page);
        if (startDate != null) {
            request.mStartDate = startDate;
        }
        if (endDate != null) {
            request.mEndDate = endDate;
        }

        RestClient.getRestNormalService().rtResourceList(request, new Callback<RtResourcesListResponse>() {
            @Override
            public void success(RtResourcesListResponse rtResourcesListResponse, Response response) {
                // The list may be null; handleResponseData treats that like an empty page.
                List<RtResource> datas = rtResourcesListResponse.mData;
                handleResponseData(datas, page, endDate);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is logged and reported as no data, so the list stops refreshing and
                // takes back its page.
                L.e("getResourceList()",error);
                handleResponseData(null, page, endDate);
            }
        });
    }

    /**
     * Only the author and paging are sent, not the time bounds. endTime is still passed on so a
     * page-0 success saves it as the refresh time.
     */
    private void getResourceListByAccountId(Integer pageSize, final Integer page, final Long startTime, final Long endTime) {
        ResourceListByAccountRequest request = getResourceListByAccountRequest();
        request.authorId = authorId;
        request.pageSize = String.valueOf(pageSize);
        request.pageNumber = String.valueOf(page);

        RestClient.getRestNormalService().rtResourceListByAccount(request, new Callback<RtResourcesList4AccountResponse>() {
            @Override
            public void success(RtResourcesList4AccountResponse rtResourcesList4AccountResponse, Response response) {
                // Any other error code stores nothing and posts no event.
                if (rtResourcesList4AccountResponse.errorCode.equals("0")) {
                    // Saves the author's total resource count from the response.
                    LocalStorage.setResourceCount(rtResourcesList4AccountResponse.mData.count);
                    List<RtResource> datas = rtResourcesList4AccountResponse.mData.resources;
                    handleResponseData(datas, page, endTime);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e("getResourceList()ByAccountId",error);
                handleResponseData(null, page, endTime);
            }
        });
    }

    /**
     * Chooses the request by the static author id, not by an argument, so call getInstance with
     * the intended id first.
     */
    public void getResourceList(Integer pageSize, final Integer page, final Long startTime, final Long endTime) {
        if (TextUtils.isEmpty(authorId)) {
            getAllResourceList(pageSize, page, startTime, endTime);
        } else {
            getResourceListByAccountId(pageSize, page, startTime, endTime);
        }
    }

    /**
     * @param page    页数
     * @param endTime 请求网络数据的截止时间
     */
    private void handleResponseData(List<RtResource> datas, int page, Long endTime) {
        // No items: post REFRESH or MORE with hasData false, and return before the refresh time is
        // saved. For example, an empty page 3 posts MORE(false), and the fragment steps currPage
        // back to 2.
        if (datas == null || datas.isEmpty()) {
            if (page == 0) {
                EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.REFRESH).setHasData(false));
            } else {
                EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.MORE).setHasData(false));
            }
            return;
        }

        RtResourceEntityDao entityDao = GlobalContext.getDaoSession().getRtResourceEntityDao();
        // count is at least 1 here, because the empty case returned above.
        int count = datas.size();
        for (int i = 0; i < count; i++) {
            RtResource item = datas.get(i);
            RtResourceEntity entity = new RtResourceEntity();
            // The server id becomes the row key; an id that is not a number throws
            // NumberFormatException.
            entity.setId(Long.valueOf(item.id));
            entity.setAccountId(item.accountId);
            entity.setCreateDate(item.createDate);
            entity.setTitle(item.title);
            entity.setTrafficType(item.trafficType);
            entity.setVoteCount(item.voteCount);

            final Location location = item.location;
            if (location != null) {
                // Stored as "longitude,latitude", for example "116.3,39.9".
                String str = location.longitude + "," + location.latitude;
                entity.setLocation(str);
            }

            entity.setShortVideo(item.shortVideo);
            entity.setFullVideo(item.fullVideo);

            List<Picture> thumbnails = item.thumbnails;
            // URLs are joined with commas and no trailing comma: two thumbnails with URLs a and b
            // give "a,b". A null or empty list leaves the field unset.
            if (thumbnails != null && !thumbnails.isEmpty()) {
                StringBuilder thumbnailsStr = new StringBuilder();
                for (int k = 0; k < thumbnails.size(); k++) {
                    Picture picture = thumbnails.get(k);
                    if (k > 0) {
                        thumbnailsStr.append(",");
                    }
                    thumbnailsStr.append(picture.mUrl);
                }
                entity.setThumbnails(thumbnailsStr.toString());
            }

            List<Orgpicname> orgpicnames = item.orgpicname;
            // Joined with commas in the same way as the thumbnails.
            if (orgpicnames != null && !orgpicnames.isEmpty()) {
                StringBuilder orgpicnamesStr = new StringBuilder();
                for (int k = 0; k < orgpicnames.size(); k++) {
                    Orgpicname orgpicname = orgpicnames.get(k);
                    if (k > 0) {
                        orgpicnamesStr.append(",");
                    }
                    orgpicnamesStr.append(orgpicname.orgpicname);
                }
                entity.setOrgpicname(orgpicnamesStr.toString());
            }

            List<Picture> pics = item.pics;
            // Full-size picture URLs, joined the same way.
            if (pics != null && !pics.isEmpty()) {
                StringBuilder picsStr = new StringBuilder();
                for (int k = 0; k < pics.size(); k++) {
                    Picture picture = pics.get(k);
                    if (k > 0) {
                        picsStr.append(",");
                    }
                    picsStr.append(picture.mUrl);
                }
                entity.setPics(picsStr.toString());
            }

            List<Audio> audios = item.audios;
            // Audio URLs, joined the same way.
            if (audios != null && !audios.isEmpty()) {
                StringBuilder audiosStr = new StringBuilder();
                for (int k = 0; k < audios.size(); k++) {
                    Audio audio = audios.get(k);
                    if (k > 0) {
                        audiosStr.append(",");
                    }
                    audiosStr.append(audio.mUrl);
                }
                entity.setAudios(audiosStr.toString());
            }

            // A resource fetched again replaces its earlier row with the same id, so counts and
            // media stay current.
            entityDao.insertOrReplace(entity);
            // The detail screen reads a post by id from this bucket, and its author from the
            // stored members.
            NoSQL.with(GlobalContext.getGlobalContext()).using(RtResource.class)
                    .save(new NoSQLEntity<>("roadtrust.resources", item.id, item));
            // Author accounts not yet stored are fetched in the background and saved when they
            // arrive. A failed fetch is ignored and tried again the next time a post by that
            // author arrives.
            if (!PersistUtils.hasTrendMember(item.accountId)) {
                AccountUtils.asyncFetchFriendInfo(item.accountId, new AccountUtils.AsyncFetchFriendInfoListener() {
                    @Override
                    public void success(Account account) {
                        PersistUtils.saveTrendMember(account);
                    }

                    @Override
                    public void failed() {
                    }
                });
            }
        }
        // Once per page, after all items are stored: page 0 saves endTime and posts REFRESH, and
        // other pages post MORE.
        //通知刷新数据库数据
        if (page == 0) {
            //刷新成功后才将此时间存到本地
            LocalStorage.setRtRefreshTime(endTime);
            // hasData is always true here, because count is at least 1.
            EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.REFRESH).setHasData(count > 0));
        } else {
            EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.MORE).setHasData(count > 0));
        }
    }

    /**
     * The request carries the current user's account id as well as the author's.
     */
    private ResourceListByAccountRequest getResourceListByAccountRequest() {
        ResourceListByAccountRequest request = new ResourceListByAccountRequest();
        request.accountId = AccountUtils.getAccountID();
        return request;
    }

    /**
     * Lists every author's resources for the current user, leaving out blacklisted content and not
     * limiting to friends.
     */
    private RtResourceListRequest getResourceListRequest() {
        RtResourceListRequest request = new RtResourceListRequest();
        request.mAccountId = AccountUtils.getAccountID();
        request.mExcludeBlackList = true;
        request.mOnlyShowFriends = false;
        return request;
    }
}
