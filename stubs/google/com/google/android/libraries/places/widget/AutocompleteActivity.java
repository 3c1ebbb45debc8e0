/*
 * Unlike the Places SDK's autocomplete, which looks places up through Google's Places service,
 * this screen is built in code and returns only what the person types, so a place gets coordinates
 * only when they are entered.
 */
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * STAND-IN for the Places SDK's autocomplete screen: the person types a place's name and,
 * optionally, its latitude and longitude; "Use this place" returns them with RESULT_OK, and
 * coordinates that are not numbers return RESULT_ERROR.
 */
public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;

    EditText name, latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        name = field(layout, "Place name", InputType.TYPE_CLASS_TEXT);
        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        latitude = field(layout, "Latitude", number);
        longitude = field(layout, "Longitude", number);
        Button use = new Button(this);
        use.setText("Use this place");
        use.setOnClickListener(v -> choose());
        layout.addView(use);
        setContentView(layout);
    }

    private EditText field(LinearLayout layout, String hint, int type) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(type);
        layout.addView(field);
        return field;
    }

    private void choose() {
        Intent data = new Intent();
        String lat = latitude.getText().toString().trim();
        String lon = longitude.getText().toString().trim();
        if (name.getText().toString().trim().isEmpty()) {
            name.setError("Enter a place");
            return;
        }
        data.putExtra(Autocomplete.EXTRA_NAME, name.getText().toString().trim());
        if (!lat.isEmpty() || !lon.isEmpty()) {
            try {
                data.putExtra(Autocomplete.EXTRA_LATITUDE, Double.parseDouble(lat));
                data.putExtra(Autocomplete.EXTRA_LONGITUDE, Double.parseDouble(lon));
            } catch (NumberFormatException e) {
                data.putExtra(Autocomplete.EXTRA_STATUS, "The coordinates must be numbers");
                setResult(RESULT_ERROR, data);
                finish();
                return;
            }
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
