/*
 * Category screen listing the operator's items whose type_id is 5.
 */
package uz.nisd.arzoninternet.companies;

import uz.nisd.arzoninternet.R;

public class TarifActivity extends CategoryActivity {

    public TarifActivity() {
        super(5, R.string.tariflar);
    }
}
