package pfly.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pfly.android.R;

/**
 * Login Details fragment to display user login information.
 * 
 */
public class LoginDetailsFragment extends PFBaseFragment {
    private View loginDetailsView;
    public static final String TAG = "LoginDetailsFragment";

    /**
     * 
     * Called when in inflate the login details screen.
     * 
     * @param inflater
     *            object of LayoutInflater class.
     * @param container
     *            object of ViewGroup class.
     * @param savedInstanceState
     *            object of Bundle class.
     * @return returns inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       loginDetailsView=inflater.inflate(R.layout.login_details, container, false);
       setRetainInstance(true);
       return loginDetailsView;
    }

}
