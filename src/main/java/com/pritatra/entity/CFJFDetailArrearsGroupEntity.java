/*
 * Pairs a period string with a total-amount string. Nothing here computes or checks the total;
 * callers supply it through the constructor or setter.
 */
package com.pritatra.entity;

public class CFJFDetailArrearsGroupEntity {

	private String accountPeriod;
	private String accountMoneyTotal;

	public CFJFDetailArrearsGroupEntity() {

	}

	/**
	 * Takes the period first, then the total; both are Strings, so swapping them still compiles.
	 */
	public CFJFDetailArrearsGroupEntity(String accountPeriod, String accountMoneyTotal) {
		this.accountPeriod = accountPeriod;
		this.accountMoneyTotal = accountMoneyTotal;
	}

	public String getAccountMoneyTotal() {
		return accountMoneyTotal;
	}

	public String getAccountPeriod() {
		return accountPeriod;
	}

	public void setAccountMoneyTotal(String accountMoneyTotal) {
		this.accountMoneyTotal = accountMoneyTotal;
	}

	public void setAccountPeriod(String accountPeriod) {
		this.accountPeriod = accountPeriod;
	}

}
