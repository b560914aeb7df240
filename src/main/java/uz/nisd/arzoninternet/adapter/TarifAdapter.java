/*
 * Shows Ussd rows as item_tarif cards, each with a title and short description chosen by
 * Utils.byLanguage, and opens TarifDetailsActivity on a tap. The intent carries the texts already
 * in the chosen language, plus the raw code, price, company id and item id. Its keys are the ones
 * the details screen reads, and CategoryTest checks each of them.
 */
package uz.nisd.arzoninternet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uz.nisd.arzoninternet.R;
import uz.nisd.arzoninternet.TarifDetailsActivity;
import uz.nisd.arzoninternet.Utils;
import uz.nisd.arzoninternet.model.Ussd;

/**
 * Lists the items of a category screen in the stored language. A tap opens the item's details.
 */
public class TarifAdapter extends RecyclerView.Adapter<TarifAdapter.ViewHolder> {

    Context context;
    List<Ussd> list;
    Utils utils;

    public TarifAdapter(Context context, List<Ussd> list) {
        this.context = context;
        this.list = list;
        utils = new Utils(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tarif, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Ussd item = list.get(position);
        // Resolved once and reused for both the row and the intent, so the details screen gets
        // exactly the text the row shows.
        final String title = utils.byLanguage(item.title_uz, item.title_ru, item.title_kr);
        holder.title.setText(title);
        final String desc = utils.byLanguage(item.desc_uz, item.desc_ru, item.desc_kr);
        holder.desc.setText(desc);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TarifDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("desc", desc);
                // Only the full description is resolved at tap time, since the row never shows it.
                intent.putExtra("fullDesc", utils.byLanguage(item.full_desc_uz, item.full_desc_ru, item.full_desc_kr));
                intent.putExtra("code", item.code);
                // A double, so the receiver must read it with getDoubleExtra; in the Russian test
                // data it is 15000.
                intent.putExtra("price", item.price);
                intent.putExtra("companyId", item.company_id);
                intent.putExtra("uId", item.id);
                // CategoryActivity passes itself as context, so this starts from an activity and
                // needs no new-task flag.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, desc;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_tarif_title);
            desc = itemView.findViewById(R.id.item_tarif_desc);
        }
    }
}
