/*
 * Builds one HTML page from raw resources and shows it in a WebView. The page joins "top", a body,
 * "advert" and "bottom" in that order. The body is the resource named by the "title" extra when
 * position or themeNumber is 0, and "demo" otherwise. readRawTextFile reads each part as text.
 */
package me.zalrinor.ct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Detail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        WebView browser;

        browser=findViewById(R.id.webView);

        Intent i = getIntent();
        final Integer themeNumber = i.getIntExtra("themeNumber", 0);
        final Integer position = i.getIntExtra("position", 0);
        final String themeTitle = i.getStringExtra("themeTitle");
        setTitle(themeTitle);

        String fileName = i.getStringExtra("title");

        Log.i("name", fileName);

        final Context context =  this.getBaseContext();
        // Names are resolved at runtime in the app package; an unknown name yields id 0, on which
        // openRawResource throws NotFoundException.
        String baseHTML = this.readRawTextFile(context, getResources().getIdentifier ("top", "raw", "me.zalrinor.ct"));

        // Вне первой темы и первого пункта вместо текста задания показывается демо
        if (position!=0 && themeNumber!=0){
            // For example, theme 5 at position 3 gets the demo, while theme 0 at any position, or
            // any theme at position 0, gets its own file.
            baseHTML = baseHTML + this.readRawTextFile(context, getResources().getIdentifier (
                    "demo", "raw", "me.zalrinor.ct"));
        } else {
            baseHTML = baseHTML + this.readRawTextFile(context, getResources().getIdentifier (fileName, "raw", "me.zalrinor.ct"));
        }



        baseHTML = baseHTML + this.readRawTextFile(context, getResources().getIdentifier("advert", "raw", "me.zalrinor.ct"));
        String pageHTML = baseHTML + this.readRawTextFile(context, getResources().getIdentifier("bottom", "raw", "me.zalrinor.ct"));

        browser.loadDataWithBaseURL(null, pageHTML,"text/html", "UTF-8",null);

    }

    /**
     * Appends '\n' after every line, the last included; returns null on a read error, which the
     * callers' string concatenation turns into the text "null".
     */
    private String readRawTextFile(Context ctx, int resId)
    {
        android.content.res.Resources res= ctx.getResources();
        InputStream inputStream = res.openRawResource(resId);

        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);

        StringBuilder text = new StringBuilder();

        try {
            String line;
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped reader and stream; a failure
                // to close is ignored.
                buffreader.close();
            } catch (IOException e) {
            }
        }
        return text.toString();

    }

}
