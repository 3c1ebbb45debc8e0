/*
 * Loads one branch from the server and fills three text views with it. onCreateView inflates the
 * layout and, when arguments exist and the network is up, shows a progress dialog and starts the
 * request. The reply comes to loadListener, which dismisses the dialog and then either fills the
 * views or shows a toast. The back arrow hands ACTION_BACK to the host activity through the
 * FragmentInerfaces reference set in onAttach.
 */
package com.alvevex.wowfood.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ParamModel.CartModel;
import com.alvevex.wowfood.Model.ResponseModel.Branch;
import com.alvevex.wowfood.Model.ResponseModel.Result;
import com.alvevex.wowfood.R;
import com.alvevex.wowfood.Utils.CommonFunctions;
import com.alvevex.wowfood.Utils.Constants;
import com.alvevex.wowfood.webService.CustomLoader;
import com.android.volley.VolleyError;

/**
 * One branch of a restaurant ("branchId" argument), loaded through "branch_details": its name,
 * details and coordinates.
 */
public class BranchDetailsFragment extends Fragment {

    private TextView tvName, tvDetails, tvCoordinates;
    private ProgressDialog mProgressDialog;
    /**
     * The host activity, set in onAttach only when it implements FragmentInerfaces; otherwise it
     * stays null.
     */
    private FragmentInerfaces fragmentInerfaces;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_branch_details, container, false);
        tvName = view.findViewById(R.id.tv_name);
        tvDetails = view.findViewById(R.id.tv_details);
        tvCoordinates = view.findViewById(R.id.tv_coordinates);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentInerfaces.actions(Constants.ACTION_BACK, null);
            }
        });
        mProgressDialog = new ProgressDialog(getActivity());
        // With no arguments or no network, no request is made, the views keep their layout texts,
        // and a generic error toast shows.
        if (getArguments() != null && CommonFunctions.isNetworkAvailable(getContext())) {
            CartModel model = new CartModel();
            // The branch id travels in the item id field of a CartModel, and the BRANCH_DETAILS
            // url type chooses which call is made.
            model.setItem_id(getArguments().getString("branchId"));
            mProgressDialog.setMessage("Please Wait");
            mProgressDialog.show();
            new CustomLoader().loadTask(getActivity(), loadListener, Constants.UrlType.BRANCH_DETAILS, model);
        } else {
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInerfaces) {
            fragmentInerfaces = (FragmentInerfaces) context;
        }
    }

    private CustomLoader.LoadListener loadListener = new CustomLoader.LoadListener() {
        @Override
        public void onSuccess(Object out, String urlType) {
            // A reply that comes once this screen is detached has nowhere to show.
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Result responseModel = (Result) out;
            // The status must be "ok" in any case and the data must hold a branch. Otherwise the
            // server's message is shown and the views stay as they were.
            if (!responseModel.getStatus().equalsIgnoreCase("ok") || responseModel.getData() == null
                    || responseModel.getData().getBranch() == null) {
                Toast.makeText(getContext(), responseModel.getMsg(), Toast.LENGTH_LONG).show();
                return;
            }
            Branch branch = responseModel.getData().getBranch();
            // Only the first sub-entry supplies the name and details; a null or empty list leaves
            // both views unchanged.
            if (branch.getBranchSub() != null && branch.getBranchSub().size() > 0) {
                tvName.setText(branch.getBranchSub().get(0).getName());
                tvDetails.setText(branch.getBranchSub().get(0).getBranchDetails());
            }
            if (branch.getLatitude() != null && branch.getLongitude() != null) {
                // Shown only when both values are present, as "latitude, longitude": 23.6 and 58.4
                // give "23.6, 58.4".
                tvCoordinates.setText(branch.getLatitude() + ", " + branch.getLongitude());
            }
        }

        @Override
        public void onError(VolleyError error, String urlType) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            // Shows the server's joined error texts, or the generic error string when parsing
            // yields none.
            String message = ProfileFragment.serverErrors(error);
            Toast.makeText(getContext(), message.isEmpty() ? getString(R.string.error) : message, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResponseError(Exception error) {
            if (getContext() == null) return;
            mProgressDialog.dismiss();
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_LONG).show();
        }
    };
}
