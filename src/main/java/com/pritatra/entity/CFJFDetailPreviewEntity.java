/*
 * Pairs a name with a balance, both Strings, with an empty constructor, a two-value constructor
 * and a toString that prints both.
 */
package com.pritatra.entity;

public class CFJFDetailPreviewEntity {

	// 预额名称
	private String accountName;
	// 预额金额
	private String Balance;

	public CFJFDetailPreviewEntity() {

	}

	/**
	 * The name comes first and the balance second. The field Balance differs from the parameter
	 * only by case, so no this prefix is needed.
	 */
	public CFJFDetailPreviewEntity(String accountName, String balance) {
		this.accountName = accountName;
		Balance = balance;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getBalance() {
		return Balance;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setBalance(String balance) {
		Balance = balance;
	}

	@Override
	public String toString() {
		return "CFJFDetailPreviewEntity [accountName=" + accountName + ", Balance=" + Balance
				+ "]";
	}

}
