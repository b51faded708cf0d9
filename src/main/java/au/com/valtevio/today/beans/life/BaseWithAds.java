/*
 * Supplies shared jump and advertising fields to its subclasses and implements the _IdInterface
 * getters marked with @Override here, so subclasses inherit those members. Each getter returns its
 * stored field unchanged; the only indirection is getHeightShow, which forwards to getHeight_show.
 * The size fields start as empty strings, while the jump and ad fields start as null until a
 * setter runs.
 */
package au.com.valtevio.today.beans.life;

import au.com.valtevio.today.interfaces._IdInterface;

import java.io.Serializable;

public abstract class BaseWithAds implements Serializable,_IdInterface {

	private String jump_title;// 跳转标题
	private String jump_type;// 跳转类型

	@Override
	public String getJump_title() {
		return jump_title;
	}

	public void setJump_title(String jump_title) {
		this.jump_title = jump_title;
	}

	@Override
	public String getJump_type() {
		return jump_type;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	/**
	 * Width, height and height_show default to "" while every other field here defaults to null,
	 * so callers must handle empty or null depending on which field they read.
	 */
	private String width="";
	private String height="";
	private String height_show="";

	@Override
	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	@Override
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getHeight_show() {
		return height_show;
	}

	public void setHeight_show(String height_show) {
		this.height_show = height_show;
	}

	/**
	 * Interface method that forwards to getHeight_show, so both names read the same field, and
	 * overriding getHeight_show in a subclass also changes this result.
	 */
	@Override
	public String getHeightShow() {
		return getHeight_show();
	}
	private String ad_cover;

	@Override
	public String getAd_cover() {
		return ad_cover;
	}

	public void setAd_cover(String ad_cover) {
		this.ad_cover = ad_cover;
	}
	private String ad_logo;

	@Override
	public String getAd_logo() {
		return ad_logo;
	}

	public void setAd_logo(String ad_logo) {
		this.ad_logo = ad_logo;
	}
	private String az_apk;

	@Override
	public String getAz_apk() {
		return az_apk;
	}

	public void setAz_apk(String az_apk) {
		this.az_apk = az_apk;
	}
	private String az_htimg;

	@Override
	public String getAz_htimg() {
		return az_htimg;
	}

	public void setAz_htimg(String az_htimg) {
		this.az_htimg = az_htimg;
	}
	private String az_page;

	@Override
	public String getAz_page() {
		return az_page;
	}

	public void setAz_page(String az_page) {
		this.az_page = az_page;
	}
	private String az_url;

	@Override
	public String getAz_url() {
		return az_url;
	}

	public void setAz_url(String az_url) {
		this.az_url = az_url;
	}
	private String exp_games;

	@Override
	public String getExp_games() {
		return exp_games;
	}

	public void setExp_games(String exp_games) {
		this.exp_games = exp_games;
	}
	private String click_nums;

	@Override
	public String getClick_nums() {
		return click_nums;
	}

	public void setClick_nums(String click_nums) {
		this.click_nums = click_nums;
	}
	private String contactway;

	@Override
	public String getContactway() {
		return contactway;
	}

	public void setContactway(String contactway) {
		this.contactway = contactway;
	}
}
