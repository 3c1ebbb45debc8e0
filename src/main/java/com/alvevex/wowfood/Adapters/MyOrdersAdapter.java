/*
 * Lists past orders as expandable cards. The collapsed part shows the day and month of creation,
 * the first item's name and details, a status label with four step markers, and the totals.
 * Tapping a card toggles an item table built row by row from the order's items. Only one card is
 * expanded at a time; selectedPosition tracks it, and notifyDataSetChanged applies it by rebinding
 * every row. The re-order and delete buttons both call MyOrderClick.onReorderItemClick, told apart
 * by a flag of 1 or 0, and getDay and getMonth parse the "yyyy-MM-dd HH:mm:ss" creation strings.
 */
package com.alvevex.wowfood.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvevex.wowfood.Interfaces.MyOrderClick;
import com.alvevex.wowfood.Model.ResponseModel.Orders;
import com.alvevex.wowfood.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    List<Orders> orders;
    MyOrderClick myOrderClick;

    public MyOrdersAdapter(Context mContext, List<Orders> orders, MyOrderClick myOrderClick){
        this.mContext = mContext;
        this.orders = orders;
        this.myOrderClick = myOrderClick;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llContent,llItemDetails;
        private TextView tvDay, tvMonth,tvItemName,tvtemDescription,tvPrice,tvStatus,tvOrderTime,
                tvPreparingTime,tvDispatchedTime,tvDeliveredTime;
        private LinearLayout llTrackOrder,llPreparing,llDispatched,llDelivered;
        private TextView tvDeliveryCharge,tvTotal;
        private LinearLayout llItems,llReOrder;
        private Button btnDelete,btnReOrder;

        public MyViewHolder(View view){
            super(view);
            llContent = view.findViewById(R.id.ll_content);
            llItemDetails =view.findViewById(R.id.ll_item_details);
            tvDay = view.findViewById(R.id.tv_day);
            tvMonth = view.findViewById(R.id.tv_month);
            tvItemName = view.findViewById(R.id.tv_item_name);
            tvtemDescription = view.findViewById(R.id.tv_item_description);
            tvPrice = view.findViewById(R.id.tv_price);
            tvStatus = view.findViewById(R.id.tv_status);
            tvOrderTime = view.findViewById(R.id.order_time);
            tvPreparingTime = view.findViewById(R.id.preparing_time);
            tvDispatchedTime = view.findViewById(R.id.dispatched_time);
            tvDeliveredTime = view.findViewById(R.id.delivary_time);
            llTrackOrder = view.findViewById(R.id.ll_track);
            llPreparing = view.findViewById(R.id.ll_preparing);
            llDispatched = view.findViewById(R.id.ll_dispatched);
            llDelivered = view.findViewById(R.id.ll_delivered);
            tvDeliveryCharge = view.findViewById(R.id.tv_delivary_charges);
            tvTotal = view.findViewById(R.id.tv_total);
            llItems = view.findViewById(R.id.ll_items);
            llReOrder = view.findViewById(R.id.ll_re_order);
            btnDelete = view.findViewById(R.id.btn_delete);
            btnReOrder = view.findViewById(R.id.btn_re_order);

        }
    }

    /**
     * There is a single view type, so every holder is a MyViewHolder, which the cast in
     * onBindViewHolder relies on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item, parent, false);
        return new MyOrdersAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Details are hidden first so a recycled holder never carries an expanded panel into
        // another row.
        myViewHolder.llItemDetails.setVisibility(View.GONE);


        myViewHolder.btnReOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flag 1 asks for a re-order of the whole Orders object; position lets the
                // receiver find the row.
                myOrderClick.onReorderItemClick(orders.get(position), 1, position);

            }
        });
        myViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flag 0 on the same callback asks for deletion.
                myOrderClick.onReorderItemClick(orders.get(position), 0, position);

            }
        });

        myViewHolder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the expanded card sets -1 to collapse it; a tap on another card moves
                // the selection, and the rebind collapses the previous one.
                if(selectedPosition == position){
                    selectedPosition = -1;
                }else{
                    selectedPosition = position;
                }
                notifyDataSetChanged();
            }
        });

        // Because the panel was set to GONE just above, the inner check always finds it hidden
        // here, so the selected row is always shown expanded and collapsing goes through
        // selectedPosition.
        if(position == selectedPosition){

            if(myViewHolder.llItemDetails.getVisibility()==View.VISIBLE){

                myViewHolder.llItemDetails.setVisibility(View.GONE);
            }else {
                myViewHolder.llItemDetails.setVisibility(View.VISIBLE);
            }

        }else{

            myViewHolder.llItemDetails.setVisibility(View.GONE);

        }

        if(orders.get(position) != null){

            // The header shows the first ordered item; the price starts as the order's total
            // amount and is replaced below by the sum computed from the item lines.
            if(orders.get(position).getOrderItems() != null && orders.get(position).getOrderItems().size() > 0) {

                myViewHolder.tvItemName.setText(orders.get(position).getOrderItems().get(0).getItems().getItemSub().get(0).getName());
                myViewHolder.tvtemDescription.setText(orders.get(position).getOrderItems().get(0).getItems().getItemSub().get(0).getDetails());
                myViewHolder.tvPrice.setText("OMR " + orders.get(position).getTotalAmount());
            }

            // getDay and getMonth return null when the timestamp does not parse, which setText
            // shows as empty text.
            myViewHolder.tvDay.setText(getDay((orders.get(position).getCreatedAt())));
            myViewHolder.tvMonth.setText(getMonth((orders.get(position).getCreatedAt())));
            myViewHolder.tvDeliveryCharge.setText("OMR " + orders.get(position).getDeliveryCharge());
            myViewHolder.tvTotal.setText("OMR " + orders.get(position).getTotalAmount());

            // Every status entry is applied in list order, and later entries overwrite earlier
            // ones. Entries with codes 1, 2, 3 therefore end on "Dispatched", with the placed time
            // kept, the preparing and dispatched times set and the delivered marker disabled.
            // Codes other than 1 to 4 are ignored.
            if(orders.get(position).getStatus() != null && orders.get(position).getStatus().size() > 0){

                for(int i = 0; i < orders.get(position).getStatus().size(); i++){

                    if(orders.get(position).getStatus().get(i).getOrderStatus() == 1){
                        myViewHolder.tvStatus.setText("Order Placed");
                        myViewHolder.tvOrderTime.setText(orders.get(position).getStatus().get(i).getStatusUpdateTimestamp());
                        myViewHolder.tvPreparingTime.setText("");
                        myViewHolder.tvDispatchedTime.setText("");
                        myViewHolder.tvDeliveredTime.setText("");

                        myViewHolder.llTrackOrder.setBackgroundResource(R.drawable.circle_shape_disabled);
                        myViewHolder.llDelivered.setBackgroundResource(R.drawable.circle_shape_disabled);
                        myViewHolder.llDispatched.setBackgroundResource(R.drawable.circle_shape_disabled);
                        myViewHolder.llPreparing.setBackgroundResource(R.drawable.circle_shape_disabled);

                    }else if(orders.get(position).getStatus().get(i).getOrderStatus() == 2){
                        // Preparing lights only its own marker and clears the later timestamps,
                        // leaving the placed time from an earlier entry.
                        myViewHolder.tvStatus.setText("Preparing");
                        myViewHolder.tvPreparingTime.setText(orders.get(position).getStatus().get(i).getStatusUpdateTimestamp());
                        myViewHolder.llPreparing.setBackgroundResource(R.drawable.circle_shape);
                        myViewHolder.tvDispatchedTime.setText("");
                        myViewHolder.tvDeliveredTime.setText("");
                        myViewHolder.llTrackOrder.setBackgroundResource(R.drawable.circle_shape_disabled);
                        myViewHolder.llDelivered.setBackgroundResource(R.drawable.circle_shape_disabled);
                        myViewHolder.llDispatched.setBackgroundResource(R.drawable.circle_shape_disabled);


                    }else if(orders.get(position).getStatus().get(i).getOrderStatus() == 3){
                        myViewHolder.tvStatus.setText("Dispatched");
                        myViewHolder.tvDispatchedTime.setText(orders.get(position).getStatus().get(i).getStatusUpdateTimestamp());
                        myViewHolder.llDispatched.setBackgroundResource(R.drawable.circle_shape);
                        // Dispatched also lights the track marker, which codes 1 and 2 disable.
                        myViewHolder.llTrackOrder.setBackgroundResource(R.drawable.circle_shape);
                        myViewHolder.tvDeliveredTime.setText("");
                        myViewHolder.llDelivered.setBackgroundResource(R.drawable.circle_shape_disabled);

                    }else if(orders.get(position).getStatus().get(i).getOrderStatus() == 4){
                        myViewHolder.tvStatus.setText("Delivered");
                        // Delivered resets nothing else, so markers and times from earlier entries
                        // stay as they were.
                        myViewHolder.tvDeliveredTime.setText(orders.get(position).getStatus().get(i).getStatusUpdateTimestamp());
                        myViewHolder.llDelivered.setBackgroundResource(R.drawable.circle_shape);
                    }

                }
            }

            // Rows are rebuilt on every bind; without clearing, a recycled holder would append to
            // the rows from its previous order.
            myViewHolder.llItems.removeAllViews();

            if(orders.get(position).getOrderItems() != null && orders.get(position).getOrderItems().size() > 0){

                // This sums quantity times final item price across all lines. getFinalItemPrice is
                // a string, so a value Double.parseDouble cannot read throws NumberFormatException
                // out of the bind.
                double totalPrice = 0;

                for (int i = 0; i < orders.get(position).getOrderItems().size(); i++){

                    totalPrice = totalPrice + (orders.get(position).getOrderItems().get(i).getItemQty()
                            * (Double.parseDouble(orders.get(position).getOrderItems().get(i).getFinalItemPrice())));

                    LinearLayout rowView = new LinearLayout(mContext);
                    rowView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes raw pixels, so the 10 and 5 gaps do not scale with screen
                    // density.
                    lp.setMargins(0, 10, 0, 5);
                    rowView.setLayoutParams(lp);
                    // Weights 2, 1 and 1 out of a sum of 4 give the name half the row width and
                    // the quantity and total a quarter each.
                    rowView.setWeightSum(4f);

                    TextView textView = new TextView(mContext);
                    textView.setTextSize(12);
                    textView.setText(orders.get(position).getOrderItems().get(i).getItems().getItemSub().get(0).getName());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));


                    TextView textQuantity = new TextView(mContext);
                    textQuantity.setTextSize(12);
                    textQuantity.setText(String.valueOf(orders.get(position).getOrderItems().get(i).getItemQty()));
                    textQuantity.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

                    TextView textTotal = new TextView(mContext);
                    textTotal.setTextSize(12);
                    // The line total is computed and rounded to three decimals (the baisa) first.
                    textTotal.setText("OMR " + Math.round(orders.get(position).getOrderItems().get(i).getItemQty()
                            * (Double.parseDouble(orders.get(position).getOrderItems().get(i).getFinalItemPrice())) * 1000) / 1000.0);
                    textTotal.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

                    rowView.addView(textView);
                    rowView.addView(textQuantity);
                    rowView.addView(textTotal);

                    myViewHolder.llItems.addView(rowView);

                }

                // Both the header price and the footer total show the computed sum, rounded to
                // three decimals, instead of getTotalAmount: lines of 2 x 1.25 and 1 x 0.5 give
                // "OMR 3.0". The delivery charge is shown separately and is not added.
                myViewHolder.tvPrice.setText("OMR " + Math.round(totalPrice * 1000) / 1000.0);
                myViewHolder.tvTotal.setText("OMR " + Math.round(totalPrice * 1000) / 1000.0);
            }
        }

    }

    @Override
    public int getItemCount() {

        return orders.size();
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp to its two-digit day, logging and returning null
     * when parsing fails.
     */
    private String getDay(String dateString){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat d = new SimpleDateFormat("dd", Locale.US);

        try {
            String date = d.format(f.parse(dateString));

            return date;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same parsing as getDay but returns the three-letter English month abbreviation,
     * fixed by Locale.US.
     */
    private String getMonth(String dateString){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat d = new SimpleDateFormat("MMM", Locale.US);

        try {
            String month = d.format(f.parse(dateString));
            return month;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Index of the expanded card, -1 when none; set only by the card tap.
     */
    int selectedPosition = -1;
    private int type;


}
