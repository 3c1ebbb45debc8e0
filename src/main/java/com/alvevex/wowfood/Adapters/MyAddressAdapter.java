/*
 * Shows the saved addresses in a RecyclerView, one address_item row each. Edit, delete and select
 * taps on a row become calls to FragmentInerfaces.actions with codes 70, 71 and 72 and a Bundle.
 * onBindViewHolder builds the multi-line address text and uses isFromDrawer to decide whether the
 * checkbox shows. The select tap writes selectedPosition and rebinds every row, so only that row's
 * checkbox stays checked. The constructor keeps the caller's list by reference, so a caller that
 * changes it must notify the adapter itself.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.wowfood.Interfaces.FragmentInerfaces;
import com.alvevex.wowfood.Model.ResponseModel.Address;
import com.alvevex.wowfood.R;

import java.io.Serializable;
import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<MyAddressAdapter.MyViewHolder> {

    private Context mContext;
    private List<Address> addressList;
    /**
     * When true the checkbox is hidden on every row, but the llCheck tap is still attached, since
     * only the checkbox visibility depends on this flag.
     */
    boolean isFromDrawer;
    FragmentInerfaces fragmentInerfaces;

    public MyAddressAdapter(Context mContext, List<Address> addressList, boolean isFromDrawer, FragmentInerfaces fragmentInerfaces){
        this.mContext = mContext;
        this.addressList = addressList;
        this.isFromDrawer = isFromDrawer;
        this.fragmentInerfaces = fragmentInerfaces;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAddress;
        private LinearLayout llEdit, llDelete;
        private AppCompatCheckBox checkBox;
        private LinearLayout llCheck;

        public MyViewHolder(View view){
            super(view);
            tvAddress = view.findViewById(R.id.tv_address);
            llEdit = view.findViewById(R.id.ll_edit);
            llDelete = view.findViewById(R.id.ll_delete);
            checkBox = view.findViewById(R.id.check);
            llCheck = view.findViewById(R.id.ll_check);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        return new MyAddressAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The checked state is set on every bind because recycled holders keep their last value;
        // -1 matches no row, so nothing is checked before the first select tap.
        if(position == selectedPosition){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        if(addressList.get(position) != null){

            String address = "";

            if(addressList.get(position).getAddressLine1() != null){
                address = addressList.get(position).getAddressLine1() + "\n";
            }
            if(addressList.get(position).getAddressLine2() != null){
                address += addressList.get(position).getAddressLine2() + "\n";
            }
            if(addressList.get(position).getPoBox() != null){
                address += addressList.get(position).getPoBox() + "\n";
            }

            if(addressList.get(position).getCity() != null){
                address += addressList.get(position).getCity() + "\n";
            }
            if(addressList.get(position).getPostCode() != null){
                address += addressList.get(position).getPostCode();
            }

            holder.tvAddress.setText(address);

            if(isFromDrawer) {

                holder.checkBox.setVisibility(View.GONE);

            }else{

                holder.checkBox.setVisibility(View.VISIBLE);

            }

            holder.llEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Code 70 hands over the whole Address object; the cast requires Address to
                    // implement Serializable, or the tap throws ClassCastException.
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("address", (Serializable) addressList.get(position));
                    fragmentInerfaces.actions(70, mBundle);

                }
            });

            holder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Code 71 sends the id as a string plus the row position so the receiver can
                    // remove the row; position is the one captured at this row's last bind.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("address_id", String.valueOf(addressList.get(position).getId()));
                    mBundle.putInt("position", position);
                    fragmentInerfaces.actions(71, mBundle);

                }
            });

            holder.llCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The selection is stored before the rebind so every row's bind compares
                    // against the new value; code 72 then reports the chosen Address.
                    selectedPosition = position;
                    notifyDataSetChanged();

                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("address", (Serializable) addressList.get(position));
                    fragmentInerfaces.actions(72, mBundle);

                }
            });

        }

    }

    @Override
    public int getItemCount() {

        return addressList.size();

    }

    /**
     * Index of the checked row, -1 for none; written only by the llCheck tap and read in
     * onBindViewHolder.
     */
    int selectedPosition = -1;

}
