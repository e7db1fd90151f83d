/*
 * Shows one bundled image asset for a theme in a zoomable WebView with the action bar hidden,
 * choosing the image from the "barposition" extra that CategoryActivity sets.
 */
package me.zalrinor.ct;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class BardetailActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bardetail);
        getSupportActionBar().hide();

        WebView browser=findViewById(R.id.barwebView);

        browser.getSettings().setBuiltInZoomControls(true);
        Integer barPosition = getIntent().getIntExtra("barposition",0);

        String url = "file:///android_asset/t" + barPosition + ".jpg";

        browser.loadUrl(url);

    }



}
