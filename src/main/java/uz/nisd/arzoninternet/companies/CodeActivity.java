/*
 * Category screen listing the operator's items whose type_id is 6.
 */
package uz.nisd.arzoninternet.companies;

import uz.nisd.arzoninternet.R;

public class CodeActivity extends CategoryActivity {

    public CodeActivity() {
        super(6, R.string.ussd_kodlar);
    }
}
