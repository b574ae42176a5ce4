// Stand-in for the yanzhenjie Fragment library (com.yanzhenjie.fragment): an androidx Fragment
// that stacks fragments in its activity's container, sets the activity's Toolbar, and finishes
// either itself (when started by another fragment) or its activity with the set result.
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class NoFragment extends Fragment {
    private Toolbar mToolbar;
    private int mResultCode = Activity.RESULT_CANCELED;

    public static <T extends NoFragment> T instantiate(Context context, Class<T> fragmentClass, Bundle bundle) {
        return fragmentClass.cast(Fragment.instantiate(context, fragmentClass.getName(), bundle));
    }

    /** Makes the toolbar the activity's action bar; this fragment then gets the menu callbacks. */
    public void setToolbar(Toolbar toolbar) {
        mToolbar = toolbar;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void displayHomeAsUpEnabled(int iconResId) {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(iconResId);
    }

    public void setTitle(String title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }

    /** Shows fragment over this one (this one is hidden until it finishes). */
    public void startFragmentForResquest(NoFragment fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(((View) getView().getParent()).getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    public void setResult(int resultCode) {
        mResultCode = resultCode;
    }

    public void finish() {
        if (getTargetFragment() != null) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().setResult(mResultCode);
            getActivity().finish();
        }
    }
}
