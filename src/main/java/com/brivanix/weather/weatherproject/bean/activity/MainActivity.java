/*
 * Decides at launch whether to hand off to the installed "com.brivanix.weather.weatherproject3"
 * app or to show a promo screen of its own. If that package exists, onCreate opens it through
 * AndroidUtils, calls hideAppLogo and finishes, so no layout is ever set. Otherwise it inflates
 * the layout, and the screen shows three things: a description line with an inline arrow image, an
 * image that opens the store listing, and a two-column grid of widget previews backed by
 * mEntities. The options menu's recommend item shows the AsyncDownloadService display and logs an
 * analytics event.
 */
package com.brivanix.weather.weatherproject.bean.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.adapter.RecyAdapter;
import com.brivanix.weather.weatherproject.bean.entity.WidgetEntity;
import com.brivanix.weather.weatherproject.bean.recommend.AsyncDownloadService;
import com.brivanix.weather.weatherproject.bean.uitls.Analytics;
import com.brivanix.weather.weatherproject.bean.uitls.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView mTvWeather;
    private ImageView mImageView;
    /**
     * The adapter is handed this same list, not a copy, so the order of the adds in the
     * initializer below is the order of the grid cells.
     */
    private List<WidgetEntity> mEntities = new ArrayList<>();
    private RecyAdapter mRecyAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Used as the event category and action for the analytics call in onOptionsItemSelected.
     */
    public static final String CATEGORY = "首页";
    public static final String ACTION = "点击";

    /**
     * 初始化Widget列表
     */
    {
        // The instance initializer runs during construction, before onCreate, so the list already
        // holds four entries when initData builds the adapter.
        mEntities.add(new WidgetEntity("com.brivanix.weather.widget.weatherwidget2", R.drawable.ic_widget_2));
        mEntities.add(new WidgetEntity("com.brivanix.weather.widget.weatherwidget3", R.drawable.ic_widget_3));
        mEntities.add(new WidgetEntity("com.brivanix.weather.widget.weatherwidget4", R.drawable.ic_widget_4));
        mEntities.add(new WidgetEntity("com.brivanix.weather.widget.weatherwidget1", R.drawable.ic_widget_1));
    }

    /**
     * 获取描述String
     *
     * @return 描述
     */
    private String descString() {
        // The img src is the drawable resource id written as a decimal integer. The ImageGetter
        // parses it back with Integer.parseInt, so it must stay numeric.
        return getString(R.string.main_weather_text) + "<img src='" + R.drawable.ic_arrow_down + "'/>";
    }

    private void initData() {

        // Html.fromHtml calls the getter once for the img tag. The null tag handler means any
        // other unknown tags are ignored.
        mTvWeather.setText(Html.fromHtml(descString(), getImageGetterInstance(), null));
        mImageView.setOnClickListener(this);
        // Two columns laid out vertically, so the four entries fill two rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        mRecyAdapter = new RecyAdapter(mEntities, this);
        mRecyclerView.setAdapter(mRecyAdapter);
        mRecyAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mTvWeather = (TextView) findViewById(R.id.tv_weather);
        mImageView = (ImageView) findViewById(R.id.iv_image);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Height is 0.9 of textSizeMedium, and width keeps the drawable's aspect ratio.
                // For example, a 40px dimension gives 36, and a 24x48 intrinsic drawable gives
                // multiplier 0.5, width 18 and bounds 18x36.
                int textSize = (int) (getResources().getDimension(R.dimen.textSizeMedium) * 0.9);
                int drawableId = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(drawableId);
                float multiplier = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
                int width = (int) (multiplier * textSize);
                // If the scaled width truncates to 0, the intrinsic width is used instead.
                d.setBounds(0, 0, width == 0 ? d.getIntrinsicWidth() : width, textSize);
                return d;
            }
        };
        return imgGetter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_image:
                // Tries the market URL first, and only when that returns false falls back to the
                // http URL with the same package and label.
                if (!AndroidUtils.startGooglePlayByMarketUrl(this, "com.brivanix.weather.weatherproject3", "widget_2")) {
                    AndroidUtils.startGooglePlayByHttpUrl(this, "com.brivanix.weather.weatherproject3", "widget_2");
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidUtils.showAppLogo(this);

        // In this branch setContentView, initView and initData never run, so the view fields stay
        // null.
        if (AndroidUtils.isExistAPP(this, "com.brivanix.weather.weatherproject3")) {
            AndroidUtils.openMainWeatherApp(this);
            AndroidUtils.hideAppLogo(this);
            finish();
        } else {
            setContentView(R.layout.activity_main);
            // initView must come before initData, which dereferences all three view fields.
            initView();
            initData();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.recommend:
                AsyncDownloadService.display(this);
                // Logged only after the display call, using the class constants plus a fixed
                // label.
                Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "礼物");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
