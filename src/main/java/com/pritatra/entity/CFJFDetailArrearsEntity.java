/*
 * Represents one line of a detail listing as six Strings, with an empty constructor, an all-fields
 * constructor and a toString that prints every field. The amount and period remain text, so sums
 * or sorting need parsing by the caller.
 */
package com.pritatra.entity;

public class CFJFDetailArrearsEntity {

	// 明细id
	private String accountId;
	// 消费名称
	private String accountName;
	// 年 月
	private String accountPeriod;
	// 备注
	private String accountMemo;
	// 消费类型
	private String accountType;
	// 消费金额
	private String accountMny;

	public CFJFDetailArrearsEntity() {

	}

	/**
	 * All six parameters are Strings, so passing them out of order still compiles and silently
	 * stores values in the wrong fields. Keep the order id, name, period, memo, type, amount.
	 */
	public CFJFDetailArrearsEntity(String accountId, String accountName, String accountPeriod, String accountMemo,
			String accountType, String accountMny) {
		this.accountId = accountId;
		this.accountName = accountName;
		this.accountPeriod = accountPeriod;
		this.accountMemo = accountMemo;
		this.accountType = accountType;
		this.accountMny = accountMny;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountMemo() {
		return accountMemo;
	}

	public String getAccountMny() {
		return accountMny;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getAccountPeriod() {
		return accountPeriod;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public void setAccountMemo(String accountMemo) {
		this.accountMemo = accountMemo;
	}

	public void setAccountMny(String accountMny) {
		this.accountMny = accountMny;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountPeriod(String accountPeriod) {
		this.accountPeriod = accountPeriod;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	@Override
	public String toString() {
		// Fields print in declaration order; for example, id "7" and amount "30" give
		// "CFJFDetailArrearsEntity [accountId=7, ..., accountMny=30]".
		return "CFJFDetailArrearsEntity [accountId=" + accountId + ", accountName=" + accountName
				+ ", accountPeriod=" + accountPeriod + ", accountMemo=" + accountMemo
				+ ", accountType=" + accountType + ", accountMny=" + accountMny + "]";
	}

}
