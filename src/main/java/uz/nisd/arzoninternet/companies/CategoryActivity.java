package uz.nisd.arzoninternet.companies;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import uz.nisd.arzoninternet.BaseActivity;
import uz.nisd.arzoninternet.R;
import uz.nisd.arzoninternet.Theme;
import uz.nisd.arzoninternet.adapter.TarifAdapter;
import uz.nisd.arzoninternet.room.UssdRepository;

/**
 * One category screen: the operator's items of one kind, in the operator's colours. The kinds
 * follow the banners' type_id: 1 internet, 2 minutes, 3 SMS, 4 services, 5 tariffs, and 6 the
 * USSD codes. The companyId extra defaults to 1.
 */
public abstract class CategoryActivity extends BaseActivity {

    private final int typeId, titleId;
    protected int companyId;
    protected UssdRepository repository;

    CategoryActivity(int typeId, int titleId) {
        this.typeId = typeId;
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initActionBar();
        setTitle(titleId);

        companyId = getIntent().getIntExtra("companyId", 1);
        Theme.setInnerTheme(this, companyId);
        repository = new UssdRepository(getApplication());

        RecyclerView recyclerView = findViewById(R.id.category_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TarifAdapter(this, repository.ussd(companyId, typeId)));
        runLayoutAnimation(recyclerView);
    }
}
