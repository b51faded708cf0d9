/*
 * Collects the fields of one takeaway order: contact, phone and address strings, a send fee,
 * member details and a list of OrderDetail lines. Most strings start as "" so getters return empty
 * text rather than null, with remark the exception.
 */
package au.com.valtevio.today.beans.life;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TakeawayOrderBean implements Serializable {
	
	public String weixin = "";
	public String orderAddressInfo = "";
	private String mSid = "";
	/**
	 * Starts empty so lines can be added at once; setmOrderDetailList replaces the reference, and
	 * getmOrderDetailList returns the live list, not a copy.
	 */
	private List<OrderDetail> mOrderDetailList = new ArrayList<TakeawayOrderBean.OrderDetail>();

	public List<OrderDetail> getmOrderDetailList() {
		return mOrderDetailList;
	}

	public void setmOrderDetailList(List<OrderDetail> mOrderDetailList) {
		this.mOrderDetailList = mOrderDetailList;
	}

	private String title = "";
	/**
	 * An int defaulting to 0, so an order whose fee was never set reads as no fee.
	 */
	private int send_fee = 0;
	private String contact = "";
	private String contactPhone = "";
	private String orderPhone = "";
	private String address = "";
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSend_fee() {
		return send_fee;
	}

	public void setSend_fee(int send_fee) {
		this.send_fee = send_fee;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getOrderPhone() {
		return orderPhone;
	}

	public void setOrderPhone(String orderPhone) {
		this.orderPhone = orderPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Declared without an initializer, so unlike the other strings, getRemark returns null until
	 * setRemark is called.
	 */
	private String remark;
	
	
	private String memberNickName = "";
	
	public String getMemberNickName() {
		return memberNickName;
	}

	public void setMemberNickName(String memberNickName) {
		this.memberNickName = memberNickName;
	}

	public String getMemberUid() {
		return memberUid;
	}

	public void setMemberUid(String memberUid) {
		this.memberUid = memberUid;
	}

	private String memberUid = "";
	
	public String getmPutAvatar() {
		return mPutAvatar;
	}

	public void setmPutAvatar(String mPutAvatar) {
		this.mPutAvatar = mPutAvatar;
	}

	private String mPutAvatar = "";
	
	/**
	 * A non-static inner class, so each OrderDetail keeps a reference to its enclosing
	 * TakeawayOrderBean, can be created only through an instance (order.new OrderDetail()), and
	 * serializes that enclosing bean along with itself.
	 */
	public class OrderDetail implements Serializable {
		
		private String name;
		/**
		 * Held as a String while num is an int, so computing a line total needs jiage parsed
		 * first; num starts at 0.
		 */
		private String jiage;
		private int num = 0;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getJiage() {
			return jiage;
		}
		public void setJiage(String jiage) {
			this.jiage = jiage;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}

	}
	
	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getOrderAddressInfo() {
		return orderAddressInfo;
	}

	public void setOrderAddressInfo(String orderAddressInfo) {
		this.orderAddressInfo = orderAddressInfo;
	}

	public String getmSid() {
		return mSid;
	}

	public void setmSid(String mSid) {
		this.mSid = mSid;
	}

}
