package com.fendatra.tarot.net.api;

import b.a.e_2;

import c.c.f;
import c.c.t;

import com.fendatra.tarot.net.bean.CardResp;

public interface CardApi {

    /**
     * Value sent as the entry query parameter.
     */
    int ENTRY_COMMON = 2;

    @f(a = "/card/List")
    e_2<CardResp> getCardList(@t(a = "entry") int entry,
                              @t(a = "horoscopeName") String horoscopeName);

}
