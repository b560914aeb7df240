/*
 * Category screen listing the operator's items whose type_id is 3.
 */
package uz.nisd.arzoninternet.companies;

import uz.nisd.arzoninternet.R;

public class SmsActivity extends CategoryActivity {

    public SmsActivity() {
        super(3, R.string.sms);
    }
}
