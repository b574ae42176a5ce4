/*
 * Callback that receives the JSON item of a list row the user tapped.
 */
package com.pritatra.Fragment.adapter;

import com.alibaba.fastjson.JSONObject;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(JSONObject item);
}
