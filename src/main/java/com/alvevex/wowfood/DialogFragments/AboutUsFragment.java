/*
 * Shows a dialog whose heading is the type string it was created with and whose body is a fixed
 * text resource chosen by that string. newInstance stores the type and a second value in the
 * arguments, and onCreate reads them back. onViewCreated then fills the views and wires the back
 * control to dismiss the dialog. Both showing and dismissing allow state loss, so neither throws
 * once the host has saved its state.
 */
package com.alvevex.wowfood.DialogFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.wowfood.R;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link AboutUsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AboutUsFragment extends DialogFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "type";
    private static final String ARG_PARAM2 = "param2";
    public static final String TAG = "AboutUsFragment";

    /**
     * mParam1 holds the value stored under "type". It serves as the heading text and also as the
     * key that picks the body.
     */
    private String mParam1, mParam2;
    private LinearLayout llBack;
    private TextView tvType, tvContent;


    public AboutUsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AboutUsFragment.
     */
    public static AboutUsFragment newInstance(String param1, String param2) {
        AboutUsFragment fragment = new AboutUsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These literal keys match ARG_PARAM1 and ARG_PARAM2, so a change to either constant
            // must also be made here.
            mParam1 = getArguments().getString("type");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        llBack = view.findViewById(R.id.ll_back);
        tvType = view.findViewById(R.id.tv_type);
        tvContent = view.findViewById(R.id.tv_content);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing with state loss allowed matches the way show commits, so closing
                // after the host saved its state does not throw.
                dismissAllowingStateLoss();
            }
        });

        // The comparison ignores case, so "about us" also shows about_us. Any other type leaves
        // the body text as the layout defines it.
        tvType.setText(mParam1);
        if (mParam1.equalsIgnoreCase("About Us")) {
            tvContent.setText(R.string.about_us);
        }
        else if(mParam1.equalsIgnoreCase("Terms and Conditions")) {
            tvContent.setText(R.string.terms_conditions);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A plain DialogFragment.show commits normally and throws once the activity has saved its
        // state. Committing with state loss allowed avoids that, though the addition may then be
        // lost on restore.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

}
