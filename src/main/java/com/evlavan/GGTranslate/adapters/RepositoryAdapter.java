/*
 * Binds saved translation records to card rows in a RecyclerView list, showing each record's date,
 * language, source text, translation and a play/pause speaker icon. The caller supplies the record
 * list, a font-size setting string and two callbacks, and row taps and speaker taps are forwarded
 * to those callbacks with the row position. The adapter keeps one speaking-row index that the
 * caller sets or clears through setSpeakingState and resetSpeakingState after handling a speaker
 * tap, and each rebind redraws every icon from that index.
 */
package com.evlavan.GGTranslate.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.activities.RepositoryActivity;
import com.evlavan.GGTranslate.utils.GoogleMobileAdsConsentManager;
import com.evlavan.GGTranslate.utils.Logger;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class RepositoryAdapter extends RecyclerView.Adapter <RepositoryAdapter.ViewHolder> {
    // Tag
    private static final String LOG_TAG1 = "RepositoryAdapter";
    private static final String LOG_TAG2 = "SmartTranslator";

    // Class Variable
    private final Context context;
    /**
     * The caller's list is stored as given, so getItemCount and binding read whatever it holds at
     * that moment, and changes to it need a notify call from the caller before rows update.
     */
    private final List<RepositoryActivity.CustomObject> items;
    /**
     * Expected values are "10", "12", "14", "16" and "18"; any other string falls into the default
     * branch and gets the "14" sizes.
     */
    private final String fontSize;
    private final OnItemClickListener itemClickListener;
    private final OnSpeakerClickListener speakerClickListener;
    /**
     * Adapter position of the row whose translation is being spoken; -1 means none, and no bound
     * position can equal it.
     */
    private int speakingPosition = -1;

    // Interface to handle item clicks and speaker clicks
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnSpeakerClickListener {
        /**
         * isSpeaking is true when the tapped row is the one currently marked as speaking.
         */
        void onSpeakerClick(int position, String language, String text, boolean isSpeaking);
    }

    // Variable for AdMob
    private FrameLayout adContainerView;
    private AdView adView;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    // RepositoryAdapter Constructor method
    public RepositoryAdapter(Context context, List<RepositoryActivity.CustomObject> items, String fontSize, OnItemClickListener itemClickListener, OnSpeakerClickListener speakerClickListener) {
        this.context = context;
        this.items = items;
        this.fontSize = fontSize;
        this.itemClickListener = itemClickListener;
        this.speakerClickListener = speakerClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = LayoutInflater.from(context).inflate(R.layout.activity_repository_card_item, parent, false);
        // The ViewHolder looks up its child views once here, so each later bind reuses them
        // without further lookups.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onBindViewHolder()");
        // position comes from the RecyclerView and must lie within items, or get throws.
        RepositoryActivity.CustomObject customObject = items.get(position);

        // Set the date (Check Date format)
        String procDate = customObject.getDate();

        try {
            // Values of 14 or more characters are shown unchanged; shorter values are tried as
            // epoch milliseconds, so "1700000000000" (13 characters) is parsed and shown in the
            // default locale's date-time style, while "abc" fails to parse and is shown as typed.
            if (procDate != null && procDate.length() >= 14) {
                // If the date is already formatted (e.g., "20241111534059"), display it as-is
                holder.dateText.setText(procDate);
            } else {
                // Attempt to parse the date as a timestamp and format it
                    try {
                    // Try to parse as a timestamp
                    long timestamp = Long.parseLong(procDate);
                    Date date = new Date(timestamp);
                    String formattedDate = DateFormat.getDateTimeInstance().format(date);
                    holder.dateText.setText(formattedDate);
                } catch (NumberFormatException e) {
                    // If not a timestamp, just display it as a regular string
                    holder.dateText.setText(procDate);
                }
            }
        } catch (Exception e) {
            // Any other failure in the date handling still leaves the view showing the raw value,
            // or an empty string for null.
            holder.dateText.setText(procDate == null ? "" : procDate); // Display empty string if null
        }

        // Set the language, source text and translation
        holder.languageText.setText(customObject.getLanguage());
        holder.sourceText.setText(customObject.getSourceText());
        holder.translatedText.setText(customObject.getTranslatedText());

        // Set item click listener
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                // The lambda captures the position passed to this bind, and that value is what the
                // listener receives.
                itemClickListener.onItemClick(view, position);
            }
        });

        // Set Font Size
        try {
            // fontSize01 is used for the smaller date and language line, fontSize02 for the source
            // and translated text.
            float fontSize01, fontSize02;
            switch (fontSize) {
                case "10":
                    // getDimension returns pixels, so the subtraction is in pixels; each larger
                    // setting takes one more pixel off (4 up to 8). For "16", the date and
                    // language use content_font_size_04 minus 7 px and the body uses
                    // content_font_size_04 itself.
                    fontSize01 = context.getResources().getDimension(R.dimen.content_font_size_01) - 4;
                    fontSize02 = context.getResources().getDimension(R.dimen.content_font_size_01);
                    break;
                case "12":
                    fontSize01 = context.getResources().getDimension(R.dimen.content_font_size_02) - 5;
                    fontSize02 = context.getResources().getDimension(R.dimen.content_font_size_02);
                    break;
                case "14":
                    fontSize01 = context.getResources().getDimension(R.dimen.content_font_size_03) - 6;
                    fontSize02 = context.getResources().getDimension(R.dimen.content_font_size_03);
                    break;
                case "16":
                    fontSize01 = context.getResources().getDimension(R.dimen.content_font_size_04) - 7;
                    fontSize02 = context.getResources().getDimension(R.dimen.content_font_size_04);
                    break;
                case "18":
                    fontSize01 = context.getResources().getDimension(R.dimen.content_font_size_05) - 8;
                    fontSize02 = context.getResources().getDimension(R.dimen.content_font_size_05);
                    break;
                default:
                    fontSize01 = context.getResources().getDimension(R.dimen.content_font_size_03) - 6;
                    fontSize02 = context.getResources().getDimension(R.dimen.content_font_size_03);
                    break;
            }
            // COMPLEX_UNIT_PX is used because getDimension has already converted the dimension to
            // pixels; a scaled unit would scale it a second time.
            holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize01);
            holder.languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize01);
            holder.sourceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize02);
            holder.translatedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize02);
        } catch (Exception e) {
            // Set default font size: do nothing
        }

        // Set the speaker icon state
        if (position == speakingPosition) {
            // Recycled holders keep the image from their last bind, so both branches must set the
            // icon every time.
            holder.speaker.setImageResource(R.drawable.ic_pause_circle_24px); // Pause icon
        } else {
            holder.speaker.setImageResource(R.drawable.ic_play_circle_24px); // Play icon
        }

        // Set speaker icon click listener
        holder.speaker.setOnClickListener(view -> {
            // With no listener set, a tap on the speaker does nothing.
            if (speakerClickListener != null) {
                // Passes this row's language and translation plus whether it is the row now
                // speaking, so the listener can tell a stop from a start.
                speakerClickListener.onSpeakerClick(position, customObject.getLanguage(), customObject.getTranslatedText(), position == speakingPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void resetSpeakingState() {
        speakingPosition = -1;
        // Rebinding every visible row is what turns the previously speaking row's pause icon back
        // to play.
        notifyDataSetChanged();  // Refresh all views
    }

    public void setSpeakingState(int speakingPosition) {
        this.speakingPosition = speakingPosition;
        // The full refresh redraws both the old and the new speaking row, whichever positions they
        // have.
        notifyDataSetChanged();  // Refresh all views
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText, languageText, sourceText, translatedText;
        public ImageView speaker;

        /**
         * The ids text01 to text04 map, in order, to date, language, source text and translated
         * text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.text01);
            languageText = itemView.findViewById(R.id.text02);
            sourceText = itemView.findViewById(R.id.text03);
            translatedText = itemView.findViewById(R.id.text04);
            speaker = itemView.findViewById(R.id.speaker);
        }
    }
}
