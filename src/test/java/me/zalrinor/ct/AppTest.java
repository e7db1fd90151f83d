/*
 * Robolectric tests that drive the app's screens the way a user would: launch the main theme list
 * or the textbook contents, tap rows, then start the next activity from the intent each tap
 * produced. The static helpers chain together, so `page` runs `openEntry`, which runs `openTheme`,
 * which builds and resumes each screen in turn. The tests check the intent extras that link the
 * screens, the HTML and image a detail screen loads, and that packaged raw resources and image
 * assets exist.
 */
package me.zalrinor.ct;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Filterable;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String THEME_12 = "1.13. Религия";

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("me.zalrinor.ct");
    }

    /** Starts the launcher entry of the given class, as the launcher does. */
    private static <T extends Activity> T launch(Class<T> type) {
        // Making the launcher intent explicit for `type` lets the test reach one specific launcher
        // activity even though the package declares more than one.
        return start(type, launcher().setClassName("me.zalrinor.ct", type.getName()));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // `setup()` moves the activity through create, start and resume, so its lists and web
        // views are populated before the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Taps a row and returns the intent that the tap started. */
    private static Intent tap(Activity activity, ListView list, int position) {
        // No row view is passed, and the id is given the same value as the position; the
        // activity's click handling sees only these numbers.
        list.performItemClick(null, position, position);
        // Reads the intent recorded by the shadow activity instead of starting anything, so the
        // caller can inspect the extras or pass the intent on to `start`.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent openTheme(int number) {
        MainActivity main = launch(MainActivity.class);
        return tap(main, list(main, R.id.listView), number);
    }

    private static Intent openEntry(int theme, int position) {
        CategoryActivity category = start(CategoryActivity.class, openTheme(theme));
        return tap(category, list(category, R.id.categoryList), position);
    }

    private static String page(int theme, int position) {
        return page(start(Detail.class, openEntry(theme, position)));
    }

    private static String page(Detail detail) {
        // The page is built as an HTML string and handed to `loadDataWithBaseURL`, so the test
        // returns that string rather than a URL.
        return shadowOf((WebView) detail.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL().data;
    }

    /** Narrows the list as typed text does, and lets the filter's thread and then the UI finish. */
    private static void filter(ListView list, String text) {
        ((Filterable) list.getAdapter()).getFilter().filter(text);
        // Filtering runs on a worker thread, so those loopers are idled first; if the main looper
        // went first, no results would have been posted yet and the list would keep its old count.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Every caller passes text that matches exactly one row, so the rest of the test can
        // always tap position 0.
        assertEquals(1, list.getCount());
    }

    private static int[] head(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // Returns the first two bytes; `read` gives -1 if the asset is shorter than that.
            return new int[] {in.read(), in.read()};
        }
    }

    @Test
    public void launcherFindsMainAndTextbook() {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher(), 0)) {
            // Collects the class names of every activity answering the launcher intent in this
            // package, so the test passes whatever order the package manager uses.
            names.add(info.activityInfo.name);
        }
        assertTrue(names.contains(MainActivity.class.getName()));
        assertTrue(names.contains(BarcontentActivity.class.getName()));
    }

    @Test
    public void mainOpensTappedTheme() {
        MainActivity main = launch(MainActivity.class);
        assertEquals(82, list(main, R.id.listView).getCount());
        // Row 12 comes back with the title "1.13", so list positions count from zero while theme
        // titles count from 1.1.
        Intent intent = tap(main, list(main, R.id.listView), 12);
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        // The "title" extra holds the tapped position as an int, not text.
        assertEquals(12, intent.getIntExtra("title", -1));
        assertEquals(THEME_12, intent.getStringExtra("themeTitle"));
    }

    @Test
    public void categoryOpensReferenceAndEntries() {
        CategoryActivity category = start(CategoryActivity.class, openTheme(12));
        assertEquals(THEME_12, category.getTitle().toString());
        ListView list = list(category, R.id.categoryList);
        assertEquals(9, list.getCount());

        Intent reference = tap(category, list, 1);
        assertEquals(BardetailActivity.class.getName(), reference.getComponent().getClassName());
        // For theme 12 the textbook reference is the same section number, but the next two lines
        // show that some later themes map to different sections.
        assertEquals(12, reference.getIntExtra("barposition", -1));
        // The textbook has 3.10 "Свобода и ответственность" and puts "Семья и брак" last as 3.14.
        assertEquals(47, openEntry(43, 1).getIntExtra("barposition", -1));
        assertEquals(48, openEntry(47, 1).getIntExtra("barposition", -1));

        Intent task = tap(category, list, 3);
        assertEquals(Detail.class.getName(), task.getComponent().getClassName());
        // The resource name joins "n", the theme number and the position: theme 12, row 3 gives
        // "n123".
        assertEquals("n123", task.getStringExtra("title"));
        assertEquals(12, task.getIntExtra("themeNumber", -1));
        assertEquals(3, task.getIntExtra("position", -1));
        assertEquals(THEME_12, task.getStringExtra("themeTitle"));
    }

    @Test
    public void textbookOpensTappedSection() {
        BarcontentActivity contents = launch(BarcontentActivity.class);
        assertEquals("Учебник Баранова", contents.getTitle().toString());
        assertEquals(83, list(contents, R.id.barcontentList).getCount());
        Intent intent = tap(contents, list(contents, R.id.barcontentList), 12);
        assertEquals(BardetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, intent.getIntExtra("barposition", -1));
    }

    @Test
    public void detailBuildsPageFromPiecesInOrder() {
        Detail detail = start(Detail.class, openEntry(1, 0));
        assertEquals("1.2. Мировоззрение, его виды и формы", detail.getTitle().toString());
        String page = page(detail);
        int top = page.indexOf("<meta charset=\"utf-8\">");
        int own = page.indexOf("<h3>1.2. Теория</h3>");
        int advert = page.indexOf("Все задания");
        int bottom = page.indexOf("</html>");
        // Checks the order in one chain: head, then the entry's own section, then the advert text,
        // then the closing tag, each found and each after the one before.
        assertTrue(top >= 0 && top < own && own < advert && advert < bottom);
    }

    @Test
    public void demoStandsInOutsideFirstThemeAndFirstEntry() {
        // Theme 1, row 3 shows the demo text with no heading. Theme 0 keeps its own content, and
        // so does row 0 of theme 1 in the test above.
        String demo = page(1, 3);
        assertTrue(demo.contains("демо-версия"));
        assertFalse(demo.contains("<h3>"));
        String own = page(0, 3);
        assertTrue(own.contains("<h3>1.1. Задания 21 - 24</h3>"));
        assertFalse(own.contains("демо-версия"));
    }

    @Test
    public void everyPageDetailOpensByNameExists() {
        List<String> names = new ArrayList<>();
        for (int theme = 0; theme < 82; theme++) {
            // This is string concatenation, not addition, so theme 12 gives "n120". These names
            // cover row 0 of all 82 themes.
            names.add("n" + theme + 0);
        }
        for (int position = 2; position < 9; position++) {
            // Rows 2 to 8 of theme 0 have their own raw pages: "n02" through "n08".
            names.add("n0" + position);
        }
        for (String name : names) {
            assertNotEquals(name, 0, RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier(name, "raw", "me.zalrinor.ct"));
        }
    }

    @Test
    public void referenceShowsSectionImageZoomableWithoutActionBar() throws Exception {
        BarcontentActivity contents = launch(BarcontentActivity.class);
        BardetailActivity detail = start(BardetailActivity.class,
                tap(contents, list(contents, R.id.barcontentList), 12));
        WebView web = detail.findViewById(R.id.barwebView);
        assertEquals("file:///android_asset/t12.jpg", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getBuiltInZoomControls());
        assertFalse(detail.getSupportActionBar().isShowing());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the asset is a real JPEG and not just
        // any file with that name.
        assertArrayEquals(new int[] {0xFF, 0xD8}, head("t12.jpg"));
    }

    @Test
    public void everySectionImageOpens() throws Exception {
        // Runs from 0 up to and including 82, which is 83 images, the same count as the 83
        // textbook rows. Only the first marker byte is checked here.
        for (int section = 0; section <= 82; section++) {
            assertEquals(0xFF, head("t" + section + ".jpg")[0]);
        }
    }

    @Test
    public void filteredListsOpenTheTappedItem() {
        MainActivity main = launch(MainActivity.class);
        filter(list(main, R.id.listView), "Рел");
        Intent theme = tap(main, list(main, R.id.listView), 0);
        // Even after filtering, row 0 reports the theme's original position 12, so taps map back
        // to the unfiltered data.
        assertEquals(12, theme.getIntExtra("title", -1));
        assertEquals(THEME_12, theme.getStringExtra("themeTitle"));

        CategoryActivity category = start(CategoryActivity.class, openTheme(12));
        filter(list(category, R.id.categoryList), "26");
        Intent task = tap(category, list(category, R.id.categoryList), 0);
        assertEquals(Detail.class.getName(), task.getComponent().getClassName());
        // The only entry matching "26" was row 5 before filtering, and that original position is
        // what gets passed on.
        assertEquals(5, task.getIntExtra("position", -1));

        BarcontentActivity contents = launch(BarcontentActivity.class);
        filter(list(contents, R.id.barcontentList), "Рел");
        assertEquals(12, tap(contents, list(contents, R.id.barcontentList), 0)
                .getIntExtra("barposition", -1));
    }
}
