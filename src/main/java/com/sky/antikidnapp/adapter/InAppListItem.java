/*
 * One purchasable tier in the in-app billing list: title, description, price and whether it is
 * already bought.
 */
package com.sky.antikidnapp.adapter;

public class InAppListItem {
	private String mTitle;
	private String mDescription;
	private String mPrice;
	private boolean mAlreadyPurchased;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		this.mDescription = description;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String price) {
		this.mPrice = price;
	}

	public boolean isAlreadyPurchased() {
		return mAlreadyPurchased;
	}

	public void setAlreadyPurchased(boolean alreadyPurchased) {
		this.mAlreadyPurchased = alreadyPurchased;
	}
}
