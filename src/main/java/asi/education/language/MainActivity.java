package asi.education.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import asi.education.language.adapter.CategoryAdapter;
import asi.education.language.learnchinese.R;

import java.util.Arrays;

/**
 * The launcher: lists the categories and opens the phrases of the one that is tapped.
 */
public class MainActivity extends Activity implements CategoryAdapter.OnCategoryClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in code: inflated with attributes, RecyclerView would read its own R, which its AAR
        // leaves to the app's build.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CategoryAdapter adapter = new CategoryAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.category_titles)),
                Arrays.asList(getResources().getStringArray(R.array.category_subtitles)));
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
    }

    @Override
    public void onItemClick(String title, String subtitle) {
        startActivity(new Intent(this, DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_TITLE, title)
                .putExtra(DetailActivity.EXTRA_SUBTITLE, subtitle));
    }
}
