/*
 * Shows the user's ranking text and a list of ranks fetched from the server. onCreate binds the
 * views and then starts two independent asynchronous requests. getMyRanking first shows the
 * locally stored rank and replaces it when the server answers. getRank fills the shared list and
 * the adapter built around it. Both requests update views from their Retrofit callbacks, so they
 * rely on the views bound in onCreate.
 */
package com.mirelix.tboard.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirelix.bike.R;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Rank;
import com.mirelix.bike.rest.model.RankResponse;
import com.mirelix.bike.rest.model.response.MileageSummaryRankingResponse;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.ui.adapter.RankingAdapter;
import com.mirelix.tboard.ui.tools.L;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankingActivity extends ActivityBase {

    /**
     * Fields are package-visible so the ButterKnife binder can assign them.
     */
    @Bind(R.id.rankingListView)
    ListView rankListView;

    @Bind(R.id.ranking)
    TextView rankingView;
    /**
     * Created on the first successful getRank and refilled in place afterwards; this same instance
     * is the one handed to the adapter.
     */
    public List<Rank> list;

    public RankingAdapter rankingadapter;

    @Bind(R.id.img_rank_back)
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Binding has to follow setContentView, because the binder looks up views in the inflated
        // layout, and getMyRanking writes to rankingView straight away.
        ButterKnife.bind(this);
        getMyRanking();
        getRank();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            // The settings item is consumed without any action.
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void getRank(){
        RestClient.getRestNormalService().getRanking(AccountUtils.getAccountID(), new Callback<RankResponse>() {
            @Override
            public void success(RankResponse rankResponse, Response response) {
                if(response.getStatus() == 200){
                    // Only an error code of "0" with non-empty data replaces the list; an empty or
                    // failing response, like a network failure, leaves the previous rows on
                    // screen.
                    if(rankResponse.mErrorCode.equals("0") && rankResponse.mData != null && rankResponse.mData.size() > 0){
                        if(list == null)
                            list = new ArrayList<Rank>();

                        if(list.size()>0)
                            list.clear();

                        list.addAll(rankResponse.mData);

                        // The adapter is created and attached only on the first success; later
                        // responses just notify it.
                        if (rankingadapter == null){
                            rankingadapter = new RankingAdapter(RankingActivity.this,list);
                            rankListView.setAdapter(rankingadapter);
                        }
                        rankingadapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    public void getMyRanking(){
        // The stored rank is shown immediately as a placeholder until the server's ranking
        // arrives.
        long myRank = AccountUtils.getRank();
        String rank = getString(R.string.my_ranking_is,myRank);
        rankingView.setText(rank);
        RestClient.getRestNormalService().mileageSummaryRanking(AccountUtils.getAccountID(), new Callback<MileageSummaryRankingResponse>() {
            @Override
            public void success(MileageSummaryRankingResponse rankResponse, Response response) {
                if (response.getStatus() == 200) {
                    if (rankResponse.errorCode.equals("0")) {
                        String newrank = getString(R.string.my_ranking_is,rankResponse.data.ranking);
                        rankingView.setText(newrank);
                    }
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // A failure is only logged, so the stored rank stays on screen.
                L.e(error);
            }
        });
    }

    /**
     * The binder's debounced click listener on the back image calls this method.
     */
    @OnClick(R.id.img_rank_back)
    public void back(){
        finish();
    }
}
