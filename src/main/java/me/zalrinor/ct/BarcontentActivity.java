/*
 * Shows a fixed list of numbered textbook section titles in a filterable list and, when one is
 * tapped, opens BardetailActivity with that title's index. The titles array is the one source for
 * both the adapter rows and the click handler. Because typed filtering can hide rows, the handler
 * maps the tapped row back to an array index by matching its text rather than trusting the row
 * position.
 */
package me.zalrinor.ct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class BarcontentActivity extends AppCompatActivity {

    /**
     * Array order defines the index sent on tap, not the printed section number. With 18 entries
     * in part 1, "1.10" sits at index 9 and "2.1" at index 18. Reordering, inserting or removing
     * entries shifts every later index. Titles must stay distinct, because the lookup on tap
     * returns the first match.
     */
    private String[] titles = {
                "1.1 Природное и общественное в человеке. (Человек как результат биологической и социокультурной эволюции)",
                "1.2 Мировоззрение, его виды и формы",
                "1.3 Виды знаний",
                "1.4 Понятие истины, ее критерии",
                "1.5 Мышление и деятельность",
                "1.6 Потребности и интересы",
                "1.7 Свобода и необходимость в человеческой деятельности",
                "1.8 Системное строение общества: элементы и подсистемы",
                "1.9 Основные институты общества",
                "1.10 Понятие культуры. Формы и разновидности культуры",
                "1.11 Наука. Основные особенности научного мышления. Естественные и социально-гуманитарные науки",
                "1.12 Образование, его значимость для личности и общества",
                "1.13 Религия",
                "1.14 Искусство","1.15 Мораль","1.16 Понятие общественного прогресса","1.17 Многовариантность общественного развития (типы обществ)","1.18 Угрозы XXI века (глобальные проблемы)",
                "2.1 Экономика и экономическая наука","2.2 Факторы производства и факторные доходы","2.3 Экономические системы","2.4 Рынок и рыночный механизм. Спрос и предложение","2.5 Постоянные и переменные затраты","2.6 Финансовые институты. банковская система","2.7 Основные источники финансирования бизнеса",
                "2.8 Ценные бумаги","2.9 Рынок труда. Безработица","2.10 Виды, причины и последствия инфляции","2.11 Экономический рост и развитие. Понятие ВВП","2.12 Роль государства в экономике","2.13 Налоги",
                "2.14 Государственный бюджет",
                "2.15 Мировая экономика",
                "2.16 Рациональное экономическое поведение собственника, работника, потребителя, семьянина, гражданина",
                "3.1 Социальная стратификация и мобильность","3.2 Социальные группы","3.3 Молодежь как социальная группа","3.4 Этнические общности","3.5 Межнациональные отношения, этносоциальные конфликты, пути их разрешения","3.6 Конституционные принципы (основы) национальной политики в РФ",
                "3.7 Социальный конфликт","3.8 Виды социальных норм","3.9 Социальный контроль","3.10 Свобода и ответственность","3.11 Отклоняющееся поведение и его типы","3.12 Социальная роль","3.13 Социализация индивида","3.14 Семья и брак",
                "4.1 Понятие власти","4.2 Государство, его функции","4.3 Политическая система","4.4 Типология политических режимов","4.5 Демократия, ее основные ценности и признаки","4.6 Гражданское общество и государство","4.7 Политическая элита","4.8 Политические партии и движения","4.9 Средства массовой информации в политической системе",
                "4.10 Избирательная кампания в РФ",
                "4.11 Политический процесс",
                "4.12 Политическое участие",
                "4.13 Политическое лидерство","4.14 Органы государственной власти РФ",
                "4.15 Федеративное устройство России",
                "5.1 Право в системе социальных норм","5.2 Система российского права. Законотворческий процесс в РФ","5.3 Понятие и виды юридической ответственности","5.4 Конституция Российской Федерации. Основы конституционного строя РФ","5.5 Законодательство РФ о выборах",
                "5.6 Субъекты гражданского права","5.7 Организационно-правовые формы и правовой режим предпринимательской деятельности","5.8 Имущественные и неимущественные права",
                "5.9 Порядок приема на работу. Порядок заключения и расторжения трудового договора","5.10 Правовое регулирование отношений супругов. Порядок и условия заключения и расторжения брака",
        "5.11 Особенности административной юрисдикции","5.12 Право на благоприятную окружающую среду и способы его защиты","5.13 Международное право (международная защита прав человека в условиях мирного и военного времени)","5.14 Споры и порядок их рассмотрения","5.15 Основные правила и принципы гражданского процесса","5.16 Особенности уголовного процесса","5.17 Гражданство РФ","5.18 Воинская обязанность, альтернативная гражданская служба","5.19 Права и обязанности налогоплательщика","5.20 Правоохранительные органы. Судебная система"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain a view with id barcontentList, or findViewById returns null and
        // the setAdapter call below throws.
        setContentView(R.layout.activity_barcontent);

        final ListView listView = findViewById(R.id.barcontentList);
        // ArrayAdapter shows each string in the single TextView of simple_list_item_1 and is
        // Filterable, which the text filter enabled below relies on.
        listView.setAdapter (new ArrayAdapter (this, android.R.layout.simple_list_item_1, titles));
        // Typing narrows the visible rows to the titles that match, so a row's position can differ
        // from its index in titles.
        listView.setTextFilterEnabled(true);

        // Setting the title here replaces the activity's default label in the app bar.
        setTitle("Учебник Баранова");

        // The anonymous listener reads titles through the enclosing activity instance, so it
        // always sees the same array the adapter was built from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the visible row position to the array index. For example, if filtering
                // leaves only "2.13 Налоги" in row 0, getItemAtPosition(0) returns that string and
                // indexOf yields 30. The string comes from the adapter built on titles, so a match
                // is expected.
                position = Arrays.asList(titles).indexOf(parent.getItemAtPosition(position));
                Intent intent = new Intent ();
                // An explicit class target sends the intent straight to BardetailActivity instead
                // of resolving it by action.
                intent.setClass(BarcontentActivity.this, BardetailActivity.class);
                // The key "barposition" must match the one BardetailActivity reads. The value is
                // the clicked entry's 0-based index in titles, so tapping the first entry sends 0.
                intent.putExtra ("barposition", position);
                // This activity stays on the back stack, so pressing Back from the detail screen
                // returns to the list.
                startActivity(intent);
            }
        });
    }
}
