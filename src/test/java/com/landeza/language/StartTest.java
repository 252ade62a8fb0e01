/*
 * Starts the app in English and checks that the home screen lists topics read from the database,
 * and that the database file then exists.
 */
package com.landeza.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.landeza.language.activity.MainActivity;

import org.junit.Test;

import unnamed.Category;

public class StartTest extends AppTest {

    @Test
    public void splashLeadsToHomeWithTopicsFromTheDatabase() {
        MainActivity home = startHome("en");
        ListView topics = home.findViewById(R.id.lvCategory);
        assertEquals(25, topics.getAdapter().getCount());
        // Row 1 carries both the English and the Ukrainian name of its topic.
        Category greetings = (Category) topics.getAdapter().getItem(1);
        assertEquals("Greetings", greetings.name);
        assertEquals("Привітання", greetings.ukrainian);
        assertTrue(app.getDatabasePath("ukrainian.db").exists());
    }
}
