/*
 * Requests card details from /tarot/cardInfo, putting cardId into the shared parameters before
 * loading.
 */
package datahelper.api;

import lanvavex.data.LanvaVex;

public class CardInfoRequest extends BaseRequest {

	public CardInfoRequest() {
		super("/tarot/cardInfo");
	}

	public void loadCard(String cardId, LanvaVex.DataCallback datacallback) {
		mParams.put("cardId", cardId);
		mDm.loadData(mParams, datacallback);
	}
}
