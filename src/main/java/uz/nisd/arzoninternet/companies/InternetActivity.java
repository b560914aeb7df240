package uz.nisd.arzoninternet.companies;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import uz.nisd.arzoninternet.R;
import uz.nisd.arzoninternet.model.Company;

/**
 * The internet packages, with the operator's check-limits USSD button.
 */
public class InternetActivity extends CategoryActivity {

    public InternetActivity() {
        super(1, R.string.internet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is cached before the first download: the button then stays hidden.
        List<Company> companies = repository.companies();
        if (companies.size() >= companyId) {
            findViewById(R.id.internet_check_activity_button).setVisibility(View.VISIBLE);
            ussdCheckLimits(companies.get(companyId - 1).getU_limit());
        }
    }
}
