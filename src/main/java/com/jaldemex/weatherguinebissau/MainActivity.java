/*
 * Shows weather for a city picked from a toolbar spinner, fetched as JSON from a web API,
 * alongside a banner ad and an interstitial ad. onCreate fills the spinner from the cities array
 * and restores the city that onPause saved. City selection, the refresh menu item and the error
 * screen's retry button all lead to refresh. refresh puts a loading fragment in the container and
 * builds the request URL from the city_woeid entry at the same spinner index. The Volley callback
 * then swaps in either WeatherFragment, which turns the response into today plus up to five more
 * days, or ErrorFragment. The cities and city_woeid arrays must stay aligned by index.
 */
package com.jaldemex.weatherguinebissau;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jaldemex.weatherguinebissau.lang.PTYahooTranslator;
import com.jaldemex.weatherguinebissau.lang.TranslatorFactory;
import com.jaldemex.weatherguinebissau.lang.YahooTranslator;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every screen state (loading, error, weather) is a fragment placed into R.id.container with
 * replace, so only one of them is on screen at a time.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Placeholder screen; refresh puts it in before the request is queued.
     */
    public static class LoadingFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_loading, container, false);
            return rootView;
        }
    }

    /**
     * Shown by the Volley error listener in refresh; the retry button is its only behavior.
     */
    public static class ErrorFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_error, container, false);


            // The cast requires the host to be MainActivity. Retry reruns refresh, which shows the
            // loading screen and requests the city currently selected in the spinner.
            rootView.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)getActivity()).refresh();
                }
            });

            return rootView;
        }
    }

    /**
     * Renders one API response. All of its data comes from the arguments Bundle, so a fragment
     * recreated through the no-arg constructor redraws the same forecast.
     */
    public static class WeatherFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";
        private static final String ARG_SECTION_DATA = "section_data";

        /**
         * Empty public constructor that the fragment manager uses when it re-creates the fragment;
         * callers supply data through newInstance.
         */
        public WeatherFragment() {
        }

        /**
         * A Bundle cannot hold a JSONObject, so the response is stored as JSON text and parsed
         * again in onCreateView. refresh passes the spinner position plus one as the section
         * number, so position 0 gives 1.
         */
        public static WeatherFragment newInstance(int sectionNumber, JSONObject data) {
            WeatherFragment fragment = new WeatherFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            args.putString(ARG_SECTION_DATA, data.toString());
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);

            // This is the text stored by newInstance; getArguments is non-null only when the
            // fragment was built through newInstance.
            String dataStr = getArguments().getString(ARG_SECTION_DATA);

            // A Portuguese translator is created directly here. It turns weekday strings and
            // numeric condition codes into display text.
            PTYahooTranslator translator = new PTYahooTranslator();

            // Any missing key, wrong type or parse failure jumps to the catch. Views set before
            // that point keep their values, the rest keep what the layout inflated, and the view
            // is still returned.
            try {
                JSONObject dataJson = new JSONObject(dataStr);

                // The current item sits at query.results.channel.item. Its condition.temp becomes
                // today's large temperature, so "28" shows as 28º.
                JSONObject todayJson = dataJson.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("item");
                ((TextView)rootView.findViewById(R.id.tvDegreeToday)).setText(todayJson.getJSONObject("condition").getString("temp") + "º");

                // The condition code picks a drawable by name: code "32" looks up a drawable named
                // icon32 in this package. R.drawable.icon is shown while Picasso loads it.
                String icon_code = todayJson.getJSONObject("condition").getString("code");
                int imageId = this.getResources().getIdentifier("icon" + icon_code, "drawable", getContext().getPackageName());
                Picasso.with(getContext())
                        .load(imageId)
                        .placeholder(R.drawable.icon)
                        .into(((ImageView)rootView.findViewById(R.id.ivThumbToday)));

                // forecast is an array that begins with today. Entries 0 to 5 fill six fixed
                // slots, and any slot past the array's length is hidden.
                JSONArray forecasts = dataJson.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("item").getJSONArray("forecast");

                if(forecasts.length() > 0) {
                    // A low or high equal to YAHOO_VALUE_NOT_FOUND counts as absent. For today it
                    // falls back to the current temperature, so low "-17" with temp "28" shows the
                    // minimum as 28.
                    String forecastMin = forecasts.getJSONObject(0).getString("low").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(0).getString("low") : todayJson.getJSONObject("condition").getString("temp");
                    String forecastMax = forecasts.getJSONObject(0).getString("high").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(0).getString("high") : todayJson.getJSONObject("condition").getString("temp");

                    // The title below joins today_comma, a space and the translated weekday. The
                    // wind and humidity rows read channel.wind.speed and
                    // channel.atmosphere.humidity rather than the forecast entry, and append "
                    // km/h" and "%".
                    int forecastCode = forecasts.getJSONObject(0).getInt("code");

                    ((TextView)rootView.findViewById(R.id.tvTitleDay0)).setText(this.getString(R.string.today_comma).concat(" ").concat(translator.getDateOfWeek(forecasts.getJSONObject(0).getString("day"))));

                    ((TextView)rootView.findViewById(R.id.tvConditionDay0)).setText(translator.conditionForCode(forecastCode));

                    ((TextView)rootView.findViewById(R.id.tvForecastMaxDay0)).setText(this.getString(R.string.max_symbol).concat(forecastMax).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvForecastMinDay0)).setText(this.getString(R.string.min_symbol).concat(forecastMin).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvWindDay0)).setText(this.getString(R.string.wind).concat(": ").concat(dataJson.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("wind").getString("speed")).concat(" ").concat("km/h"));

                    ((TextView)rootView.findViewById(R.id.tvHumidityDay0)).setText(this.getString(R.string.humidade).concat(": ").concat(dataJson.getJSONObject("query").getJSONObject("results").getJSONObject("channel").getJSONObject("atmosphere").getString("humidity")).concat("%"));

                    // Today's slot loads no icon of its own; the only icon for today is the one
                    // set above from the current condition.
                    rootView.findViewById(R.id.layoutDay0).setVisibility(View.VISIBLE);
                }
                else{
                    // An empty forecast array hides today's slot, but the current temperature and
                    // icon above stay filled.
                    rootView.findViewById(R.id.layoutDay0).setVisibility(View.GONE);
                }

                // Slot 1 is tomorrow and is titled with tomorrow_comma plus the weekday.
                if(forecasts.length() > 1) {
                    // From slot 1 on, an absent low or high shows "-" instead of the current
                    // temperature. A low of -17 therefore displays as the min symbol, "-", then
                    // the degree symbol.
                    String forecastMin = forecasts.getJSONObject(1).getString("low").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(1).getString("low") : "-";
                    String forecastMax = forecasts.getJSONObject(1).getString("high").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(1).getString("high") : "-";

                    int forecastCode = forecasts.getJSONObject(1).getInt("code");

                    ((TextView)rootView.findViewById(R.id.tvTitleDay1)).setText(this.getString(R.string.tomorrow_comma).concat(" ").concat(translator.getDateOfWeek(forecasts.getJSONObject(1).getString("day"))));

                    ((TextView)rootView.findViewById(R.id.tvConditionDay1)).setText(translator.conditionForCode(forecastCode));

                    ((TextView)rootView.findViewById(R.id.tvForecastMaxDay1)).setText(this.getString(R.string.max_symbol).concat(forecastMax).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvForecastMinDay1)).setText(this.getString(R.string.min_symbol).concat(forecastMin).concat(this.getString(R.string.degree_symbol)));

                    // The icon name uses the code read as a string, while the condition text above
                    // reads the same field as an int.
                    imageId = this.getResources().getIdentifier("icon" + forecasts.getJSONObject(1).getString("code"), "drawable", getContext().getPackageName());
                    Picasso.with(getContext())
                            .load(imageId)
                            .placeholder(R.drawable.icon)
                            .into(((ImageView)rootView.findViewById(R.id.ivThumbForecastDay1)));

                    rootView.findViewById(R.id.layoutDay1).setVisibility(View.VISIBLE);
                }
                else{
                    rootView.findViewById(R.id.layoutDay1).setVisibility(View.GONE);
                }


                // Slots 2 to 5 follow slot 1's rules, except that their title is only the
                // translated weekday.
                if(forecasts.length() > 2) {
                    String forecastMin = forecasts.getJSONObject(2).getString("low").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(2).getString("low") : "-";
                    String forecastMax = forecasts.getJSONObject(2).getString("high").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(2).getString("high") : "-";

                    int forecastCode = forecasts.getJSONObject(2).getInt("code");

                    ((TextView)rootView.findViewById(R.id.tvTitleDay2)).setText(translator.getDateOfWeek(forecasts.getJSONObject(2).getString("day")));

                    ((TextView)rootView.findViewById(R.id.tvConditionDay2)).setText(translator.conditionForCode(forecastCode));

                    ((TextView)rootView.findViewById(R.id.tvForecastMaxDay2)).setText(this.getString(R.string.max_symbol).concat(forecastMax).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvForecastMinDay2)).setText(this.getString(R.string.min_symbol).concat(forecastMin).concat(this.getString(R.string.degree_symbol)));

                    imageId = this.getResources().getIdentifier("icon" + forecasts.getJSONObject(2).getString("code"), "drawable", getContext().getPackageName());
                    Picasso.with(getContext())
                            .load(imageId)
                            .placeholder(R.drawable.icon)
                            .into(((ImageView)rootView.findViewById(R.id.ivThumbForecastDay2)));

                    rootView.findViewById(R.id.layoutDay2).setVisibility(View.VISIBLE);
                }
                else{
                    rootView.findViewById(R.id.layoutDay2).setVisibility(View.GONE);
                }


                // Slot 3 is filled only when the array has at least four entries.
                if(forecasts.length() > 3) {
                    String forecastMin = forecasts.getJSONObject(3).getString("low").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(3).getString("low") : "-";
                    String forecastMax = forecasts.getJSONObject(3).getString("high").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(3).getString("high") : "-";

                    int forecastCode = forecasts.getJSONObject(3).getInt("code");

                    ((TextView)rootView.findViewById(R.id.tvTitleDay3)).setText(translator.getDateOfWeek(forecasts.getJSONObject(3).getString("day")));

                    ((TextView)rootView.findViewById(R.id.tvConditionDay3)).setText(translator.conditionForCode(forecastCode));

                    ((TextView)rootView.findViewById(R.id.tvForecastMaxDay3)).setText(this.getString(R.string.max_symbol).concat(forecastMax).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvForecastMinDay3)).setText(this.getString(R.string.min_symbol).concat(forecastMin).concat(this.getString(R.string.degree_symbol)));

                    imageId = this.getResources().getIdentifier("icon" + forecasts.getJSONObject(3).getString("code"), "drawable", getContext().getPackageName());
                    Picasso.with(getContext())
                            .load(imageId)
                            .placeholder(R.drawable.icon)
                            .into(((ImageView)rootView.findViewById(R.id.ivThumbForecastDay3)));

                    rootView.findViewById(R.id.layoutDay3).setVisibility(View.VISIBLE);
                }
                else{
                    rootView.findViewById(R.id.layoutDay3).setVisibility(View.GONE);
                }


                // Slot 4 is filled only when the array has at least five entries.
                if(forecasts.length() > 4) {
                    String forecastMin = forecasts.getJSONObject(4).getString("low").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(4).getString("low") : "-";
                    String forecastMax = forecasts.getJSONObject(4).getString("high").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(4).getString("high") : "-";

                    int forecastCode = forecasts.getJSONObject(4).getInt("code");

                    ((TextView)rootView.findViewById(R.id.tvTitleDay4)).setText(translator.getDateOfWeek(forecasts.getJSONObject(4).getString("day")));

                    ((TextView)rootView.findViewById(R.id.tvConditionDay4)).setText(translator.conditionForCode(forecastCode));

                    ((TextView)rootView.findViewById(R.id.tvForecastMaxDay4)).setText(this.getString(R.string.max_symbol).concat(forecastMax).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvForecastMinDay4)).setText(this.getString(R.string.min_symbol).concat(forecastMin).concat(this.getString(R.string.degree_symbol)));

                    imageId = this.getResources().getIdentifier("icon" + forecasts.getJSONObject(4).getString("code"), "drawable", getContext().getPackageName());
                    Picasso.with(getContext())
                            .load(imageId)
                            .placeholder(R.drawable.icon)
                            .into(((ImageView)rootView.findViewById(R.id.ivThumbForecastDay4)));

                    rootView.findViewById(R.id.layoutDay4).setVisibility(View.VISIBLE);
                }
                else{
                    rootView.findViewById(R.id.layoutDay4).setVisibility(View.GONE);
                }


                // Slot 5 is the last slot the layout has, so forecast entries past index 5 are not
                // displayed.
                if(forecasts.length() > 5) {
                    String forecastMin = forecasts.getJSONObject(5).getString("low").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(5).getString("low") : "-";
                    String forecastMax = forecasts.getJSONObject(5).getString("high").compareTo(YAHOO_VALUE_NOT_FOUND) != 0 ? forecasts.getJSONObject(5).getString("high") : "-";

                    int forecastCode = forecasts.getJSONObject(5).getInt("code");

                    ((TextView)rootView.findViewById(R.id.tvTitleDay5)).setText(translator.getDateOfWeek(forecasts.getJSONObject(5).getString("day")));

                    ((TextView)rootView.findViewById(R.id.tvConditionDay5)).setText(translator.conditionForCode(forecastCode));

                    ((TextView)rootView.findViewById(R.id.tvForecastMaxDay5)).setText(this.getString(R.string.max_symbol).concat(forecastMax).concat(this.getString(R.string.degree_symbol)));

                    ((TextView)rootView.findViewById(R.id.tvForecastMinDay5)).setText(this.getString(R.string.min_symbol).concat(forecastMin).concat(this.getString(R.string.degree_symbol)));

                    imageId = this.getResources().getIdentifier("icon" + forecasts.getJSONObject(5).getString("code"), "drawable", getContext().getPackageName());
                    Picasso.with(getContext())
                            .load(imageId)
                            .placeholder(R.drawable.icon)
                            .into(((ImageView)rootView.findViewById(R.id.ivThumbForecastDay5)));

                    rootView.findViewById(R.id.layoutDay5).setVisibility(View.VISIBLE);
                }
                else{
                    rootView.findViewById(R.id.layoutDay5).setVisibility(View.GONE);
                }

            }
            catch (Exception ex){
                //ToDo: Show error alert
            }


            // Returned even when parsing stopped early, so the container always gets a view.
            return rootView;
        }
    }

    /**
     * Display names from the cities array. The spinner shows these, and the saved preference holds
     * one of them.
     */
    public String[] cityList;
    /**
     * Aligned by index with cityList: entry i is the id sent to the API for city i.
     */
    public String[] cityWOEIDList;
    static final boolean TEST_MODE = false;

    /**
     * Preference key under which onPause stores the selected city name and onCreate reads it back.
     */
    static final String PREF_CITY = "pref_city";

    static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    static final String ADMOB_TEST_APP_ID = "ca-app-pub-0000000000000000~1111111111";
    static final String ADMOB_INTERESTITIAL_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The delay is in milliseconds, as passed to Handler.postDelayed.
     */
    static final int ADMOB_INTERESTITIAL_DELAY = 5000; //Delay before showing interstitial

    /**
     * Compared as a string against each forecast's low and high; a match is treated as "no value"
     * in WeatherFragment.
     */
    static final String YAHOO_VALUE_NOT_FOUND = "-17";

    /**
     * Language code passed to TranslatorFactory in onCreate.
     */
    static final String APP_LANG = "pt";

    Spinner spinner;
    /**
     * Created in onCreate; each refresh call adds one request to it.
     */
    RequestQueue requestQueue;
    Snackbar snackbar;

    //interstitial
    private InterstitialAd mInterstitialAd;

    //Ads
    private AdView mAdView;

    YahooTranslator translator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Gets the translator for APP_LANG from the factory's shared instance.
        this.translator = TranslatorFactory.getInstance().getTranslator(APP_LANG);

        //Interstitial config
        MobileAds.initialize(MainActivity.this, MainActivity.ADMOB_APP_ID);
        // The interstitial is loaded and a show is attempted right away. The Handler below
        // attempts show again after ADMOB_INTERESTITIAL_DELAY.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ADMOB_INTERESTITIAL_AD_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();


        //Ad config
        this.mAdView = findViewById(R.id.adView);
        // The banner ad from the layout loads its own request, separately from the interstitial.
        mAdView.loadAd(new AdRequest.Builder().build());

        // The Handler is created on the main thread, so the Runnable runs on the main thread 5000
        // ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mInterstitialAd.show();
            }
        }, ADMOB_INTERESTITIAL_DELAY);

        //Preference
        Utils util = new Utils(this);
        // This is the city name saved by onPause. It is checked for null below and used only after
        // the spinner is filled.
        String prefered_city = util.readPreference(PREF_CITY);

        this.requestQueue = Volley.newRequestQueue(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
        // The spinner in the toolbar takes the place of the title, so the default title is hidden.
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);


        this.snackbar = Snackbar.make(findViewById(R.id.main_content), "", Snackbar.LENGTH_SHORT);

        // Both arrays come from resources and must have the same length and order.
        cityList = getResources().getStringArray(R.array.cities);
        cityWOEIDList = getResources().getStringArray(R.array.city_woeid);

        spinner = findViewById(R.id.spinner);
        // The toolbar's context is passed so the spinner and its drop-down take on the toolbar's
        // theme.
        MyAdapter adapter = new MyAdapter(toolbar.getContext(), cityList);
        spinner.setAdapter(adapter);

        // Every selection triggers a refresh, including the one the spinner reports after its
        // first layout or after setSelection; that is how the first forecast gets loaded.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //If a city is on preference, select it
        if(prefered_city != null){
            // Falls back to the first city when the saved name matches no entry in cityList.
            int prefered_city_index = 0;
            for(int i = 0; i < cityList.length; i++){
                if(cityList[i].equals(prefered_city)){
                    prefered_city_index = i;
                    break;
                }
            }
            spinner.setSelection(prefered_city_index);
        }

        // The floating button opens the store listing through rateApp.
        FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
    }

    /**
     * Must run after onCreate has set spinner and requestQueue. It shows LoadingFragment and
     * queues a GET whose callbacks replace it. Each call adds a new request, so whichever response
     * arrives last decides what is shown.
     */
    private void refresh(){
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new LoadingFragment()).commit();
        // api_url contains a {WOEID} token, which is replaced by the city_woeid entry at the
        // spinner's position; position 2 uses the third id. This is the same array as
        // cityWOEIDList.
        String url = this.getString(R.string.api_url).replace("{WOEID}", this.getResources().getStringArray(R.array.city_woeid)[spinner.getSelectedItemPosition()]);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers callbacks on the main thread. commitAllowingStateLoss avoids the
                // IllegalStateException a plain commit throws when the response arrives after the
                // activity has saved its state. The spinner position is read when the response
                // arrives.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, WeatherFragment.newInstance(spinner.getSelectedItemPosition() + 1, response)).commitAllowingStateLoss();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure Volley reports (network, HTTP status or JSON parsing) ends here and
                // shows the retry screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new ErrorFragment()).commitAllowingStateLoss();
            }
        });
        requestQueue.add(jsObjRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // The refresh action requests the current city again and consumes the click; other
            // items go to the default handling.
            this.refresh();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Spinner adapter that uses spinner_item for the closed spinner and, through
     * ThemedSpinnerAdapter, the theme the Spinner provides for drop-down rows.
     */
    private static class MyAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
        private final Helper mDropDownHelper;

        public MyAdapter(Context context, String[] objects) {
            super(context, R.layout.spinner_item, objects);
            // The helper holds the drop-down theme and an inflater built from it.
            mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;

            // Recycled rows are reused; only new rows are inflated, with the themed inflater, so
            // they follow the current drop-down theme.
            if (convertView == null) {
                // Inflate the drop down using the helper's LayoutInflater
                LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            } else {
                view = convertView;
            }

            TextView textView = view.findViewById(android.R.id.text1);
            // The text is set on every row, new or reused, because a reused row would otherwise
            // still show the previous city.
            textView.setText(getItem(position));

            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return mDropDownHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            // Delegates to the helper, so a theme pushed in by the spinner applies to drop-down
            // rows inflated afterward.
            mDropDownHelper.setDropDownViewTheme(theme);
        }
    }

    /**
     * Opens this app's store listing. It tries the market: scheme first and falls back to the web
     * page when no activity handles it.
     */
    public void rateApp()
    {
        try
        {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName()));
            // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in its own task instead of on top of this
            // one.
            rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e)
        {
            // Reached only when no activity handles the market: URI; the web URL uses the same
            // package name.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication().getPackageName()));
            startActivity(rateIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils util = new Utils(this);
        // Saves the selected city's display name each time the activity pauses. String.valueOf
        // turns a missing selection into the text "null", which onCreate then fails to match, so
        // it falls back to the first city.
        util.savePreference(PREF_CITY, String.valueOf(spinner.getSelectedItem()));
    }
}
