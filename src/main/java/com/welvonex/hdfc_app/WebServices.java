/*
 * Retrofit interface for two form-encoded POST calls: one submits a solved jigsaw puzzle's time
 * for an event, image and access token, the other fetches that image's leaders. The event id is a
 * String in the first and an int in the second.
 */
package com.welvonex.hdfc_app;

import com.welvonex.hdfc_app.network.BaseResponse;
import com.welvonex.hdfc_app.network.LeadersResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebServices {
    @FormUrlEncoded
    @POST("/exide/API/event_api_call/jigsaw_puzzle")
    Call<BaseResponse> submitScore(@Field("event_id") String eventId,
                            @Field("api_access_token") String apiAccessToken
                            , @Field("image_name") String image_name,
                            @Field("solved_time") int solved_time);

    @FormUrlEncoded
    @POST("/exide/API/event_api_call/jigsaw_puzzle_leader")
    Call<LeadersResponse> getLeaders(@Field("event_id") int eventId,
                                   @Field("image_name") String image_name);
}
