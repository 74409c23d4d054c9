/*
 * Builds the Retrofit layer through which the app calls its backend's user management, road
 * condition and interest endpoints. RestService declares each endpoint as an asynchronous method
 * that takes a request model or multipart parts and hands the parsed JSON response to a Callback.
 * RestClient turns that interface into two lazily created, cached implementations that share the
 * base URL, timeouts and null-serializing Gson converter. The two differ only in their request
 * interceptor: one sends a JSON Content-Type header, and the other leaves the content type to the
 * request body so multipart uploads keep their own. Callers get a service from getRestService or
 * getRestNormalService and can reuse the shared Gson instances to convert models the same way.
 */
package com.mirelix.bike.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirelix.bike.BuildConfig;
import com.mirelix.bike.rest.model.AccountListResponse;
import com.mirelix.bike.rest.model.AddRequest;
import com.mirelix.bike.rest.model.AdvertisementParams;
import com.mirelix.bike.rest.model.AdvertisementResponse;
import com.mirelix.bike.rest.model.CommentListRequestParams;
import com.mirelix.bike.rest.model.CommentListResponse;
import com.mirelix.bike.rest.model.FriendActionsRequest;
import com.mirelix.bike.rest.model.GroupCreateRequest;
import com.mirelix.bike.rest.model.ListResponseData;
import com.mirelix.bike.rest.model.ListUserRequest;
import com.mirelix.bike.rest.model.LoginRequest;
import com.mirelix.bike.rest.model.NewRankRequestParams;
import com.mirelix.bike.rest.model.NewRankResponse;
import com.mirelix.bike.rest.model.RangeListResponse;
import com.mirelix.bike.rest.model.RankResponse;
import com.mirelix.bike.rest.model.ResourceCommentRequest;
import com.mirelix.bike.rest.model.ResourceCommentResponse;
import com.mirelix.bike.rest.model.ResourceFetchParams;
import com.mirelix.bike.rest.model.ResourceFetchResponse;
import com.mirelix.bike.rest.model.ResourceListParams;
import com.mirelix.bike.rest.model.ResourceListResponse;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.rest.model.RtResourceListRequest;
import com.mirelix.bike.rest.model.RtResourceNearRequest;
import com.mirelix.bike.rest.model.SearchNearlyPersonRequest;
import com.mirelix.bike.rest.model.SearchResponse;
import com.mirelix.bike.rest.model.SearchUserRequest;
import com.mirelix.bike.rest.model.ThirdPartyRegisterRequestParams;
import com.mirelix.bike.rest.model.request.GetAccountRequest;
import com.mirelix.bike.rest.model.request.GetRtResourceCountRequest;
import com.mirelix.bike.rest.model.request.ResStatisticsRequest;
import com.mirelix.bike.rest.model.request.ResourceListByAccountRequest;
import com.mirelix.bike.rest.model.request.RtBlacklistRequest;
import com.mirelix.bike.rest.model.request.RtDeLikeResourceRequest;
import com.mirelix.bike.rest.model.request.RtDelResourceRequest;
import com.mirelix.bike.rest.model.request.RtLeaveNoteListRequest;
import com.mirelix.bike.rest.model.request.RtLeaveNoteNewRequest;
import com.mirelix.bike.rest.model.request.RtLikeResourceRequest;
import com.mirelix.bike.rest.model.request.UpdateGeoRequest;
import com.mirelix.bike.rest.model.response.GetAccountResponse;
import com.mirelix.bike.rest.model.response.MileageSummaryRankingResponse;
import com.mirelix.bike.rest.model.response.MileageSummaryResponse;
import com.mirelix.bike.rest.model.response.RtBlacklistResponse;
import com.mirelix.bike.rest.model.response.RtDelResourceResponse;
import com.mirelix.bike.rest.model.response.RtResourceDelikeResponse;
import com.mirelix.bike.rest.model.response.RtResourceLikeResponse;
import com.mirelix.bike.rest.model.response.RtResourceNoteListResponse;
import com.mirelix.bike.rest.model.response.RtResourceNoteNewResponse;
import com.mirelix.bike.rest.model.response.RtResourcesCountResponse;
import com.mirelix.bike.rest.model.response.RtResourcesList4AccountResponse;
import com.mirelix.bike.rest.model.response.RtResourcesListResponse;
import com.mirelix.bike.rest.model.response.SyncTrackListResponse;
import com.mirelix.bike.support.Constants;
import com.mirelix.tingterest.pojo.CategoryRequest;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class RestClient
{
	/**
	 * Every method returns void and takes a trailing Callback, so Retrofit runs the call
	 * asynchronously and reports either the converted response or a RetrofitError through that
	 * callback. Paths are relative to BASE_URL.
	 */
	public interface RestService
	{
		/**
		 * A multipart request carrying a single JSON-like string part named params; it must go
		 * through an adapter whose interceptor does not force a JSON Content-Type.
		 */
		@Multipart
		@POST("/usermgmt/v1/accounts/register")
		void register(@Part("params") TypedString params, Callback<RestResponse> cb);
		
		/**
		 * Sends the avatar file and the params string as separate multipart parts of one request.
		 */
		@Multipart
		@POST("/usermgmt/v1/accounts/update")
		void update(@Part("avatar") TypedFile avatar, @Part("params") TypedString params, Callback<RestResponse> cb);
		
		/**
		 * Registration and login by third party both post the same ThirdPartyRegisterRequestParams
		 * model and differ only in the path.
		 */
		@POST("/usermgmt/v1/accounts/register3rd")
		void thirdPartyRegister(@Body ThirdPartyRegisterRequestParams params, Callback<RestResponse> cb);
		
		@POST("/usermgmt/v1/accounts/login3rd")
		void thirdPartyLogin(@Body ThirdPartyRegisterRequestParams params, Callback<RestResponse> cb);
		
		@POST("/usermgmt/v1/accounts/updategeo")
		void updateGeo(@Body UpdateGeoRequest params, Callback<RestResponse> cb);
		
		@POST("/usermgmt/v1/accounts/login")
		void login(@Body LoginRequest request, Callback<RestResponse> cb);	
		
		@POST("/usermgmt/v1/friends/add")
		void add(@Body AddRequest request, Callback<RestResponse> cb);
		
		@POST("/usermgmt/v1/friends/accept")
		void accept(@Body AddRequest request, Callback<RestResponse> cb);
		
		@POST("/usermgmt/v1/friends/reject")
		void reject(@Body AddRequest request, Callback<RestResponse> cb);		
		
		@POST("/usermgmt/v1/accounts/list/geofence")
		void searchNearlyAccounts(@Body SearchNearlyPersonRequest request, Callback<AccountListResponse> cb);
		
		@POST("/usermgmt/v1/actions")
		void actions(@Body FriendActionsRequest request, Callback<RestResponse> cb);		

		/**
		 * Each field travels as its own text part rather than as a JSON body.
		 */
		@Multipart
		@POST("/usermgmt/v1/messages")
		void sendMessage(@Part("accountId") TypedString accountId, @Part("targetType") TypedString targetType, 
				@Part("targetId") TypedString targetId, @Part("message") TypedString message, Callback<RestResponse> cb);		
		
		@POST("/usermgmt/v1/mileages/new")
		void sendNewRanking(@Body NewRankRequestParams params, Callback<NewRankResponse> cb);
		
		@GET("/usermgmt/v1/mileages/summaries/ranking")
		void mileageSummaryRanking(@Query("accountId") String accountId, Callback<MileageSummaryRankingResponse> cb);
		
		/**
		 * The fixed query forSelf=true is part of the path, and the options map adds further query
		 * parameters next to it.
		 */
		@GET("/usermgmt/v1/mileages/summaries?forSelf=true")
		void mileageSummaryForAccount(@QueryMap Map<String, String> options, Callback<MileageSummaryResponse> cb);
		
		/**
		 * Shares its path with getRanking below; the two differ in how query parameters are passed
		 * and in the response model Gson fills.
		 */
		@GET("/usermgmt/v1/mileages/summaries")
		void mileageSummaryForFriends(@QueryMap Map<String, String> options, Callback<MileageSummaryResponse> cb);
		
		@POST("/usermgmt/v1/friends/list")
		void listUser(@Body ListUserRequest request, Callback<RestResponse> cb);
		
		@POST("/usermgmt/v1/accounts/search")
		void search(@Body SearchUserRequest request, Callback<SearchResponse> cb);
		
		/**
		 * Paging is passed as plain query parameters page and size.
		 */
		@GET("/usermgmt/v1/accounts")
		void listAccounts(@Query("page") int page, @Query("size") int size, Callback<AccountListResponse> cb);
		
		@GET("/usermgmt/v1/mileages/summaries")
		void getRanking(@Query("accountId") String accountId, Callback<RankResponse> cb);
		
		/**
		 * The id path segment is replaced by accountId, and the route file is uploaded with a
		 * params part; large files depend on the 120-second write timeout.
		 */
		@Multipart
		@POST("/roadtrust/v1/accounts/{id}/routes")
		void uploadRoadTrust(@Path("id") String accountId, @Part("params") TypedString params, @Part("file") TypedFile routeFile, Callback<RestResponse> cb);
		
		@GET("/roadtrust/v1/accounts/{id}/routes")
		void syncTracksList(@Path("id") String accountId, Callback<SyncTrackListResponse> cb);

		/**
		 * Shares the notes/new endpoint with rtResourceNewNote below, but uses different request
		 * and response models.
		 */
		@POST("/roadtrust/v1/notes/new")
		void addResourceComment(@Body ResourceCommentRequest request, Callback<ResourceCommentResponse> cb);

		/**
		 * Shares the notes/list endpoint with rtResourceListNote below, with different request and
		 * response models.
		 */
		@POST("/roadtrust/v1/notes/list")
		void getCommentList(@Body CommentListRequestParams params, Callback<CommentListResponse> cb);
		
		/**
		 * The request model comes from the tingterest pojo package, unlike the other request
		 * models.
		 */
		@POST("/tinterest/v1/category/list")
		void categoryList(@Body CategoryRequest params, Callback<ListResponseData> cb);
		
		@POST("/tinterest/v1/resources/list")
		void getResourceList(@Body ResourceListParams params,Callback<ResourceListResponse> cb);
		@POST("/roadtrust/v1/resources/fetch")
		void fetchOneResource(@Body ResourceFetchParams params,Callback<ResourceFetchResponse> cb);
		@POST("/tinterest/v1/advertisinges/getone")
		void getAdvertisementData(@Body AdvertisementParams params,Callback<AdvertisementResponse> cb);
		
		@POST("/usermgmt/v1/groups/new")
		void newGroup(@Body GroupCreateRequest request, Callback<RestResponse> cb);
		
		/**
		 * The boolean im is sent as a query parameter, giving a path like
		 * /usermgmt/v1/groups/{groupid}?im=true.
		 */
		@GET("/usermgmt/v1/groups/{groupid}")
		void getGroupDetail(@Path("groupid") String groupId, @Query("im") boolean im, Callback<RestResponse> cb);

		/**
		 * 路况相关
		 */
		// 获取附近路况信息
		@POST("/roadtrust/v1/resources/near")
		void rtResourceNear(@Body RtResourceNearRequest params,Callback<RangeListResponse> cb);

		// 添加黑名单
		@POST("/roadtrust/v1/accounts/{accountId}/blacklists")
		void rtAddBlacklist(@Path("accountId") String accountId,@Body RtBlacklistRequest params,Callback<RtBlacklistResponse> cb);

		// 修改黑名单
		@PUT("/roadtrust/v1/accounts/{accountId}/blacklists")
		void rtUpdateBlacklist(@Path("accountId") String accountId,@Body RtBlacklistRequest params,Callback<RtBlacklistResponse> cb);

		// 删除路况信息
		@POST("/roadtrust/v1/resources/delete")
		void rtDeleteResource(@Body RtDelResourceRequest params,Callback<RtDelResourceResponse> cb);

		// 获取用户路况信息列表
		@POST("/roadtrust/v1/resources/list")
		void rtResourceList(@Body RtResourceListRequest params,Callback<RtResourcesListResponse> cb);

		// 获取用户路况列表，包含路况信息
		@POST("/roadtrust/v1/resources/get")
		void rtResourceListByAccount(@Body ResourceListByAccountRequest params, Callback<RtResourcesList4AccountResponse> cb);

		// 获取路况统计数
		@POST("/roadtrust/v1/resources/count")
		void rtResourcesCount(@Body GetRtResourceCountRequest params, Callback<RtResourcesCountResponse> cb);

		// 路况点赞
		@POST("/roadtrust/v1/resources/vote")
		void resourceLike(@Body RtLikeResourceRequest params, Callback<RtResourceLikeResponse> cb);

		// 路况消赞
		@POST("/roadtrust/v1/resources/devote")
		void resourceDelike(@Body RtDeLikeResourceRequest params, Callback<RtResourceDelikeResponse> cb);

		// 添加路况信息留言
		@POST("/roadtrust/v1/notes/new")
		void rtResourceNewNote(@Body RtLeaveNoteNewRequest params, Callback<RtResourceNoteNewResponse> cb);

		// 获取路况信息留言列表
		@POST("/roadtrust/v1/notes/list")
		void rtResourceListNote(@Body RtLeaveNoteListRequest params, Callback<RtResourceNoteListResponse> cb);

		/**
		 * POST is used to read an account, with the lookup criteria in the JSON body.
		 */
		@POST("/usermgmt/v1/accounts/obtain")
		void accountGet(@Body GetAccountRequest params,
				Callback<GetAccountResponse> cb);

		@POST("/roadtrust/v1/resstatistics")
		void resStatistics(@Body ResStatisticsRequest params,
				Callback<RestResponse> cb);
	}
	
	/**
	 * Both adapters resolve every relative path in RestService against this one endpoint.
	 */
	private static final String BASE_URL = Constants.BASE_URI;
	 
	/**
	 * Cached multipart-capable service; it stays null until the first getRestService call.
	 */
	private static RestService restService;
	
	/**
	 * Cached JSON service; it stays null until the first getRestNormalService call.
	 */
	private static RestService restNormalService;
	
	/**
	 * Both adapters convert through this instance, so null fields are written as explicit JSON
	 * nulls. The quoted pattern makes the separators, the T and the trailing Z literal text around
	 * the numeric date fields.
	 */
	private static Gson mGson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").serializeNulls().create();
	
    /**
     * Same date pattern as mGson but without serializeNulls, so null fields are left out of the
     * JSON. No adapter here uses it; it is only handed out by getGsonNull.
     */
    private static Gson mGsonWithoutNulls = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();
	
	/**
	 * Fixes both headers to JSON for every request sent through restNormalService.
	 */
	private static RequestInterceptor restInterceptor = new RequestInterceptor() {
	    @Override
	    public void intercept(RequestFacade request) {
	    	request.addHeader("Content-Type", "application/json");
	    	request.addHeader("Accept", "application/json");
	    }
	};
	
	/**
	 * Sets only Accept, so the body's own content type (for example the multipart type with its
	 * boundary) is sent unchanged.
	 */
	private static RequestInterceptor restFormInterceptor = new RequestInterceptor() {
	    @Override
	    public void intercept(RequestFacade request) {
	    	request.addHeader("Accept", "application/json");
	    }
	};
	
	/**
	 * Builds the adapter behind restService; it is called from getRestService only while
	 * restService is still null.
	 */
	private static void createRestFormClient() {
		OkHttpClient client = new OkHttpClient();
		client.setReadTimeout(60, TimeUnit.SECONDS);
		client.setConnectTimeout(60, TimeUnit.SECONDS);
		// The write timeout is twice the read and connect timeouts, which gives large request
		// bodies such as route files and avatars up to 120 seconds to send.
		client.setWriteTimeout(120, TimeUnit.SECONDS);
		
		// Only a debug build logs the headers and bodies of every request and response, including
		// multipart parameters; a release build logs none.
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
		.setEndpoint(BASE_URL)
		.setConverter(new GsonConverter(mGson))
		.setRequestInterceptor(restFormInterceptor)
		.setClient(new OkClient(client))
		.build();
		
		// Retrofit creates a dynamic proxy that maps each annotated RestService method to an HTTP
		// call.
		restService = restAdapter.create(RestService.class);
	}
	
	/**
	 * Repeats createRestFormClient with the same timeouts, endpoint, converter and logging; only
	 * the interceptor differs.
	 */
	private static void createRestNormalClient() {
		OkHttpClient client = new OkHttpClient();
		client.setReadTimeout(60, TimeUnit.SECONDS);
		client.setConnectTimeout(60, TimeUnit.SECONDS);
		client.setWriteTimeout(120, TimeUnit.SECONDS);
		
		// restInterceptor here adds the JSON Content-Type to every request made through this
		// adapter.
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
		.setEndpoint(BASE_URL)
		.setConverter(new GsonConverter(mGson))
		.setRequestInterceptor(restInterceptor)
		.setClient(new OkClient(client))
		.build();
		
		restNormalService = restAdapter.create(RestService.class);
	}

	/**
	 * Builds the form service on the first call and returns the cached instance on every later
	 * call.
	 */
	public static RestService getRestService() {
		if (restService == null) {
			createRestFormClient();
		}
		
		return restService;
	}
	
	/**
	 * Builds the JSON service on the first call and returns the cached instance on every later
	 * call.
	 */
	public static RestService getRestNormalService() {
		if (restNormalService == null) {
			createRestNormalClient();
		}
		
		return restNormalService;
	}
	
	/**
	 * Returns the same null-serializing Gson the adapters use, so models converted by hand match
	 * what goes over the wire.
	 */
	public static Gson getGson() {
		return mGson;
	}
	
	/**
	 * Returns mGsonWithoutNulls, the instance that omits null fields, despite the Null in the
	 * method name.
	 */
	public static Gson getGsonNull(){
		return mGsonWithoutNulls;
	}
}
