/*
 * Lists the sections of one theme and opens the chosen one. The launching intent gives the theme
 * number in "title" and the display name in "themeTitle", which becomes the screen title. The
 * second entry opens BardetailActivity with an image index, and any other entry opens Detail with
 * a raw resource name built from the theme number and list position.
 */
package me.zalrinor.ct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Order matters: the click handler treats each entry's index as its section number, so index 1
     * is the image entry and every other index becomes the suffix of a resource name.
     */
    private String[] titles = {"Теория","Теория (справочник П.А. Баранова)" ,"Задание 20", "Задания 21 - 24", "Задание 25", "Задание 26", "Задание 27","Задание 28","Задание 29"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ListView listView = findViewById(R.id.categoryList);

        ListAdapter listAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, titles);

        listView.setAdapter(listAdapter);

        listView.setTextFilterEnabled(true);

        Intent intent = getIntent();
        final String themeTitle = intent.getStringExtra("themeTitle");
        setTitle(themeTitle);
        // Defaults to 0 when the extra is missing, so resource names then start with "n0".
        final Integer intThemeNumber = intent.getIntExtra("title", 0);
        // Номер темы
        final String themeNumber = "n" + intent.getIntExtra("title", 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the clicked item back to its index in titles by its text, because text
                // filtering is enabled and a row position alone would not stay tied to the entry.
                position = Arrays.asList(titles).indexOf(parent.getItemAtPosition(position));
                Intent intent = new Intent();
                if (position==1) {
                    intent.setClass(CategoryActivity.this, BardetailActivity.class);
                    // BardetailActivity picks t<number>.jpg from this. The textbook adds 3.10
                    // "Свобода и ответственность" and has "Семья и брак" (theme 43) as 3.14 at
                    // index 47, so themes from 4.1 on sit one further on.
                    intent.putExtra("barposition", intThemeNumber == 43 ? 47
                            : intThemeNumber > 46 ? intThemeNumber + 1 : intThemeNumber);
                } else {
                    // For example, theme 5 at position 3 gives the name "n53", which Detail looks
                    // up as a raw resource.
                    intent.setClass(CategoryActivity.this, Detail.class);
                    // путь к файлу
                    intent.putExtra("title", themeNumber + position);
                    intent.putExtra("themeNumber", intThemeNumber);
                    intent.putExtra("themeTitle", themeTitle);

                    // Detail checks position together with themeNumber to choose between this
                    // resource and the demo page.
                    intent.putExtra("position", position);
                }
                startActivity(intent);
            }
        });
    }

}
