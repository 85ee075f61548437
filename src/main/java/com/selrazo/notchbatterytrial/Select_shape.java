/*
 * Picker that cannot be dismissed and that saves the chosen notch shape drawable, with the pixel
 * size CubeWallpaper scales it to, into the "colors" preferences. It also sets shape_set so
 * MainActivity stops opening it. Touches outside and the back button leave it open; only
 * save_shape finishes it.
 */
package com.selrazo.notchbatterytrial;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

public class Select_shape extends AppCompatActivity {
    private SharedPreferences colors;
    private RadioGroup radioGroup;
    private SharedPreferences.Editor prefedit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shape);
        this.setFinishOnTouchOutside(false);
        radioGroup=findViewById(R.id.shape_radio);
        colors=getSharedPreferences("colors",MODE_PRIVATE);
    }
    public void save_shape(View view){
        // Returns -1 when nothing is checked. Then no shape or size is written, but shape_set
        // still is, and CubeWallpaper uses its own defaults.
        int radiochoice=radioGroup.getCheckedRadioButtonId();
        prefedit=colors.edit();
        if (radiochoice==R.id.radioButton){
            prefedit.putInt("shape", R.drawable.a100);
            // Each choice overwrites any size entered in Settings with the size fixed for that
            // shape.
            prefedit.putInt("barW",375);
            prefedit.putInt("barH",102);
        }else if(radiochoice==R.id.radioButton3){
            prefedit.putInt("shape", R.drawable.a100b);
            prefedit.putInt("barW",340);
            prefedit.putInt("barH",102);
        }
        else if(radiochoice==R.id.radioButton4){
            prefedit.putInt("barW",490);
            prefedit.putInt("barH",100);
            prefedit.putInt("shape", R.drawable.a100c);
        }
        else if(radiochoice==R.id.radioButton2){
            prefedit.putInt("barW",161);
            prefedit.putInt("barH",141);
            prefedit.putInt("shape", R.drawable.a100d);
        }
        else if(radiochoice==R.id.radioButton5){
            prefedit.putInt("barW",290);
            prefedit.putInt("barH",90);
            prefedit.putInt("shape", R.drawable.a100e);
        }
        else if(radiochoice==R.id.radioButton6){
            prefedit.putInt("barW",290);
            prefedit.putInt("barH",90);
            prefedit.putInt("shape", R.drawable.a100f);
        }
        else if(radiochoice==R.id.radioButton7){
            prefedit.putInt("barW",179);
            prefedit.putInt("barH",79);
            prefedit.putInt("shape", R.drawable.a100g);
        }
        else if(radiochoice==R.id.radioButton8){
            prefedit.putInt("barW",490);
            prefedit.putInt("barH",100);
            prefedit.putInt("shape", R.drawable.a100h);
        }
        prefedit.putBoolean("shape_set",true);
        prefedit.commit();
        // Settings starts this picker with request code 1, and RESULT_OK answers that caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Empty, so back can't close the picker before a shape is saved.
     */
    @Override
    public void onBackPressed() {

    }
}
