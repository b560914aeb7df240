/*
 * Category screen listing the operator's items whose type_id is 4.
 */
package uz.nisd.arzoninternet.companies;

import uz.nisd.arzoninternet.R;

public class ServiceActivity extends CategoryActivity {

    public ServiceActivity() {
        super(4, R.string.xizmatlar);
    }
}
