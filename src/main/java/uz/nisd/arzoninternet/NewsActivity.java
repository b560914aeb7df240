/*
 * Lists one company's news items from the local repository. The company id comes from the intent,
 * defaulting to 1. As the NewsInterface listener, it ignores item taps and opens tapped links in a
 * viewing app. A label is shown when the list is empty.
 */
package uz.nisd.arzoninternet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.nisd.arzoninternet.adapter.NewsAdapter;
import uz.nisd.arzoninternet.interfaces.NewsInterface;
import uz.nisd.arzoninternet.model.News;
import uz.nisd.arzoninternet.room.UssdRepository;

public class NewsActivity extends BaseActivity implements NewsInterface {

    TextView textView;
    RecyclerView recyclerView;
    NewsAdapter adapter;
    UssdRepository repository;
    private int companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        textView = findViewById(R.id.bonus_textview);
        initActionBar();

        setTitle(getString(R.string.news));

        repository = new UssdRepository(getApplication());
        companyId = getIntent().getIntExtra("companyId",1);

        // This activity is passed twice: once as the context and once as the click listener.
        adapter = new NewsAdapter(this, repository.bonuses(companyId),this);
        recyclerView = findViewById(R.id.news_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter because the animation rebinds through getAdapter().
        runLayoutAnimation(recyclerView);

        // The repository is queried a second time here, so the empty label reflects this read
        // rather than the adapter's list.
        if (repository.bonuses(companyId).size() == 0){
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(News item) {}

    @Override
    public void onLinkClick(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the view intent start whatever app handles the URL.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
