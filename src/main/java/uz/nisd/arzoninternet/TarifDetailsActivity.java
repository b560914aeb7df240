/*
 * Shows one tariff whose data comes entirely from intent extras. It lets the user dial its
 * activation code, read the full description in a dialog, or share the code. The theme follows the
 * company id. Dialing goes through activationTarif. Only when the call actually starts does
 * sendTarif report it to the server through ApiClient. When the code is empty, the activation
 * button is hidden and an office message is shown instead.
 */
package uz.nisd.arzoninternet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uz.nisd.arzoninternet.adapter.TarifAdapter;
import uz.nisd.arzoninternet.model.Counter;
import uz.nisd.arzoninternet.network.ApiClient;
import uz.nisd.arzoninternet.room.UssdRepository;

public class TarifDetailsActivity extends BaseActivity{

    TarifAdapter adapter;
    TextView tvDesc, tvActivation;
    Button btnActivation, btnDetails;

    int companyId, uId;
    UssdRepository repository;
    String sDesc,sFullDesc, sTitle, sCode;
    double sPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarif_details);
        initActionBar();

        tvDesc = findViewById(R.id.tarif_details_desc);
        tvActivation = findViewById(R.id.tarif_details_activation_text);
        btnActivation = findViewById(R.id.tarif_details_activation_button);
        btnDetails = findViewById(R.id.tarif_details_details_button);

        repository = new UssdRepository(getApplication());

        sDesc = getIntent().getStringExtra("desc");
        sFullDesc = getIntent().getStringExtra("fullDesc");
        sTitle = getIntent().getStringExtra("title");
        // The code extra must be present, since it is later used with isEmpty and contains, and
        // getStringExtra returns null when the extra is absent.
        sCode = getIntent().getStringExtra("code");
        sPrice = getIntent().getDoubleExtra("price", 0);
        // Missing extras fall back to company 1 and uId -1.
        companyId = getIntent().getIntExtra("companyId", 1);
        uId = getIntent().getIntExtra("uId",-1);

        // activity was set in super.onCreate, so it is valid here.
        Theme.setInnerTheme(activity, companyId);

        // Relies on initActionBar having found a toolbar; otherwise there is no support action
        // bar.
        getSupportActionBar().setTitle(sTitle);
        tvDesc.setText(sDesc);

        btnActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activationTarif();
            }
        });

        btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tarifAlertDialog();
            }
        });

        if (sCode.isEmpty()){
            tvActivation.setText(R.string.kompaniya_ofislarida);
            btnActivation.setVisibility(View.GONE);
        }else {
            // The shown code gets a trailing #. For example, *111 is displayed as *111#.
            tvActivation.setText(getResources().getString(R.string.faollashtirish)+ sCode +"#");
            btnActivation.setVisibility(View.VISIBLE);
        }
    }

    public void tarifAlertDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent because the dialog becomes its host through setView.
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.custom_alert_dialog, null,false);
        final AlertDialog dialog = builder.create();
        dialog.setView(dialogLayout);

        TextView title = dialogLayout.findViewById(R.id._custom_alert_title),
                description = dialogLayout.findViewById(R.id._custom_alert_description);
        ImageView share = dialogLayout.findViewById(R.id._custom_alert_share),
                exit = dialogLayout.findViewById(R.id._custom_alert_exit_button);
        Button activation = dialogLayout.findViewById(R.id._custom_alert_activation_button);

        title.setText(sTitle);
        description.setText(sFullDesc);

        activation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activationTarif();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTarif();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window animation is set before show so that it applies to the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_style;
        dialog.show();
    }

    private void activationTarif(){
        Uri uri;

        // Every # inside the code is encoded, and another encoded # is appended. For example,
        // *111#1 becomes tel:*111%231%23.
        if (sCode.contains("#")){
            String code = sCode.replace("#", Uri.encode("#"));
            uri = Uri.parse("tel:" + code + Uri.encode("#"));
        }else {
            uri = Uri.parse("tel:"+ sCode + Uri.encode("#"));
        }
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(uri);

        // Without CALL_PHONE, only a permission request is made. No call is placed and no report
        // is sent.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            context.startActivity(intent);
            sendTarif();
        }
    }

    private void sendTarif(){
        // The report carries the company id, a fixed middle value of 5, and the tariff's uId.
        Counter model = new Counter(companyId, 5, uId);
        Call<Counter> call = ApiClient.getApiInterface().sendtarif(model);
        // Asynchronous. Both callbacks only log, so a failed report changes nothing on screen.
        call.enqueue(new Callback<Counter>() {
            @Override
            public void onResponse(Call<Counter> call, Response<Counter> response) {
                if (response.isSuccessful()){
                    Log.d("Counter Body!: ",response.body()+" "+response.message() +" code:" +response.code());
                }
            }

            @Override
            public void onFailure(Call<Counter> call, Throwable t) {
                Log.d("Counter Error!: ",t.getMessage());
            }
        });
    }

    private void shareTarif(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType("text/plain");
        // The shared text is the title, a line break, and the code with a trailing #.
        shareIntent.putExtra(Intent.EXTRA_TEXT, sTitle +"\n"+ sCode +"#");
        context.startActivity(Intent.createChooser(shareIntent, getString(R.string.ulashing)));
    }
}
