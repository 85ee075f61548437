/*
 * Screen that edits the bar's width and height and opens the shape picker. Both fields are filled
 * from the "colors" preferences, and typing in either shows the apply button, whose
 * apply_dimensions saves both values. onResume reloads the stored sizes and the shape preview.
 * That shows changes made in Select_shape on return and drops unsaved edits.
 */
package com.selrazo.notchbatterytrial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

public class Settings extends AppCompatActivity {


    private SharedPreferences.Editor prefedit;
    private SharedPreferences colors;
    EditText editW;
    EditText editH;
    ImageButton shapeButton;
    int barW;
    int barH;
    int shape;
    int shapePreview;
    Button applyButt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);


        colors=getSharedPreferences("colors",MODE_PRIVATE);
        // One editor serves the activity's whole life; apply_dimensions puts values on it and
        // applies them.
        prefedit=colors.edit();
        barW=colors.getInt("barW",375);
        barH=colors.getInt("barH",105);

        editH= findViewById(R.id.editText2);
        editW= findViewById(R.id.editText);
        applyButt= findViewById(R.id.button3);
        shapeButton=findViewById(R.id.imageButton5);

        // These setText calls run before the watchers are added, so they don't reveal the apply
        // button.
        editW.setText(String.valueOf(barW));
        editH.setText(String.valueOf(barH));

        // Here it only fills shapePreview; onResume puts that image on the button.
        getShape();


        editH.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the apply button, even one that restores the stored value.
                applyButt.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editW.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyButt.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getShape();
        shapeButton.setImageResource(shapePreview);
        editW.setText(String.valueOf(colors.getInt("barW",375)));
        editH.setText(String.valueOf(colors.getInt("barH",105)));
        // Hidden after the setText calls, because those fire the watchers, which would otherwise
        // show the button.
        applyButt.setVisibility(View.INVISIBLE);

    }


    public void apply_dimensions(View view){
        applyButt.setVisibility(View.INVISIBLE);
        try {
            // Values below 1 are stored as 1, so 0 or -5 becomes 1 and the scaled bar keeps a
            // positive size.
            prefedit.putInt("barW",Math.max(1, Integer.valueOf(editW.getText().toString())));
            prefedit.putInt("barH",Math.max(1, Integer.valueOf(editH.getText().toString())));
        } catch (NumberFormatException e) {
            // An empty field or a number too large for an int saves nothing, and the button stays.
            applyButt.setVisibility(View.VISIBLE);
            return;
        }
        // Saves asynchronously. The wallpaper uses the new size once CubeWallpaper creates a new
        // engine.
        prefedit.apply();
    }

    public void shape_set(View view){


        // No result is read here. onResume, which runs on return, refreshes the preview and the
        // sizes Select_shape saved.
        startActivityForResult(new Intent(Settings.this, Select_shape.class),1);

    }

    /**
     * Maps the stored shape to its preview drawable. An unknown value leaves shapePreview
     * unchanged, which is 0 before any match.
     */
    public void  getShape(){
        shape=colors.getInt("shape", R.drawable.a100);
        if (shape==R.drawable.a100){
            shapePreview = R.drawable.b100;
        }else if (shape==R.drawable.a100b){
            shapePreview = R.drawable.b100b;
        }else if (shape==R.drawable.a100c){
            shapePreview = R.drawable.b100c;
        }else if (shape==R.drawable.a100d){
            shapePreview = R.drawable.b100d;
        }
       else if (shape==R.drawable.a100e){
            shapePreview = R.drawable.b100e;
        }
        else if (shape==R.drawable.a100f){
            shapePreview = R.drawable.b100f;
        }
        else if (shape==R.drawable.a100g){
            shapePreview = R.drawable.b100g;
        }
        else if (shape==R.drawable.a100h){
            shapePreview = R.drawable.b100h;
        }
    }
}
