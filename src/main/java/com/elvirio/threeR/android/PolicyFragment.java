package com.elvirio.threeR.android;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Fragment showing the privacy policy.
 * Use the {@link PolicyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PolicyFragment extends BaseFragment {
    public static final String TAG = "PolicyFragment";

    private OnFragmentInteractionListener mListener;
    private WebView policyWebView;
    private TextView title;
    private ImageButton backButton;

    /**
     * Takes no arguments; the page shown is fixed in onCreateView.
     */
    public static PolicyFragment newInstance() {
        PolicyFragment fragment = new PolicyFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_policy, container, false);
        backButton = (ImageButton) view.findViewById(R.id.backButton);
        title = (TextView)view.findViewById(R.id.title);
        policyWebView = (WebView)view.findViewById(R.id.policyWebView);

        menuButton = (ImageButton)view.findViewById(R.id.menuButton);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button opens the navigation drawer, and the back button returns to the
                // top screen.
                openDrawer();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        // Uses the same string as the drawer's policy row.
        title.setText(getString(R.string.title_policy));

        // プライバシーポリシーのページを表示
        String url = "https://system.example/PrivacyPolicy.html";
        // The policy page is loaded over the network each time the view is created.
        policyWebView.loadUrl(url);

        return view;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
