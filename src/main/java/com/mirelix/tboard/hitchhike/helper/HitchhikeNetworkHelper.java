/*
 * Sends the current account's hitchhike trip requests to the REST server and keeps a local store,
 * HitchhikePersistHelper, in step with each successful reply. Each public method builds a request
 * from its arguments and the account id, sends it through one Retrofit service built once in the
 * enum constructor, and answers through the caller's listener. On success a method may first write
 * to the store (save, replace, update or delete tickets or the driver) and only then calls
 * onSuccess. On failure it forwards the RetrofitError unchanged and leaves the store as it was.
 * Passenger queries match tickets by customId, driver queries by knightId.
 */
package com.mirelix.tboard.hitchhike.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirelix.bike.BuildConfig;
import com.mirelix.bike.rest.model.response.Reply;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.LocationController;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.hitchhike.bean.Driver;
import com.mirelix.tboard.hitchhike.bean.SelectedAddress;
import com.mirelix.tboard.hitchhike.bean.TicketModel;
import com.mirelix.tboard.hitchhike.bean.TicketStatus;
import com.mirelix.tboard.hitchhike.listeners.OnBecomeDriverListener;
import com.mirelix.tboard.hitchhike.listeners.OnGetDriverInfoListener;
import com.mirelix.tboard.hitchhike.listeners.OnGetTicketsListener;
import com.mirelix.tboard.hitchhike.listeners.OnHitchhikeAcceptTripPlanListener;
import com.mirelix.tboard.hitchhike.listeners.OnHitchhikeCreateTripPlanListener;
import com.mirelix.tboard.hitchhike.listeners.OnPayHitchhikeListener;
import com.mirelix.tboard.hitchhike.listeners.OnTicketStatusChangeListener;
import com.mirelix.tboard.hitchhike.rest.AcceptTripPlanRequest;
import com.mirelix.tboard.hitchhike.rest.AcceptTripPlanResponse;
import com.mirelix.tboard.hitchhike.rest.BecomeDriverRequest;
import com.mirelix.tboard.hitchhike.rest.ChangeTicketStatusRequest;
import com.mirelix.tboard.hitchhike.rest.GetDriverInfoResponse;
import com.mirelix.tboard.hitchhike.rest.GetTicketsRequest;
import com.mirelix.tboard.hitchhike.rest.GetTicketsResponse;
import com.mirelix.tboard.hitchhike.rest.PassengerCreateTripPlanRequest;
import com.mirelix.tboard.hitchhike.rest.PassengerCreateTripPlanResponse;
import com.mirelix.tboard.hitchhike.rest.PayTripPlanRequest;
import com.mirelix.tboard.hitchhike.rest.PayTripPlanResponse;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * A single-element enum, so INSTANCE is created once, on first use, and its constructor has built
 * the service before any method can run.
 */
public enum HitchhikeNetworkHelper {

    INSTANCE;

    /**
     * The only state here: assigned in the constructor and shared by every network method.
     */
    private HitchhikeService hitchhikeService;

    HitchhikeNetworkHelper() {
        initRestService();
    }

    private void initRestService() {
        final OkHttpClient okHttpClient = new OkHttpClient();
        // A connect may take up to 30 s, each read up to 60 s and writing a body up to 120 s; past
        // a limit the call ends in failure with a RetrofitError.
        okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(30L, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(120L, TimeUnit.SECONDS);

        // serializeNulls sends request fields left null as JSON null instead of dropping them;
        // complex map key serialization writes maps with object keys as arrays of key-value pairs.
        final Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .create();

        // Adds the JSON Content-Type and Accept headers to every request the service sends.
        final RequestInterceptor restInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Accept", "application/json");
            }
        };

        // Only a debug build logs the headers and bodies of every request and response, account
        // ids, phone numbers and car plates included; a release build logs none.
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .setEndpoint(Constants.BASE_URI)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(restInterceptor)
                .setClient(new OkClient(okHttpClient))
                .build();

