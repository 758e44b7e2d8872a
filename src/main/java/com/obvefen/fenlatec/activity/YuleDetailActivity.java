/*
 * Builds the detail screen for one entertainment entry from the JSON string passed in the
 * launching intent's "json" extra. onCreate runs the whole flow: it finds the views, takes the
 * title from the "keyword" extra, and then, only when the response's "ret" is 0, fills in the
 * name, category, people, release time, logo, summary, related grid, site links, play link and
 * ticket link. The summary shows collapsed or in full depending on measured heights
 * (collapseSummary). Click and dismiss listeners get this activity so they can reach its fields.
 * onResume and onPause pair up analytics page tracking under the same tag.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvefen.fenlatec.BaseActivity;
import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.util.AppUtils;
import com.obvefen.fenlatec.view.ActionMenu;
import com.obvefen.fenlatec.view.FlowTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YuleDetailActivity extends BaseActivity {
  /**
   * Page name given to both onPageStart and onPageEnd, so each resume/pause pair is reported under
   * one name.
   */
  final private String tag = "YuleDetailActivity";

  private Context context;

  private TextView titleView;
  private TextView nameView;
  private TextView categoryView;
  private TextView playView;
  private TextView ticketView;

  private ImageView menuView;
  private ImageView logoView;
  private GridView relatedGrid;

  private String json;
  
  /**
   * Starts false; in the code shown it is only ever set, to true, by markExpanded.
   */
  boolean expanded = false;

  ActionMenu menuPopup;
  
  /**
   * Binds the one play view to the first ENT_BUTTONS entry, in map iteration order, whose key has
   * a value. bindLinkView hides the view for each missing key and shows and labels it for a found
   * one, and the break then ends the loop. So if the first two keys are missing and the third is
   * present, the view ends up visible with the third label. If no key matches, the view stays
   * hidden.
   */
  private void showSiteLinks(JSONObject json, TextView view) {
    boolean exists = false;
    for (Map.Entry<String, Integer> link : ENT_BUTTONS.entrySet()) {
      if (exists) break;

      String label = getString(link.getValue());
      String key = link.getKey();

      try {
        exists = bindLinkView(json, label, key, view);
      } catch (Exception e) {
        // A failing entry is logged and counted as absent, so the loop goes on to the next key
        // rather than aborting.
        Log.e("#runtimeError", e.getMessage());
        exists = false;
      }
    }
  }

  // Shows the short summary when the full one is taller; returns whether it was collapsed
  static boolean collapseSummary(TextView summaryShort, TextView summaryLong) {
    // Compares the measured heights, which are only meaningful after layout. For example, short
    // 60px and long 120px shows the short view and returns true. Equal heights, 60 and 60, keep
    // the long view and return false.
    boolean collapsed = false;
    int height = summaryShort.getHeight();
    if (summaryLong.getHeight() > height) {
      summaryShort.setVisibility(View.VISIBLE);
      summaryLong.setVisibility(View.GONE);
      collapsed = true;
    } else {
      summaryShort.setVisibility(View.GONE);
      summaryLong.setVisibility(View.VISIBLE);
    }
    return collapsed;
  }

  /**
   * Adds a new clickable label to the site_ll row for each call whose key has a value. The views
   * are appended, so the call order in onCreate sets their left-to-right order. Returns false and
   * adds nothing when the key has no value.
   */
  private boolean addSiteLink(final JSONObject json, String label, final String key) throws JSONException {
    boolean result = false;
    if (hasValue(json, key)) {
      TextView tv = new TextView(YuleDetailActivity.this);
      tv.setText(label);
      tv.setTextSize(16);
      tv.setPadding(0, 0, 20, 0);
      tv.setTextColor(getResources().getColor(R.color.blue));

      LinearLayout ll = (LinearLayout)findViewById(R.id.site_ll);
      ll.addView(tv);
      // The key's string value rides on the view as its tag for the click listener. getString
      // throws JSONException if the value cannot be read as a string, and that propagates to the
      // caller.
      tv.setTag(json.getString(key));

      tv.setOnClickListener(new SiteLinkClickListener(this));
      result = true;
    }

    return result;
  }

  /**
   * Hides the given view when the key has no value and returns false. Otherwise it shows the view,
   * labels it, tags it with the raw JSON value and attaches a search click listener, then returns
   * true.
   */
  private boolean bindLinkView(JSONObject json, String label, String key, TextView view)
      throws JSONException {
    boolean exists = false;
    if (!hasValue(json, key)) {
      view.setVisibility(View.GONE);
    } else {
      view.setVisibility(View.VISIBLE);
      view.setText(label);
      view.setTag(json.get(key));

      // Captures the current search keyword at bind time, so the listener keeps this value even if
      // queryText changes later.
      final String query = queryText;
      view.setOnClickListener(new SiteSearchClickListener(this, query));

      exists = true;
    }

    return exists;
  }

  static void markExpanded(YuleDetailActivity activity) {
    activity.expanded = true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_yule_detail);

    context = this;

    titleView = (TextView)findViewById(R.id.title_name);
    // queryText is set before anything else reads it, since the title, the name fallback and
    // bindLinkView's listener all use it.
    queryText = getIntent().getStringExtra("keyword");
    titleView.setText(queryText);

    nameView = (TextView)findViewById(R.id.tv_name);
    logoView = (ImageView)findViewById(R.id.iv_logo);
    categoryView = (TextView)findViewById(R.id.tv_category);
    relatedGrid = (GridView)findViewById(R.id.gv_related);
    
    playView = (TextView)findViewById(R.id.tv_play);
    ticketView = (TextView)findViewById(R.id.tv_ticket);

    final List<String> relatedItems = new ArrayList<String>();
    initViews();

    menuPopup = new ActionMenu(this);
    menuView = (ImageView)findViewById(R.id.iv_menu);
    menuView.setOnClickListener(new DetailMenuClickListener(this));
    menuPopup.getPopup().setOnDismissListener(new DetailMenuDismissListener(this));

    // Parsed below. A missing extra leaves this null.
    json = getIntent().getStringExtra("json");

    setSpeakerView(findViewById(R.id.tv_speaker_record));
    setLogoClick(findViewById(R.id.title_logo));
    
    // The keyword stays as the visible name unless the response carries its own "name", which then
    // replaces both the name and the title.
    nameView.setText(queryText);
    
    try {
      JSONObject jsonObj = new JSONObject(json);
      // Every field below is filled only for a successful response (ret == 0). Any other ret
      // leaves the views showing only the keyword.
      if (jsonObj.has("ret") && jsonObj.getInt("ret") == 0) {
        if (jsonObj.has("name")) {
          String name = jsonObj.getString("name");
          nameView.setText(name);

          titleView.setText(name);
          titleView.invalidate();
        }
        if (jsonObj.has("category")) {
          categoryView.setText(jsonObj.getString("category"));
        }
       
        FlowTextView ftv = (FlowTextView)findViewById(R.id.ftv_director);
        renderTagList(jsonObj, "director", ftv, context);

        ftv = (FlowTextView)findViewById(R.id.ftv_star);
        renderTagList(jsonObj, "starring", ftv, context);
        
        if (jsonObj.has("release_time")) {          
          ((TextView)findViewById(R.id.tv_publish_time))
              .setText(jsonObj.getString("release_time"));
        }

        // The menu receives the full raw JSON string, not the parsed object.
        menuPopup.setData(json);
        if (jsonObj.has("subject_id")) {
          menuPopup.setSubjectId(jsonObj.getString("subject_id"));
        }
        
        if (jsonObj.has("logo_url")) {
          String url = jsonObj.getString("logo_url");
          ImageLoader.getInstance().displayImage(url, logoView, BaseApplication.imageOptions);
        }

        final TextView summaryShort = (TextView)findViewById(R.id.tv_summary_short),
            summaryLong = (TextView)findViewById(R.id.tv_summary_long),
            more = (TextView)findViewById(R.id.tv_more);
        final View summaryLayout = findViewById(R.id.ll_summary);

        final String expand = getString(R.string.btn_toggle_unfold),
            collapse = getString(R.string.btn_toggle_fold);

        // Without a summary the whole summary block is hidden and no toggle listeners are
        // installed.
        boolean summaryExists = hasValue(jsonObj, "summary");
        if (summaryExists) {
          String summary = jsonObj.getString("summary");
          summary = AppUtils.formatText(summary);

          summaryShort.setText(summary);
          summaryLong.setText(summary);
          // The "more" button's tag starts as the expand label, matching the collapsed state
          // chosen before the first draw.
          more.setTag(expand);


          // pre-calculate the full height of the result. Show it collapsed
          DetailSummaryPreDrawListener listener = new DetailSummaryPreDrawListener(this, summaryShort, summaryLong, more);
          // Attached before the first draw so both text views can be measured and one chosen
          // before the user sees the screen.
          summaryLayout.getViewTreeObserver().addOnPreDrawListener(listener);

          more.setOnClickListener(new SummaryToggleClickListener(this, collapse, expand, summaryShort, summaryLong));
        } else {
          summaryLayout.setVisibility(View.GONE);
        }

        // The Pair's first element is a Boolean saying whether the menu has any items. When it is
        // false, the menu button is hidden entirely.
        Pair info = ActionMenu.buildMenu(jsonObj);
        showMenuItems(menuPopup, info);
        if (!(Boolean) info.first) {
          menuView.setVisibility(View.GONE);
        }

        if (jsonObj.has("related")) {
          JSONArray related = jsonObj.getJSONArray("related");
          for (int index = 0; index < related.length(); index++) {
            String dataStr = related.getString(index);
            relatedItems.add(dataStr);
          }
        }

        if (relatedItems.size() > 0) {
          // The width makes every related item fit on one horizontal row. With image_width at
          // 100px and 3 items it is (100 + 10) * 3 = 330px, with 3 columns.
          LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
              (int)((getResources().getDimension(R.dimen.image_width) + 10) * relatedItems.size()),
              LinearLayout.LayoutParams.WRAP_CONTENT);
          relatedGrid.setLayoutParams(param);
          relatedGrid.setNumColumns(relatedItems.size());
          DetailRelatedAdapter adapter = new DetailRelatedAdapter(this, YuleDetailActivity.this, relatedItems);

          relatedGrid.setAdapter(adapter);
          
          relatedGrid.setOnItemClickListener(new RelatedItemClickListener(this));
        } else {
          findViewById(R.id.ll_about).setVisibility(View.GONE);
        }
        
        // Up to four site labels are appended in this fixed order. A key with no value simply adds
        // nothing.
        addSiteLink(jsonObj, getString(R.string.entertainment_btn_site_official), "official");
        addSiteLink(jsonObj, getString(R.string.entertainment_btn_site_tieba), "tieba");
        addSiteLink(jsonObj, getString(R.string.entertainment_btn_site_douban), "douban");
        addSiteLink(jsonObj, getString(R.string.entertainment_btn_site_baike), "baike");

        // playView shows the first available ENT_BUTTONS link, or stays hidden.
        showSiteLinks(jsonObj, playView);

        // The ticket view is bound on its own and is hidden when there is no "ticket" value.
        bindLinkView(jsonObj, getString(R.string.entertainment_btn_video_ticket), "ticket", ticketView);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(tag);
    MobclickAgent.onPause(context);
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart(tag);
    MobclickAgent.onResume(context);
    // Runs on every resume, not only the first.
    handleNavItem(this, findViewById(R.id.title_name));
  }
}
