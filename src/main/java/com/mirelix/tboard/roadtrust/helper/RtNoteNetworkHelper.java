/*
 * Fetches the notes on a resource and sends new ones through the REST service, stores the returned
 * notes in the local note table, and announces changes with RtNoteRefreshEvent. Both calls are
 * asynchronous, and their results arrive in Retrofit callbacks. Only a response whose errorCode is
 * "0" touches the table or posts an event. Failures are logged, and a failed send also shows a
 * toast.
 */
package com.mirelix.tboard.roadtrust.helper;

import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.persistence.RtNoteEntity;
import com.mirelix.bike.persistence.RtNoteEntityDao;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.RtResourceNote;
import com.mirelix.bike.rest.model.request.RtLeaveNoteListRequest;
import com.mirelix.bike.rest.model.request.RtLeaveNoteNewRequest;
import com.mirelix.bike.rest.model.response.RtResourceNoteListResponse;
import com.mirelix.bike.rest.model.response.RtResourceNoteNewResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.roadtrust.event.RtNoteRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtNoteNetworkHelper {

    /**
     * The JVM initialises this holder class once, on first use, so the single instance is created
     * on the first getInstance call.
     */
    private static class RtNoteHelperHolder {
        private static RtNoteNetworkHelper INSTANCE = new RtNoteNetworkHelper();
    }

    private RtNoteNetworkHelper() {
    }

    public static RtNoteNetworkHelper getInstance() {
        return RtNoteHelperHolder.INSTANCE;
    }

    /**
     * A null page sends no paging fields; otherwise the page size is fixed at 10. Page 0 posts
     * REFRESH, and any other page, or null, posts MORE. For example, page 2 sends pageNumber "2"
     * and pageSize "10", then posts MORE.
     */
    public void getNoteList(String resourceId, final Integer page) {
        RtLeaveNoteListRequest request = new RtLeaveNoteListRequest();
        request.resId = resourceId;
        if (page != null) {
            request.pageNumber = String.valueOf(page);
            request.pageSize = String.valueOf(10);
        }
        RestClient.getRestNormalService().rtResourceListNote(request, new Callback<RtResourceNoteListResponse>() {
            @Override
            public void success(RtResourceNoteListResponse rtResourceNoteListResponse, Response response) {
                // Any other error code stores nothing and posts no event.
                if (rtResourceNoteListResponse.errorCode.equals("0")) {
                    RtNoteEntityDao entityDao = GlobalContext.getDaoSession().getRtNoteEntityDao();
                    List<RtResourceNote> data = rtResourceNoteListResponse.data.notes;
                    for (RtResourceNote item : data) {
                        // Only notes whose id is not yet stored are inserted, so rows already
                        // present are left as they are. Long.valueOf throws on an id that is not a
                        // number.
                        if (entityDao.load(Long.valueOf(item.noteId)) == null) {
                            RtNoteEntity entity = new RtNoteEntity();
                            entity.setId(Long.valueOf(item.noteId));
                            entity.setAccountId(item.accountId);
                            entity.setResourceId(item.resId);
                            entity.setCreateTime(item.createTime);
                            entity.setMessage(item.message);
                            entityDao.insertOrReplace(entity);
                        }
                    }
                    // Null must be checked before intValue, which would throw on a null Integer.
                    if (page != null && page.intValue() == 0) {
                        EventBus.getDefault().post(new RtNoteRefreshEvent(RtNoteRefreshEvent.Mode.REFRESH));
                    } else {
                        EventBus.getDefault().post(new RtNoteRefreshEvent(RtNoteRefreshEvent.Mode.MORE));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e(error);
            }
        });
    }

    /**
     * The note is sent as the currently logged-in account.
     */
    public void sendNote(String resourceId, String message) {
        RtLeaveNoteNewRequest request = new RtLeaveNoteNewRequest();
        request.accountId = AccountUtils.getAccountID();
        request.resId = resourceId;
        request.message = message;
        RestClient.getRestNormalService().rtResourceNewNote(request, new Callback<RtResourceNoteNewResponse>() {
            @Override
            public void success(RtResourceNoteNewResponse rtResourceNoteNewResponse, Response response) {
                if (rtResourceNoteNewResponse.errorCode.equals("0")) {
                    RtNoteEntityDao entityDao = GlobalContext.getDaoSession().getRtNoteEntityDao();
                    List<RtResourceNote> data = rtResourceNoteNewResponse.data;
                    // Each returned note replaces any row with the same id. One NEW_NOTE event is
                    // posted per note, so two notes give two events and an empty list gives none.
                    for (RtResourceNote item : data) {
                        RtNoteEntity entity = new RtNoteEntity();
                        entity.setId(Long.valueOf(item.noteId));
                        entity.setAccountId(item.accountId);
                        entity.setResourceId(item.resId);
                        entity.setCreateTime(item.createTime);
                        entity.setMessage(item.message);
                        entityDao.insertOrReplace(entity);
                        EventBus.getDefault().post(new RtNoteRefreshEvent(RtNoteRefreshEvent.Mode.NEW_NOTE));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                L.e(error);
                // Shows Retrofit's error message to the user through the application context.
                Toast.makeText(GlobalContext.getGlobalContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
