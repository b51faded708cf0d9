/*
 * List data of TakeawayMenuBean items from BaseListData, plus one TakeawayStoreDetailBean that
 * stays null until setInfo.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.beans.BaseListData;

public class TakeAwayData extends BaseListData<TakeawayMenuBean> {

	private TakeawayStoreDetailBean info;

	public TakeawayStoreDetailBean getInfo() {
		return info;
	}

	public void setInfo(TakeawayStoreDetailBean info) {
		this.info = info;
	}
}
