/*
 * Callback that receives a push channel's type and its newly issued token.
 */
package com.welvorix.push;

public interface OnTokenRefreshListener {
  void onTokenRefresh(String pushType, String token);
}
