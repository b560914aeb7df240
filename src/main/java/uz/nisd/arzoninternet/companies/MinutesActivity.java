/*
 * Category screen listing the operator's items whose type_id is 2.
 */
package uz.nisd.arzoninternet.companies;

import uz.nisd.arzoninternet.R;

public class MinutesActivity extends CategoryActivity {

    public MinutesActivity() {
        super(2, R.string.daqiqalar);
    }
}
