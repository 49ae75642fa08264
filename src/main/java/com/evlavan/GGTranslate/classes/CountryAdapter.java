/*
 * Shows a list of country rows with the country name, capital, a preformatted local-time string
 * and a flag character, plus a map button on each row. Binding only reads strings already prepared
 * in CountryData, so the time shown is whatever that object last computed; refreshing it needs
 * updateCurrentTime on each item followed by a notify call. Tapping the map button builds a
 * map-search link for the capital and hands it to the system as an ACTION_VIEW intent.
 */
package com.evlavan.GGTranslate.classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.GGTranslate.R;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private List<CountryData> countryList;
    private Context context;

    public CountryAdapter(Context context, List<CountryData> countryList) {
        this.context = context;
        this.countryList = countryList;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context, while the constructor's context is kept only for
        // starting the map activity.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_world_capitals_info_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryData country = countryList.get(position);
        holder.countryText.setText(country.getCountry());
        holder.capitalText.setText(country.getCapital());
        // currentTime is a snapshot from the last updateCurrentTime call; binding does not
        // recompute it.
        holder.timeText.setText(country.getCurrentTime());
        holder.flagText.setText(country.getFlagUnicode());

        // Find the map button and set a click listener
        holder.mapButton.setOnClickListener(v -> {
            openCapitalInMaps(country, v);
        });
    }

    private void openCapitalInMaps(CountryData country, View view) {
        // The capital name is encoded and appended as the query of a Maps search link. ACTION_VIEW
        // lets whichever app handles the link open it.
        String uri = "https://www.google.com/maps/search/?api=1&query=" + Uri.encode(country.getCapital());
        // Uri.encode escapes characters such as spaces, so a capital like "Buenos Aires" becomes
        // Buenos%20Aires in the query.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView countryText, capitalText, timeText, flagText;
        ImageButton mapButton;

        public ViewHolder(View view) {
            super(view);
            countryText = view.findViewById(R.id.country);
            capitalText = view.findViewById(R.id.capital);
            timeText = view.findViewById(R.id.time);
            flagText = view.findViewById(R.id.flagTextView);
            mapButton = view.findViewById(R.id.mapButton);
        }
    }
}