        // Retrofit builds the implementation from the annotations on HitchhikeService, appending
        // each path to Constants.BASE_URI.
        hitchhikeService = restAdapter.create(HitchhikeService.class);
    }

    /**
     * Posts a new trip for the passenger and, on success, hands the listener a TicketModel that
     * joins the server's id and status with the addresses, coordinates and departure time given
     * here; the ticket is not written to the store by this method.
     */
    public void passengerCreateTrip(SelectedAddress from, SelectedAddress to, long departureTime, final OnHitchhikeCreateTripPlanListener listener) {
        // Read once for the ticket's customId; it must parse as a long, or Long.valueOf in success
        // throws.
        final String accountId = AccountUtils.getAccountID();
        final PassengerCreateTripPlanRequest request = new PassengerCreateTripPlanRequest()
                .setAccountId(AccountUtils.getAccountID())
                .setStartLat(from.getLatitude())
                .setStartLng(from.getLongitude())
                .setEndLat(to.getLatitude())
                .setEndLng(to.getLongitude())
                .setFromaddress(from.getFullAddress())
                .setToaddress(to.getFullAddress())
                .setDepartureTime(departureTime);

        // Retrofit runs the request off the caller's thread and calls success or failure when it
        // ends.
        hitchhikeService.passengerCreateTrip(request, new Callback<PassengerCreateTripPlanResponse>() {
            @Override
            public void success(PassengerCreateTripPlanResponse resp, Response response) {
                // The reply gives only the trip id and status, so every other ticket field is
                // filled from the inputs of this call.
                final TicketModel ticket = new TicketModel();
                ticket.id = resp.idStatus.getRentTripId();
                ticket.status = resp.idStatus.getStatus();
                ticket.customId = Long.valueOf(accountId);
                ticket.toaddress = to.getFullAddress();
                ticket.fromaddress = from.getFullAddress();
                ticket.orderDepartureTime = departureTime;
                ticket.startLat = from.getLatitude();
                ticket.startLng = from.getLongitude();
                ticket.endLat = to.getLatitude();
                ticket.endLng = to.getLongitude();
                listener.onSuccess(ticket);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Accepts the trip at the driver's last known position, read when this method is called, and
     * on success marks the stored driver ticket ACCEPTED before telling the listener.
     */
    public void driverAcceptTrip(final String rentTripId, final OnHitchhikeAcceptTripPlanListener listener) {
        final double latitude = LocationController.getLastKnownLocation().getLatitude();
        final double longitude = LocationController.getLastKnownLocation().getLongitude();
        final AcceptTripPlanRequest request = new AcceptTripPlanRequest()
                .setAccountId(AccountUtils.getAccountID())
                .setRentTripId(rentTripId)
                .setLat(latitude)
                .setLng(longitude);
        hitchhikeService.driverAcceptTrip(request, new Callback<AcceptTripPlanResponse>() {
            @Override
            public void success(AcceptTripPlanResponse resp, Response response) {
                // rentTripId must be a numeric string for Long.valueOf; updating the store before
                // onSuccess lets a listener that reloads from it see ACCEPTED.
                HitchhikePersistHelper.INSTANCE.updateDriverTicketStatus(Long.valueOf(rentTripId), TicketStatus.ACCEPTED);
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Pays the given amount for the trip from the current account; on success the trip's ticket
     * leaves the passenger store.
     */
    public void passengerPayTrip(final String rentTripId, final float money, final OnPayHitchhikeListener listener) {
        final PayTripPlanRequest request = new PayTripPlanRequest()
                .setAccountId(AccountUtils.getAccountID())
                .setRentTripId(rentTripId)
                .setMoney(money);
        // The reply body is not read; reaching success is enough to drop the local ticket.
        hitchhikeService.passengerPayTrip(request, new Callback<PayTripPlanResponse>() {
            @Override
            public void success(PayTripPlanResponse resp, Response response) {
                // Remove the ticket from local storage.
                HitchhikePersistHelper.INSTANCE.deletePassengerTicket(Long.valueOf(rentTripId));
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Registers the current account as a driver of the given vehicle; on success it stores a
     * Driver built from the account id and the same brand and number for later reads from the
     * store.
     */
    public void becomeDriver(final String vehicleBrand, final String vehicleNumber, final OnBecomeDriverListener listener) {
        final BecomeDriverRequest request = new BecomeDriverRequest()
                .setAccountId(AccountUtils.getAccountID())
                .setVehicleBrand(vehicleBrand)
                .setVehicleNumber(vehicleNumber);
        hitchhikeService.becomeDriver(request, new Callback<Reply>() {
            @Override
            public void success(Reply resp, Response response) {
                final Driver driver = new Driver(Long.valueOf(AccountUtils.getAccountID()), vehicleBrand, vehicleNumber);
                HitchhikePersistHelper.INSTANCE.saveDriver(driver);
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Fetches one page of the driver's tickets using the waiting statuses. Page 0 replaces the
     * stored driver tickets (so tickets closed on the server leave), a later page is added.
     */
    public void getDriverUnfinishedTickets(final int page, final int size, final OnGetTicketsListener listener) {
        // Page number and size are sent as strings; the status set picks which tickets count.
        final GetTicketsRequest request = new GetTicketsRequest()
                .setKnightId(AccountUtils.getAccountID())
                .setStatus(TicketStatus.getInstance().getWaitingStatuses())
                .setPageNumber(String.valueOf(page))
                .setPageSize(String.valueOf(size));
        hitchhikeService.getTickets(request, new Callback<GetTicketsResponse>() {
            @Override
            public void success(GetTicketsResponse resp, Response response) {
                // A null data list becomes an empty one, and the copy keeps the list stored and
                // returned apart from the response object.
                final ArrayList<TicketModel> items = resp.data != null ? new ArrayList<>(resp.data) : new ArrayList<TicketModel>();

                // Example: page 0 with 3 tickets leaves exactly those 3 stored; page 1 with 2 more
                // then leaves 5. An empty page 0 clears the store and saves nothing.
                if (page == 0) {
                    HitchhikePersistHelper.INSTANCE.deleteDriverTickets();
                }
                HitchhikePersistHelper.INSTANCE.saveDriverTickets(items);

                listener.onSuccess(items);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Sends the same query as getDriverUnfinishedTickets, waiting statuses matched by knightId,
     * but the page only goes to the listener and the store is left as it is.
     */
    public void getDriverWaitingTickets(final int page, final int size, final OnGetTicketsListener listener) {
        final GetTicketsRequest request = new GetTicketsRequest()
                .setKnightId(AccountUtils.getAccountID())
                .setStatus(TicketStatus.getInstance().getWaitingStatuses())
                .setPageNumber(String.valueOf(page))
                .setPageSize(String.valueOf(size));
        hitchhikeService.getTickets(request, new Callback<GetTicketsResponse>() {
            @Override
            public void success(GetTicketsResponse resp, Response response) {
                final ArrayList<TicketModel> items = resp.data != null ? new ArrayList<>(resp.data) : new ArrayList<TicketModel>();
                listener.onSuccess(items);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Pages through the passenger's finished tickets, matched by customId; results go only to the
     * listener, never to the store.
     */
    public void getPassengerHistoryTickets(final int page, final int size, final OnGetTicketsListener listener) {
        final GetTicketsRequest request = new GetTicketsRequest()
                .setCustomId(AccountUtils.getAccountID())
                .setStatus(TicketStatus.getInstance().getFinishedStatuses())
                .setPageNumber(String.valueOf(page))
                .setPageSize(String.valueOf(size));
        hitchhikeService.getTickets(request, new Callback<GetTicketsResponse>() {
            @Override
            public void success(GetTicketsResponse resp, Response response) {
                final ArrayList<TicketModel> items = resp.data != null ? new ArrayList<>(resp.data) : new ArrayList<TicketModel>();
                listener.onSuccess(items);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * The passenger-side counterpart of getDriverUnfinishedTickets: page 0 replaces the stored
     * passenger tickets, a later page is added.
     */
    public void getPassengerUnfinishedTickets(final int page, final int size, final OnGetTicketsListener listener) {
        final GetTicketsRequest request = new GetTicketsRequest()
                .setCustomId(AccountUtils.getAccountID())
                .setStatus(TicketStatus.getInstance().getUnFinishedStatuses())
                .setPageNumber(String.valueOf(page))
                .setPageSize(String.valueOf(size));
        hitchhikeService.getTickets(request, new Callback<GetTicketsResponse>() {
            @Override
            public void success(GetTicketsResponse resp, Response response) {
                final ArrayList<TicketModel> items = resp.data != null ? new ArrayList<>(resp.data) : new ArrayList<TicketModel>();

                // Clearing happens only on page 0, so pages must be loaded from 0 upward; loading
                // page 1 alone adds to whatever is already stored.
                if (page == 0) {
                    HitchhikePersistHelper.INSTANCE.deletePassengerTickets();
                }
                HitchhikePersistHelper.INSTANCE.savePassengerTickets(items);

                listener.onSuccess(items);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Pages through the driver's finished tickets, matched by knightId; like the passenger
     * history, nothing is stored.
     */
    public void getDriverHistoryTickets(final int page, final int size, final OnGetTicketsListener listener) {
        final GetTicketsRequest request = new GetTicketsRequest()
                .setKnightId(AccountUtils.getAccountID())
                .setStatus(TicketStatus.getInstance().getFinishedStatuses())
                .setPageNumber(String.valueOf(page))
                .setPageSize(String.valueOf(size));
        hitchhikeService.getTickets(request, new Callback<GetTicketsResponse>() {
            @Override
            public void success(GetTicketsResponse resp, Response response) {
                final ArrayList<TicketModel> items = resp.data != null ? new ArrayList<>(resp.data) : new ArrayList<TicketModel>();
                listener.onSuccess(items);
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Answers from the store alone: null when the store does not mark this account as a driver,
     * otherwise the stored Driver.
     */
    public Driver getDriver() {
        return HitchhikePersistHelper.INSTANCE.isDriver() ? HitchhikePersistHelper.INSTANCE.getDriver() : null;
    }

    /**
     * Uses the stored driver when there is one and asks the server only otherwise; with a stored
     * driver the listener is called before this method returns.
     */
    public void getDriver(final OnGetDriverInfoListener listener) {
        final Driver driver = getDriver();
        if (driver != null) {
            listener.onSuccess(driver);
        } else {
            hitchhikeService.getDriverInfo(AccountUtils.getAccountID(), new Callback<GetDriverInfoResponse>() {
                @Override
                public void success(GetDriverInfoResponse resp, Response response) {
                    // A reply without a driver still counts as success and passes null, meaning
                    // the account has no driver record; only transport or HTTP errors reach
                    // onFailure.
                    if (resp.driver != null) {
                        final Driver driver = resp.driver;
                        // Saving lets later calls answer from the store instead of the server.
                        HitchhikePersistHelper.INSTANCE.saveDriver(driver);
                        listener.onSuccess(driver);
                    } else {
                        listener.onSuccess(null);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    listener.onFailure(error);
                }
            });
        }
    }

    /**
     * Sends only the trip id and new status, with no account id; on success the stored driver
     * ticket takes the same status and stays in the store.
     */
    public void changeDriverTicketStatus(final Long ticketId, final int status, final OnTicketStatusChangeListener listener) {
        final ChangeTicketStatusRequest request = new ChangeTicketStatusRequest()
                .setRentTripId(ticketId)
                .setStatus(status);
        hitchhikeService.changeTicketStatus(request, new Callback<Reply>() {
            @Override
            public void success(Reply reply, Response response) {
                HitchhikePersistHelper.INSTANCE.updateDriverTicketStatus(ticketId, status);
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Sends the same request as changeDriverTicketStatus with CANCELLED, but on success the ticket
     * is removed from the driver store rather than updated.
     */
    public void cancelDriverTicket(final Long ticketId, final OnTicketStatusChangeListener listener) {
        final ChangeTicketStatusRequest request = new ChangeTicketStatusRequest()
                .setRentTripId(ticketId)
                .setStatus(TicketStatus.CANCELLED);
        hitchhikeService.changeTicketStatus(request, new Callback<Reply>() {
            @Override
            public void success(Reply reply, Response response) {
                HitchhikePersistHelper.INSTANCE.deleteDriverTicket(ticketId);
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * The passenger counterpart: the same CANCELLED request, and on success the ticket leaves the
     * passenger store.
     */
    public void cancelPassengerTicket(final Long ticketId, final OnTicketStatusChangeListener listener) {
        final ChangeTicketStatusRequest request = new ChangeTicketStatusRequest()
                .setRentTripId(ticketId)
                .setStatus(TicketStatus.CANCELLED);
        hitchhikeService.changeTicketStatus(request, new Callback<Reply>() {
            @Override
            public void success(Reply reply, Response response) {
                HitchhikePersistHelper.INSTANCE.deletePassengerTicket(ticketId);
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                listener.onFailure(error);
            }
        });
    }

    /**
     * Retrofit 1 declarations: a method taking a Callback returns void and runs asynchronously,
     * while one returning a value, like getDriverInfoSync, blocks the calling thread until the
     * reply arrives.
     */
    private interface HitchhikeService {

        @POST("/roadtrust/v1/renttrips")
        public void passengerCreateTrip(@Body PassengerCreateTripPlanRequest request, Callback<PassengerCreateTripPlanResponse> callback);

        @POST("/roadtrust/v1/renttrips/accept")
        public void driverAcceptTrip(@Body AcceptTripPlanRequest request, Callback<AcceptTripPlanResponse> callback);

        @POST("/roadtrust/v1/renttrips/pay")
        public void passengerPayTrip(@Body PayTripPlanRequest request, Callback<PayTripPlanResponse> callback);

        @POST("/roadtrust/v1/drivers")
        public void becomeDriver(@Body BecomeDriverRequest request, Callback<Reply> callback);

        /**
         * One list endpoint serves all five ticket queries; the request's knightId or customId,
         * status set and paging decide what comes back.
         */
        @POST("/roadtrust/v1/renttrip/list")
        public void getTickets(@Body GetTicketsRequest request, Callback<GetTicketsResponse> callback);

        @GET("/roadtrust/v1/drivers/{driverId}")
        public GetDriverInfoResponse getDriverInfoSync(@Path("driverId") String driverId);

        @GET("/roadtrust/v1/drivers/{driverId}")
        public void getDriverInfo(@Path("driverId") String driverId, Callback<GetDriverInfoResponse> callback);

        /**
         * Used both for status changes and for cancels; each caller decides what then happens to
         * the local copy.
         */
        @POST("/roadtrust/v1/renttrip/status")
        public void changeTicketStatus(@Body ChangeTicketStatusRequest request, Callback<Reply> callback);
    }
}
