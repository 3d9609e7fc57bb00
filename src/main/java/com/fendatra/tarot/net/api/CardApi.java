/*
 * Retrofit declaration of the card list GET request, answered as an RxJava Observable of CardResp.
 */
package com.fendatra.tarot.net.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.fendatra.tarot.net.bean.CardResp;

public interface CardApi {

    int ENTRY_COMMON = 2;

    @GET("/card/List")
    Observable<CardResp> getCardList(@Query("entry") int entry,
                              @Query("horoscopeName") String horoscopeName);

}
