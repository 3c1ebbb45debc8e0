/*
 * Shows a list of item images as a horizontal, swipeable gallery. The list comes from the "images"
 * extra and the starting index from the optional "position" extra. A non-empty list is handed to
 * GalleryImageAdapter; a missing or empty list shows the empty text instead.
 */
package com.alvevex.wowfood.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.view.View;

import com.alvevex.wowfood.Adapters.GalleryImageAdapter;
import com.alvevex.wowfood.Model.ResponseModel.ItemImage;
import com.alvevex.wowfood.R;

import java.util.List;

public class ImageViewActivity extends AppCompatActivity {

    private RecyclerView rvItems;
    private TextView tvEmpty;
    private List<ItemImage> images;
    private LinearLayoutManager mLinearLayoutManager;
    private int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Unchecked cast: the "images" extra must hold a List of ItemImage.
            images = (List<ItemImage>) bundle.get("images");
            if (getIntent().hasExtra("position"))
                position = (int) bundle.get("position");
        }
        rvItems = findViewById(R.id.rv_items);
        tvEmpty = findViewById(R.id.tv_empty);
        rvItems.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvItems.setLayoutManager(mLinearLayoutManager);
        if (images != null && images.size() > 0) {
            rvItems.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            GalleryImageAdapter adapter = new GalleryImageAdapter(this, images);
            rvItems.setAdapter(adapter);
        } else {
            rvItems.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
        // Opens at the requested index; for example, position 2 shows the third image first.
        rvItems.scrollToPosition(position);
    }
}
