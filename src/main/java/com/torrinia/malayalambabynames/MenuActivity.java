package com.torrinia.malayalambabynames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button per letter A to Z. A tap opens Home for that letter under
 * "selectedAlphabet" and finishes this screen, as Home.GoToMenu does the other way.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        View.OnClickListener openLetter = new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, Home.class);
                intent.putExtra("selectedAlphabet", ((Button) view).getText().toString());
                startActivity(intent);
                finish();
            }
        };
        GridLayout glAlphabets = findViewById(R.id.glAlphabets);
        for (char letter = 'A'; letter <= 'Z'; letter++) {
            Button btnAlphabet = new Button(this);
            btnAlphabet.setText(String.valueOf(letter));
            btnAlphabet.setOnClickListener(openLetter);
            glAlphabets.addView(btnAlphabet);
        }
    }
}
