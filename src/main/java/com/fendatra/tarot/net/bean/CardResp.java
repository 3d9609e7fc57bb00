/*
 * Binds the envelope's data type to CardEntityBean so Gson can deserialize it.
 */
package com.fendatra.tarot.net.bean;

import com.fendatra.tarot.net.bean.model.CardEntityBean;

public class CardResp extends BaseResp<CardEntityBean> {
}
